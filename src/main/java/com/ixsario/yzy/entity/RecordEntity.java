package com.ixsario.yzy.entity;

//资金流水实体
public class RecordEntity {
	public String moblie;
	public String userNick;
	public String created;
	/**
	 * Codes 2 and 4 have no listed meaning.
	 */
	public int detailType; // 支付状态 0等待用户付款 1:已付款, 3:用户已退款 5:申诉同意 6:申诉拒绝 7:已回答，倒计时 8:已关闭
							// 9:已发表成功
	public int recordType; // 资金流水类型 0:余额帐户 1:余额充值 2:现金充值 3:余额支付 4:现金支付 5:现金退款
	public String billAmount; // 代表 正负号或者如 公分、元、积分等
	public String orderAmount; // 真实金额
}
