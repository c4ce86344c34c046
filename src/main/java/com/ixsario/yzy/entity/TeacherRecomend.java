/*
 * Holds one recommended teacher's ids, name, picture, office, ages, type and short description.
 */
package com.ixsario.yzy.entity;

//推荐教师实体
public class TeacherRecomend {
	public String userPin;
	public String teacherNum;
	public String teacherName;
	public String pic;//头像
	public String office;
	public String age;
	public String workAge;
	public int teacherType;
	public String shortDesc;
}
