package com.ixsario.yzy.entity;

public class ResponseEntity {
	public String userPin;
	public String nickName;
	public String content;
	/**
	 * Held as text, as in AnswerEntity and QingJiaoQuEntity.
	 */
	public String teacherStatus;
}
