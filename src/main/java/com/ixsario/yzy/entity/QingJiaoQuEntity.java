/*
 * Holds one question post with its author, title, text, three image slots, counts and the answers
 * to it.
 */
package com.ixsario.yzy.entity;

import java.util.ArrayList;
import java.util.List;

// 请教区实体
public class QingJiaoQuEntity {
	public String articleId;
	public String createTime;
	public String head;
	public String userPin;
	public String nickName;
	public String title;
	public String content;
	public String img1;
	public String img2;
	public String img3;
	/**
	 * answerNum is a String while likeNum is an int, so the two are read and compared differently.
	 */
	public String answerNum;
	public int likeNum;
	/**
	 * Created empty, so answers can be appended without a null check.
	 */
	public List<AnswerEntity> answerEntities=new ArrayList<AnswerEntity>(); //回答列表
	public String teacherStatus;// 教师状态，是否是老师或者入驻机构
	public String userLevel;// vip会员 目前不用
}
