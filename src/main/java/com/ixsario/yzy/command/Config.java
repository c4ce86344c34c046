/*
 * Collects, as static string fields, every service address and identifier the app refers to, with
 * no methods or runtime logic. Most fields hold a short dotted name such as "wish.login" that
 * carries no host; one field holds the single service endpoint those names sit beside. A few
 * fields hold complete page addresses, share links ending in an open query parameter, download and
 * image addresses, and app identifiers. Four fields are not final and can be reassigned at
 * runtime; the others are compile-time constants.
 */
package com.ixsario.yzy.command;

/**
 * With only static fields, values are read as Config.NAME. Each static final field set from a
 * literal, or from a concatenation of constants, is a constant variable, so the compiler copies
 * its text into every class that reads it. Changing such a value therefore takes effect only in
 * classes that are recompiled.
 */
public class Config {

	/**
	 * This is the only field here whose value is a full address ending in a request handler. The
	 * dotted names below hold no host of their own.
	 */
	public static final String URL_IP = "http://service.example/app/service.do";

	/**
	 * Despite the URL_ prefix, this and the other dotted values are names, not addresses; only the
	 * fields whose values start with a scheme can be opened directly.
	 */
	public static final String URL_GET_CODE = "wish.get.code";//获取验证码
	/**
	 * This address points at a different host from every other full address in this class.
	 */
	public static final String URL_VERIFY_STRING = "http://verify.example/handler.ashx";//获取验证串
	public static final String URL_SUBMIT_REGISTER = "wish.submit.register";//注册提交
	public static final String URL_WISH_TEACHER_RECOMEND = "wish.teacher.recommend";//推荐老师
	public static final String URL_WISH_LOGIN = "wish.login";//登录接口
    public static final String URL_VERSION_CHECK="wish.version.up";//版本升级
	public static final String URL_WISH_FIND_PASSWORD = "wish.user.pass.forget";//忘记密码
	public static final String URL_WISH_UPDATE_USER_INFO = "wish.user.update";//更新您的资料
	public static final String URL_WISH_NOT_READ_MSG_COUNT = "wish.my.message.count";//未读信息条数
	public static final String URL_WISH_MESSAGE_LIST = "wish.my.message.list";//消息列表
	public static final String URL_WISH_READ_MSG_STATU = "wish.my.message.read";//已读消息
	public static final String URL_WISH_TEACHER_INDEX = "wish.teacher.index";//老师个人首页
	public static final String URL_WISH_TEACHER_DETAIL = "wish.teacher.detail";//老师详情
	public static final String URL_WISH_TEACHER_LIST = "wish.teacher.list";//老师列表接口
	public static final String URL_WISH_PHOTO_ORDER = "wish.photo.order";//下指令
	/**
	 * This holds the same text as URL_WISH_PHOTO_ORDER, so any comparison of the two values finds
	 * them equal and a reader of the value cannot tell which name was used.
	 */
	public static final String URL_WISH_PHOTO_COMMIT_EXPERT = "wish.photo.order";//提交选择专家
	public static final String URL_WISH_TARGET_COMMIT_EXPERT = "wish.target.order";//提交选择专家
	public static final String URL_WISH_ARTICLE_RESP = "wish.article.resp";//给拍传评论
	public static final String URL_WISH_ARTICLE_RESPRESP = "wish.article.respresp";//给文章评论的评论
	public static final String URL_WISH_CONSULT_RESP = "wish.consult.resp";//给咨询回复
	public static final String URL_WISH_PHOTO_UPLOAD = "wish.photo.upload";//上传拍传
	public static final String URL_WISH_PHOTO_ARTICLE = "wish.photo.article";//拍传文章
	public static final String URL_WISH_ARTICLE_LIKE = "wish.article.like";//喜欢文章
	public static final String URL_WISH_ARTICLE_LIST = "wish.article.list";//拍传文章列表
	public static final String URL_WISH_NEWS_DETAIL = "wish.news.detail";//资讯详情
	public static final String URL_WISH_NEWS_LIKE = "wish.news.like";//喜欢新闻
	public static final String URL_WISH_NEWS_LIST = "wish.news.list";//新闻列表
	public static final String URL_WISH_NEWS_RESP = "wish.news.resp";//给新闻评论
	public static final String URL_WISH_NEWS_RESPRESP = "wish.news.respresp";//给评论的评论
	public static final String URL_WISH_PHOTO_DETAIL = "wish.photo.detail";//拍传详情
	public static final String URL_WISH_MY_ARTICLE_LIST = "wish.my.article.list";//我的文章
	public static final String URL_WISH_SEND_EMAIL = "wish.send.email";//发送邮件
	public static final String URL_WISH_ARTICLE_DETAIL = "wish.article.detail";//文章详情
	public static final String URL_WISH_USER_TARGET_SHARE = "wish.user.target.share";//绑定分享
	public static final String URL_WISH_USER_TARGET_VIP_BEFORE_PAY = "wish.user.target.vip.before.pay";
	public static final String URL_USER_WALLET_INDEX = "user.wallet.index";//钱包首页
	public static final String URL_USER_WALLET_RECORD = "user.wallet.record";//钱包流水详情

