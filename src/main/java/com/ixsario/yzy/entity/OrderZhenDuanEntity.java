package com.ixsario.yzy.entity;

public class OrderZhenDuanEntity {
	/**
	 * An int here, while OrderYuYueEntity keeps orderId as a String.
	 */
	public int orderId;// 订单id
	public int type;// 预约类型 1 代表线上诊断
	public String desc;
	public int status;// 0 已完成 1 已退款 2 待分配 3 待接单 4 待就诊 5 已上传诊断报告 6 待面谈 7 诊断报告已回复 8 待评价 
						// 10 已完成面谈
	public String lastHandleTime;//上次处理时间
	public String remainTime;// 剩余多久回答
	public int  isAsk;//是否已提问
}
