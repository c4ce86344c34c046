/*
 * Holds one resource post with its author, title, content, type, score, three image slots, wish
 * ids and answers.
 */
package com.ixsario.yzy.entity;

import java.util.ArrayList;
import java.util.List;

// 资源区 实体
public class ZiYuanHuiEntity {
	public String articleId;
	public int subject;
	public String title;
	public String createTime;
	public int likeNum;
	public String userPin;
	public String head;
	public String nickName;
	public String content;
	public int type; 
	public String source;
	public int answerNum;// 回答数量目前是 0 默认
	public int score;
	public List<AnswerEntity> answerEntities = new ArrayList<AnswerEntity>(); // 回答列表目前是空 默认
	public String teacherStatus;
	public String img1;
	public String img2;
	public String img3;	
	/**
	 * wishId and wishType are Strings here, unlike the int wish fields in Message.
	 */
	public String wishId;
	public String  wishType ;
}
