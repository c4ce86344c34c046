package com.ixsario.yzy.entity;

//实体类
public class UserTarget {
	public String userPin;//用户针号
	/**
	 * The flag is text, so compare it with equals against "0" or "1".
	 */
	public String isAnnual;/* 是否显示年度目标升级 0 不显示 1 显示*/
	public String annualStartTime;//年度目标升级开始时间
	public String annualEndTime;// 年度目标升级结束时间
	public int targetNum;
	public int shareNum;
}
