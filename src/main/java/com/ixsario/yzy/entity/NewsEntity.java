/*
 * Holds one news article with its counts, body, summary and the answers attached to it.
 */
package com.ixsario.yzy.entity;

import java.util.ArrayList;
import java.util.List;

public class NewsEntity {
	public int newsId;
	public String title;
	public String createTime;
	public String author;
	public String img;
	public int likeNum;
	public int answerNum;
	public String content;
	public String summary;//简介
	/**
	 * Created empty so answers can be added directly; answerNum is a separate field, so the two
	 * can differ.
	 */
	public List<AnswerEntity> answerEntities=new ArrayList<AnswerEntity>(); 
}
