/*
 * Holds one teacher's summary fields; age and workAge are Strings here.
 */
package com.ixsario.yzy.entity;

public class TeacherEntity {
	public String userPin;
	public String teacherNum;
	public String teacherName;
	public int teacherType;
	public String office;
	public String shortDesc;
	public String age;
	public String workAge;
	public String coachNum;
	public String head;
}
