/*
 * Holds one answer with its author's details and the replies made to it.
 */
package com.ixsario.yzy.entity;

import java.util.ArrayList;
import java.util.List;

public class AnswerEntity {
	public String answerId;
	public String head;
	public String nickName;
	public String time;
	public String content;
	public String userPin;
	public String userLevel;
	public String teacherStatus;
	/**
	 * Created empty, so replies can be added without a null check until the field is reassigned.
	 */
	public List<ResponseEntity> responseEntities=new ArrayList<ResponseEntity>();	
}
