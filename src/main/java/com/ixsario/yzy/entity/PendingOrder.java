package com.ixsario.yzy.entity;

//待处理订单
public class PendingOrder {	
	public int orderId;
	/**
	 * Text here, while type below is an int code.
	 */
	public String orderType;
	public int status;  //状态
	public int type;   //付费类型 ： 1 成长分析 写信申述 1000章   2 诊断报告1000章
	public String lastHandleTime; //上次处理时间
	public String remainTime; //申述剩余时间 
	public String desc; //描述信息
}
