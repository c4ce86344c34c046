package com.ixsario.yzy.entity;

//教师待处理的订单   
public class TeacherOrder {
	public int orderId;//订单Id
	public String desc;//描述信息
	/**
	 * Held as text, so parse it before comparing times.
	 */
	public String remainTime;// 申述剩余时间 
	public int type;   //1代表线上一对一
}
