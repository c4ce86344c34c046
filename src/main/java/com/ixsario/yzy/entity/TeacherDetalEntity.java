/*
 * Serializable holder for one teacher's profile: identity, description, availability counts,
 * prices, statistics, a view section with three image slots, and two time-limit strings.
 */
package com.ixsario.yzy.entity;

import java.io.Serializable;

public class TeacherDetalEntity implements Serializable {

	/**
	 * A fixed version id, so changing the fields without changing it can break reading copies that
	 * were serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	public String userPin;
	public String teacherName;
	public String head;
	public String teacherNum;
	public int teacherType;
	public String office;

	public String shortDesc;
	public String leastTimeNum;
	public int age;
	public String workAge;
	public String serviceCountry;
	public String coachType;
	public String range;
	public int onlineDiagnose;//当前在线诊断人数
	public int offlineDiagnose;//当前线下面谈人数
	public int nowOnlineAccept;//在线人数
	public int nowOfflineAccept;//线下面谈名额
	/**
	 * Prices are Strings while the diagnose and accept counts above are ints.
	 */
	public String onlinePrice;// 在线诊断价格
	public String offlinePrice;// 线下面谈价格
	public String source;
	public String record;
	public String likeNum;// 点赞
	public String adeptDesc;
	public String coachNum;//连长数量	
	public String appraise;//评价

	public String viewTitle;
	public String viewContent;
	public String img1;
	public String img2;
	public String img3;
	public String isShowAppraise;// 是否显示评价
	
	public String teacherOnlineAcceptTimelimit ; //  教师在线 接单距不再接单时间限制   
	public String teacherOnlineDiagnoseTimelimit ;
}
