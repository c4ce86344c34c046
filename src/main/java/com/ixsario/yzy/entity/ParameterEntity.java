package com.ixsario.yzy.entity;

/**
 * Every setting is held as a String, including flags, counts, prices and time limits, so each must
 * be parsed before use.
 */
public class ParameterEntity {
	public String shareMaxNum;//分享的最大数量
	public String targetOnOffDesc;
	public String targetOnOff;// 0已关闭说明下面的时间段也没有用了 1已开启
 	public String onlineClosedTimelimit;//到京报志线上咨询投诉申述 关闭窗口期 24小时已关闭
 	public String offlineClosedTimelimit; // 到京报志线下咨询投诉申述 关闭窗口期 30天已关闭
 	public String userOnlinePayTimelimit;
 	public String userOfflinePayTimelimit;
 	public String teacherOnlineAcceptTimelimit ;
 	public String teacherOfflineConfirmTimelimit;
 	public String teacherOnlineResponseTimelimit ; //教师在线超时响应时间限制   
 	public String teacherOnlineDiagnoseTimelimit ;// 教师在线诊断超时时间限制 
 	public String delayStartTime;
 	public String delayEndTime; // 0 表示不延期
 	public String targetVipPrice;
 	public String targetUserGiftNum;// 用户首次填报成功 送100粮草
 	public String targetTeacherGiftNum;// 教师推荐成功 送1000粮草
 	public String teacherOnlineprice;//在线诊断价格  普通用户50分之一  vip用户 100分之一
 	public String teacherDetailShowAppraise;//教师详情页面是否显示评价 0 不显示 1显示
}
