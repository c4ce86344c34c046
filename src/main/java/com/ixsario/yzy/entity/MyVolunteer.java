package com.ixsario.yzy.entity;

//我的志愿填报
public class MyVolunteer {
	public int wishId;//志愿ID
	public String result;//录用结果
	public String teacherId;// 教师编号
	public int isSquar;//是否已发布广场
	public int type;//专业或院校，0代表填报的是院校，1代表填报的是专业
	public String submitTime; //大志愿填报时间
	public int isTeacher;//是否经过教师推荐 0未推荐 1 已推荐
	/**
	 * Held as an int here, while OrderDetailEntity keeps targetWishId as a String.
	 */
	public int targetWishId; //所属大志愿Id
}
