package com.ixsario.yzy.entity;

public class OrderYuYueEntity {
	/**
	 * Held as a String, so test for "0" with equals, not ==.
	 */
	public String orderId;// 0 代表没有
	public String teacherName;
	public String time;
	public int status;// 0 已完成 1 已退款 2 待分配 3 待接单 4 待就诊 5 已上传诊断报告 6 待面谈 7 诊断报告已回复 8
						// 待评价 9
	public String message;
	public String mobile;
	public String consignee;// 收货人
	public String totalFee;
	public String address;
	public String duration;
	public String lastTime;//上次提问时间
	public String lastHandleTime;//上次处理时间
	public String orderTime;
}