	public static final String URL_WISH_SUGGESTION = "wish.suggestion";//建议意见
	/**
	 * Unlike the dotted names, this and the next field are complete page addresses on the service
	 * host.
	 */
	public static final String URL_TIXIAN="http://service.example/app//cashNotice.do";//提现
    public static final String URL_USERAGREEMENT="http://service.example/app/userAgreement.do";//常规协议
	public static final String URL_WISH_GET_USER_INFO = "wish.user.index";//我的信息

	public static final String URL_WISH_TEACHER_OFFLINE_ORDER_LIST = "wish.teacher.offline.order.list";//老师下线列表
	public static final String URL_WISH_TEACHER_ORDER_LIST="wish.teacher.dispatch.list";//老师指令单列表
	public static final String URL_TEACHER_ORDER_ACCEPT="wish.teacher.now.order.accept";//指令单即时接单
	public static final String URL_WISH_TEACHER_TARGET_ORDER_DETAIL="wish.teacher.target.order.detail";//百香单详情
	public static final String URL_WISH_TEACHER_PHOTO_ORDER_DETAIL="wish.teacher.photo.order.detail";//拍传详情
	public static final String URL_WISH_TEACHER_OFFLINE_ORDER_DETAIL="wish.teacher.offline.order.detail";//老师下线详情
	public static final String URL_WISH_TEACHER_OFFLINE_ORDER_ACCEPT="wish.teacher.offline.order.accept";//老师下线接受
	public static final String URL_WISH_TEACHER_ONLINE_ORDER_LIST="wish.teacher.online.order.list";//老师上线列表
	public static final String URL_WISH_TEACHER_ONLINE_ORDER_ACCEPT="wish.teacher.online.order.accept";//老师上线接受
	public static final String URL_WISH_TEACHER_ONLINE_ORDER_DIAGNOSE="wish.teacher.online.order.diagnose";//老师上线诊断
	public static final String URL_WISH_TEACHER_ONLINE_ORDER_RESPONSE="wish.teacher.online.order.response";//老师上线回复

	public static final String URL_WISH_TEACHER_APPRISE="wish.teacher.apprise";//老师评价
	public static final String URL_WISH_ORDER_APPRAISE="wish.order.appraise";//用户评价
	public static final String URL_WISH_GET_ORDER_COMMENT = "wish.order.apprise";//用户对指令单的评价

