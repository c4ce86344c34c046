/*
 * Holds one review: reviewer details, a score kept as a String, time, text and tag.
 */
package com.ixsario.yzy.entity;

//点评实体
public class CommentEntity {
	public String userPin;
	public String nickName;
	public String head;
	public String score;
	public String time;
	public String content;
	public String tag;
}