	public static final String URL_WISH_MY_WISH_LIST="wish.my.wish.list";//我的心愿单
	/**
	 * This holds the same text as URL_WISH_TARGET_UPLOAD.
	 */
	public static final String URL_WISH_PROMOTE_TARGET_VOLUNTEER="wish.target.upload";//分享百香单
	public static final String URL_WISH_TARGET_VOLUNTEER_DES="wish.target.detail";//百香单详情
	public static final String URL_WISH_GET_TARGET_DETAIL = "wish.user.target";//百香单详情/会员专享接口
	public static final String URL_WISH_TARGET_VOLUNTEER_LIST = "wish.target.list";//百香单列表
	public static final String URL_DELETE_PHOTO_VOLUNTEER = "wish.photo.delete";//删除拍传
	public static final String URL_DELETE_TARGET_VOLUNTEER = "wish.target.delete";//删除百香单
	/**
	 * This holds the same text as URL_DELETE_TARGET_VOLUNTEER, so either name yields the same
	 * value.
	 */
	public static final String URL_DELETE_TARGET = "wish.target.delete";//删除百香单
	public static final String URL_WISH_MY_ONLINE_ORDER_LIST = "wish.my.online.order.list";//查询在线指令订单列表
	public static final String URL_WISH_TARGET_UPLOAD = "wish.target.upload";//百香单
	public static final String URL_WISH_TARGET_ARTICLE="wish.target.article";//百香单文章
	public static final String URL_WISH_CONSULT_SUBMIT= "wish.consult.submit";//提交咨询单
	public static final String URL_WISH_OFFLINE_ORDER= "wish.offline.order";//提交线下服务单
	public static final String URL_WISH_MY_OFFLINE_ORDER_LIST= "wish.my.offline.order.list";//查询线下服务单列表
	public static final String URL_WISH_MY_OFFLINE_BEFORE_PAY= "wish.my.offline.before.pay";//线下服务单支付前
	public static final String URL_WISH_MY_OFFLINE_ORDER_DETAIL= "wish.my.offline.order.detail";//查询线下服务单详情
	public static final String URL_WISH_MY_ONLINE_ORDER_DETAIL= "wish.my.online.order.detail";//查询在线指令
	public static final String URL_WISH_MY_ONLINE_BEFORE_PAY= "wish.my.online.before.pay";//在线指令支付前
	public static final String URL_WISH_MY_ONLINE_ORDER_QUEST= "wish.my.online.order.quest";//提交在线指令问题
	public static final String URL_WISH_MY_CONSULT_LIST= "wish.my.consult.list";//查询已发表过的咨询单
	public static final String URL_WISH_CONSULT_LIST= "wish.consult.list";//查询咨询单
	public static final String URL_WISH_CONSULT_DETAIL= "wish.consult.detail";//咨询单详情
	public static final String URL_WISH_MY_ONLINE_ORDER_CHARGEBACK= "wish.my.online.order.chargeback";//在线指令退单


	public static final String URL_WISH_CONSULT_LIKE= "wish.consult.like";//喜欢、不喜欢
	public static final String URL_WISH_CONSULT_RESPRESP= "wish.consult.respresp";//回复回复

	/**
	 * RRL is the shared prefix for the share and download links below. Because RRL is a constant,
	 * each concatenation is folded into a single constant string at compile time.
	 */
	public static final String RRL="http://service.example/app/";
	/**
	 * The value ends in "no=", so a caller must append the record number. For example, appending
	 * "42" gives RRL followed by "share_t.do?no=42".
	 */
	public static final String URL_SHARE_T=RRL+"share_t.do?no=";//百香单
	public static final String URL_SHARE_PAICHUAN=RRL+"share_p.do?no=";//分享拍传
	public static final String URL_SHARE_DOWNLOAD=RRL+"download.do";//分享下载
	/**
	 * This holds the same text as URL_SHARE_T, so both names build identical share links.
	 */
	public static final String URL_SHARE_BAXIANG=RRL+"share_t.do?no=";//分享百香单

	/**
	 * Unlike the fields above, this and the next three fields are not final. They are not inlined,
	 * and each read sees whatever value was last assigned at runtime.
	 */
	public static String UPLOAD_VERSION_URL="http://service.example/download/app_release.apk";
	public static String SHARE_IMG_URL="http://service.example/statics/images/share_image.png";
	public static String WX_APPID = "YOUR_WX_APPID";
    public static String QQ_APPID="YOUR_QQ_APPID";

    /**
     * This is a dotted name like the others.
     */
    public static final String URL_GET_PARAMETER="wish.static.parameter";//获取配置参数
	public static final String SECRETKEY = "YOUR_SECRET_KEY";

}
