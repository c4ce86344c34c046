// Stand-in for the app's backend (which cannot be had): its seed data (accounts, teachers, colleges, news, orders, messages).
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class Seed {

	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOw6bmBFTEMLQkAfCBoAXtFMt4AAAAASUVORK5CYII=";
	static final String IMG = Server.HOST + "/statics/images/";
	static final String[] YEARS = { "2024", "2023", "2022" };
	/** Province area ids (area_info) of the colleges' provinces. */
	static final String[][] PROVINCES = { { "四川", "2238" }, { "重庆", "2200" }, { "北京", "100" }, { "陕西", "2700" }, { "湖北", "1700" } };
	/** Control lines (subject*10+batch -> 2024,2023,2022). */
	static final Map<Integer, String> LINES = Map.of(11, "539,520,515", 12, "459,433,426", 14, "350,340,330", 15, "150,150,150",
			21, "529,527,538", 22, "457,458,466", 24, "360,350,345", 25, "150,150,150");
	/** code|name|province|batch|fee per year|理科 cut-offs 2024,2023,2022|文科 cut-offs|majors */
	static final String[] COLLEGES = {
			"10610|四川大学|四川|1|5800|620,615,612|600,596,590|临床医学,计算机科学与技术,软件工程,法学,金融学,汉语言文学",
			"10614|电子科技大学|四川|1|5500|640,636,630|610,605,600|电子信息工程,通信工程,微电子科学与工程,计算机科学与技术,软件工程,英语",
			"10613|西南交通大学|四川|1|5200|600,596,590|585,580,576|土木工程,交通运输,机械工程,电气工程及其自动化,工商管理,英语",
			"10651|西南财经大学|四川|1|6000|605,600,595|595,590,585|金融学,会计学,经济学,统计学,法学,财务管理",
			"10611|重庆大学|重庆|1|5600|610,606,600|590,586,580|建筑学,机械工程,电气工程及其自动化,土木工程,新闻学,会计学",
			"10635|西南大学|重庆|1|4900|585,580,576|575,570,566|教育学,心理学,汉语言文学,农学,计算机科学与技术,数学与应用数学",
			"10001|北京大学|北京|1|5000|685,680,678|660,655,652|数学与应用数学,物理学,经济学,法学,汉语言文学,计算机科学与技术",
			"10698|西安交通大学|陕西|1|5500|630,625,620|605,600,596|能源与动力工程,电气工程及其自动化,临床医学,金融学,管理科学,软件工程",
			"10487|华中科技大学|湖北|1|5800|635,630,626|610,606,600|机械工程,光电信息科学与工程,临床医学,计算机科学与技术,新闻学,法学",
			"10615|成都理工大学|四川|2|4800|545,540,536|550,545,540|地质工程,资源勘查工程,土木工程,软件工程,旅游管理,英语",
			"10622|西华大学|四川|2|4600|530,526,520|540,535,530|车辆工程,食品科学与工程,法学,会计学,汉语言文学,音乐学",
			"10636|四川师范大学|四川|2|4500|535,530,525|548,542,538|汉语言文学,数学与应用数学,英语,学前教育,历史学,地理科学",
			"10619|西南科技大学|四川|2|4500|525,520,515|530,526,520|材料科学与工程,环境工程,计算机科学与技术,法学,工商管理,日语",
			"13903|四川大学锦城学院|四川|2|18000|515,510,505|525,520,515|计算机科学与技术,财务管理,会计学,英语,视觉传达设计,土木工程",
			"12755|四川交通职业技术学院|四川|4|4200|450,446,440|465,460,455|道路桥梁工程技术,汽车检测与维修技术,物流管理,工程造价,会计,建设工程管理",
			"13816|成都航空职业技术学院|四川|4|4800|460,455,450|470,466,460|飞机机电设备维修,空中乘务,无人机应用技术,机电一体化技术,电子商务,数控技术",
			"12633|四川工程职业技术学院|四川|4|4200|430,425,420|445,440,435|机械制造及自动化,焊接技术及自动化,电气自动化技术,工业机器人技术,会计,软件技术",
			"14057|四川建筑职业技术学院|四川|5|4000|360,355,350|380,375,370|建筑工程技术,工程造价,建筑设计,市政工程技术,建设工程监理,园林技术",
			"14263|成都工业职业技术学院|四川|5|4000|330,325,320|350,345,340|模具设计与制造,计算机网络技术,电子商务,会计,物联网应用技术,动漫制作技术" };

	public static void fill(Store st) {
		st.param.with("shareMaxNum", "3", "targetOnOffDesc", "靶向志愿工具已开放", "targetOnOff", "1",
				"onlineClosedTimelimit", "24", "offlineClosedTimelimit", "30", "userOnlinePayTimelimit", "2",
				"userOfflinePayTimelimit", "24", "teacherOnlineAcceptTimelimit", "30", "teacherOfflineConfirmTimelimit", "24",
				"teacherOnlineResponseTimelimit", "24", "teacherOnlineDiagnoseTimelimit", "48", "delayStartTime", "0",
				"delayEndTime", "0", "targetVipPrice", "98", "targetUserGiftNum", "3", "targetTeacherGiftNum", "10",
				"teacherOnlineprice", "50", "teacherDetailShowAppraise", "1");
		byte[] png = Base64.getDecoder().decode(PNG);
		for (String f : new String[] { "share_image", "head", "news", "photo" })
			st.files.put("/statics/images/" + f + ".png", png);
		st.files.put("/download/app_release.apk", new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		st.texts.put("userAgreement", "一、本应用为考生提供志愿填报参考、志愿诊断与导师预约服务。\n"
				+ "二、用户应使用本人手机号注册，妥善保管密码，不得转让账号。\n"
				+ "三、平台给出的志愿方案与诊断意见仅供参考，最终填报以考生本人决定为准。\n"
				+ "四、用户发布的内容不得违反法律法规，平台有权删除违规内容并限制发帖。\n"
				+ "五、订单付款后导师未接单的，可申请退款，款项原路退回。");
		st.texts.put("cashNotice", "1. 钱包余额满100元方可提现。\n2. 每月可申请提现一次，3个工作日内到账。\n3. 提现将转入您绑定的个人账户，平台代扣个人所得税。");

		for (String row : COLLEGES) {
			String[] c = row.split("\\|");
			String pid = "";
			for (String[] p : PROVINCES)
				if (p[0].equals(c[2]))
					pid = p[1];
			for (int subject = 1; subject <= 2; subject++) {
				String[] sc = c[4 + subject].split(",");
				st.colleges.add(Rec.of("schoolCode", c[0], "schoolName", c[1], "province", c[2], "provinceId", pid,
						"batch", Integer.parseInt(c[3]), "subject", subject, "fee", Integer.parseInt(c[4]), "majors", c[7],
						"lastYear1", YEARS[0], "lastYear1Score", sc[0], "lastYear2", YEARS[1], "lastYear2Score", sc[1],
						"lastYear3", YEARS[2], "lastYear3Score", sc[2]));
			}
		}

		String student = st.addUser("13800000001", "123456", 1, 3).with("userNick", "小明", "sex", 1, "age", 18).s("userPin");
		String[][] teachers = { { "13800000002", "王老师", "1", "四川省高考志愿规划研究中心 高级顾问", "15", "理科高分段院校与专业搭配" },
				{ "13800000003", "李老师", "2", "成都市某重点中学 高三年级组长", "12", "文科考生志愿定位与专业选择" },
				{ "13800000004", "张老师", "1", "高校招生咨询专家", "20", "专科批次与定向、艺体类志愿" } };
		String[] pins = new String[3];
		for (int i = 0; i < 3; i++) {
			String[] t = teachers[i];
			pins[i] = st.addUser(t[0], "123456", 2, 10).with("userNick", t[1], "sex", Integer.parseInt(t[2]), "age", 40 + i * 5,
					"headPic", IMG + "head.png").s("userPin");
			st.teachers.put(pins[i], Rec.of("userPin", pins[i], "teacherName", t[1], "head", IMG + "head.png", "teacherNum", "T00" + (i + 1),
					"teacherType", 1, "office", t[3], "shortDesc", "从事高考志愿指导" + t[4] + "年", "leastTimeNum", "1", "age", 40 + i * 5,
					"workAge", t[4], "serviceCountry", "成都市", "coachType", "线上诊断,线下辅导", "range", "志愿填报,专业选择,院校分析",
					"onlineDiagnose", 2, "offlineDiagnose", 2, "nowOnlineAccept", 1, "nowOfflineAccept", 1, "onlinePrice", "50",
					"offlinePrice", "200", "source", "四川", "record", "累计辅导考生" + (300 * (i + 2)) + "余人。", "likeNum", String.valueOf(60 + i * 20),
					"adeptDesc", "擅长" + t[5], "coachNum", String.valueOf(300 * (i + 2)), "appraise", "5",
					"viewTitle", "我的志愿观", "viewContent", "先定位分数，再选院校与专业，留足梯度，不浪费一分。", "isShowAppraise", "1",
					"teacherOnlineAcceptTimelimit", "30", "teacherOnlineDiagnoseTimelimit", "48"));
		}
		String a = st.addUser("13800000005", "123456", 1, 2).with("userNick", "小红", "sex", 2, "age", 18).s("userPin");
		String b = st.addUser("13800000006", "123456", 1, 0).with("userNick", "小刚", "sex", 1, "age", 19).s("userPin");

		String[][] news = { { "2024年四川省普通高校招生录取控制分数线公布", "本科第一批理科、文科控制线及专科批次线一览。", "省教育考试院公布了今年普通高校招生各批次录取控制分数线，考生可登录查询本人成绩与位次。" },
				{ "填报志愿的五个常见误区", "只看学校不看专业、扎堆热门、梯度拉不开……", "一、只看学校名气；二、扎堆热门专业；三、志愿之间没有梯度；四、忽视服从调剂；五、不看招生章程。" },
				{ "平行志愿投档规则详解", "分数优先、遵循志愿、一轮投档。", "平行志愿按照“分数优先、遵循志愿、一轮投档”的原则进行投档，考生按分数从高到低依次检索所填志愿。" } };
		for (int i = 0; i < news.length; i++)
			st.news.add(Rec.of("newsId", st.nextId(), "title", news[i][0], "summary", news[i][1], "img", IMG + "news.png",
					"content", "<p>" + news[i][2] + "</p>", "author", "志愿资讯", "createTime", Store.time(-60 * 24 * (3 - i)), "likeNum", 10 * i,
					"answer", new ArrayList<Rec>()));

		int p1 = photo(st, a, "560", 1, "理科560分，想读计算机，成都优先。"), p2 = photo(st, b, "545", 2, "文科545分，喜欢师范类。"),
				p3 = photo(st, a, "600", 1, "理科600分，想冲一下电子科大。"), p4 = photo(st, b, "470", 1, "专科线附近，想学航空维修。");
		int t1 = target(st, b, "585", 1, 1, "10635", "10613", "10611", "10610"), t2 = target(st, a, "530", 2, 2, "10615", "10636", "10622"),
				t3 = target(st, b, "455", 1, 4, "12755", "13816", "12633");
		String me = pins[0];
		online(st, a, "", 5, 1, p1, "想读计算机，请帮我看看梯度。");
		online(st, b, me, 4, 2, t1, "");
		online(st, a, me, 6, 2, t2, "文科二本，请帮看看。");
		diagnose(online(st, b, me, 7, 1, p2, ""), 1);
		diagnose(online(st, a, me, 9, 1, p3, "冲一冲"), 2).with("isAsk", 2, "questId1", String.valueOf(st.nextId()),
				"questContent1", "电子科大的软件工程稳吗？", "questTime1", Store.time(-60));
		Rec done = diagnose(online(st, b, pins[1], 20, 2, t3, ""), 1).with("isAppraise", 2);
		st.appraises.add(Rec.of("orderId", done.get("orderId"), "orderType", 1, "userPin", b, "teacherUserPin", pins[1], "score", "5",
				"tag", "非常专业,很有耐心", "content", "分析很细致，帮我调整了两个志愿。", "time", Store.time(-60 * 24)));
		online(st, b, me, 1, 1, p4, "");

		offline(st, a, me, 1, "希望周末上午", null);
		offline(st, b, me, 2, "", "成都市锦江区红星路一段8号").with("totalFee", "200.00");
		offline(st, a, me, 5, "", "成都市武侯区一环路南一段24号").with("totalFee", "400.00", "payTime", Store.time(-600), "payPlat", 2);
		Rec off = offline(st, b, pins[1], 20, "", "成都市青羊区人民中路二段").with("totalFee", "200.00", "payTime", Store.time(-7200), "payPlat", 1,
				"createTime", Store.time(-60 * 24 * 6), "confirmTime", Store.time(-60 * 24 * 5 - 60), "startTime", Store.time(-60 * 24 * 3),
				"coachStart", Store.time(-60 * 24 * 3), "coachEnd", Store.time(-60 * 24 * 3 + 60), "lastHandleTime", Store.time(-60 * 24 * 3 + 60));
		st.appraises.add(Rec.of("orderId", off.get("orderId"), "orderType", 2, "userPin", b, "teacherUserPin", pins[1], "score", "4",
				"tag", "服务态度好", "content", "讲得很清楚。", "time", Store.time(-4000)));
		offline(st, a, pins[2], 99, "", null).with("cancelDesc", "导师未在时限内确认，预约已失效");

		Messages.send(st, null, 1, 1, null, "高考志愿填报季已开启，欢迎使用靶向志愿工具与导师诊断服务。").put("time", Store.time(-60 * 48));
		Messages.send(st, null, 1, 1, null, "平行志愿投档规则说明已更新，请在资讯中查看。").put("time", Store.time(-60 * 24));
		Messages.send(st, me, 2, 2, st.onlineOrders.get(1).get("orderId"), "您有一个新的诊断订单待接单。").put("wishType", 2);
		Messages.send(st, me, 3, 3, st.offlineOrders.get(0).get("orderId"), "您有一个新的预约订单待确认。");
		Messages.send(st, student, 1, 1, null, "欢迎注册，新用户赠送靶向志愿工具免费使用3次。");
		square(st);
		orders(st);
		teacher(st);
		photo(st, student, "575", 1, "理科575分，想学计算机。");
		Store.find(st.targetWishes, "targetWishId", target(st, student, "575", 1, 1, "10613", "10635")).with("priorProvince", "2238",
				"priorMajor", "080901", "wishPref", 1);
	}

	static int photo(Store st, String pin, String score, int subject, String desc) {
		int id = st.nextId();
		st.photoWishes.add(Rec.of("photoWishId", id, "userPin", pin, "score", score, "provinceId", "2238", "subject", subject, "type", "1",
				"desc", desc, "img1", IMG + "photo.png", "isSquar", 1, "isTeacher", 1, "wishArticleId", 0, "submitTime", Store.time(-60 * 24 * 5)));
		return id;
	}

	static int target(Store st, String pin, String score, int subject, int batch, String... codes) {
		List<Rec> list = new ArrayList<>();
		for (String code : codes)
			for (Rec c : st.colleges)
				if (c.s("schoolCode").equals(code) && c.i("subject") == subject) {
					Rec w = c.pick("schoolCode", "schoolName", "lastYear1", "lastYear2", "lastYear3", "lastYear1Score", "lastYear2Score", "lastYear3Score")
							.with("isDeploy", 0);
					String[] m = c.s("majors").split(",");
					for (int i = 0; i < 6; i++)
						w.put("major" + (i + 1), m[i]);
					list.add(w);
				}
		int id = st.nextId();
		st.targetWishes.add(Rec.of("targetWishId", id, "userPin", pin, "score", score, "provinceId", "2238", "type", "1", "subject", subject,
				"batch", batch, "priorProvince", "", "canProvince", "", "noProvince", "", "priorMajor", "", "canMajor", "", "noMajor", "",
				"expensive", 2, "wishPref", 2, "riskPref", 2, "rejectProvinceStatus", 0, "rejectMajorStatus", 0, "wishList", list,
				"isSquar", 1, "isTeacher", 1, "wishArticleId", 0, "submitTime", Store.time(-60 * 24 * 4)));
		return id;
	}

	/** An online (diagnosis) order on a wish; orderType 1 photo / 2 target. */
	static Rec online(Store st, String pin, String teacher, int status, int orderType, int wishId, String remark) {
		Rec o = Rec.of("orderId", st.nextId(), "orderType", orderType, "wishId", wishId, orderType == 1 ? "photoWishId" : "targetWishId", wishId,
				"userPin", pin, "teacherUserPin", teacher, "isAssign", teacher.isEmpty() ? 1 : 2,
				"status", status, "remark", remark, "totalFee", "50.00", "buyTime", Store.time(-60 * 24 * 3), "lastHandleTime", Store.time(-60 * 20),
				"isAppraise", 2, "isAsk", 2);
		if (status >= 6 && status < 99)
			o.put("acceptTime", Store.time(-60 * 24 * 2));
		Rec w = Store.find(orderType == 1 ? st.photoWishes : st.targetWishes, orderType == 1 ? "photoWishId" : "targetWishId", wishId);
		w.with("orderId", o.get("orderId"), "isTeacher", status >= 7 && status <= 20 ? 2 : 1);
		st.onlineOrders.add(o);
		return o;
	}

	static Rec diagnose(Rec o, int rating) {
		o.with("totalEvaluate", rating, "matchGrads", rating, "academyGrads", 1, "probability", rating, "handleTime", Store.time(-60 * 24),
				"comment", "整体梯度合理，第一志愿略有冲刺。", "opinion", "建议保留前两个志愿，把第三志愿换成往年分数低十分左右的院校，"
						+ "专业上优先选择与兴趣相符、就业面宽的方向，并勾选服从调剂，避免退档风险。", "isAsk", 1, "isAppraise", 1);
		return o;
	}

	/** An offline (appointment) order; address given once the teacher confirmed. */
	static Rec offline(Store st, String pin, String teacher, int status, String message, String address) {
		Rec o = Rec.of("orderId", st.nextId(), "userPin", pin, "teacherUserPin", teacher, "status", status, "consignee", "家长",
				"mobile", "13900000000", "duration", 2, "startTime", Store.time(60 * 24 * 3), "message", message, "createTime", Store.time(-60 * 30),
				"lastHandleTime", Store.time(60 * 20));
		if (address != null)
			o.with("coachStart", Store.time(60 * 24 * 3), "coachEnd", Store.time(60 * 24 * 3 + 60), "coachAddress", address, "confirmTime", Store.time(-60 * 10));
		st.offlineOrders.add(o);
		return o;
	}

	/** Square posts and questions. */
	static void square(Store st) {
		String li = st.addUser("13700000001", "123456", 1, 3).with("userNick", "小李").s("userPin"), wang = st.addUser("13700000002", "123456", 1, 3).s("userPin"),
				a = Store.find(st.users, "mobile", "13800000005").s("userPin"), me = Store.find(st.users, "mobile", "13800000002").s("userPin");
		String[] posts = { "620|1|1|理科620，川大还是电子科大？|两所都想去，专业更看重计算机。", "598|2|1|文科598想学法学|西南政法和川大法学怎么选？",
				"560|1|1|理科560求稳妥方案|不想滑档，成都的学校优先。", "545|2|1|文科545，师范类推荐|想当老师，四川师范大学有希望吗？",
				"530|1|2|艺体生文化分530|美术类，专业分还不错。", "505|2|1|文科505能上二本吗|二本线附近，求梯度建议。",
				"480|1|1|理科480想学工科|专科还是民办本科？", "455|2|1|文科455专科怎么报|想学会计或物流。", "420|1|2|体育生420|体育单招和普通批怎么选？",
				"380|1|1|理科380有什么出路|想学一门技术。", "290|2|1|文科290求建议|高职院校有推荐吗？" };
		for (int i = 0; i < posts.length; i++) {
			String[] p = posts[i].split("\\|");
			Rec w = Store.find(st.photoWishes, "photoWishId", photo(st, i % 2 == 0 ? li : wang, p[0], Integer.parseInt(p[1]), p[4]));
			w.put("type", p[2]);
			Square.post(st, w, 1, p[3], p[4]).put("createTime", Store.time(-60 * (30 - i)));
		}
		Rec t = Store.find(st.targetWishes, "targetWishId", target(st, li, "585", 1, 1, "10635", "10613", "10611"));
		Rec art = Square.post(st, t, 2, "靶向志愿出炉，585分求把关", "工具给出的方案，大家看看梯度是否合理。");
		Square.list(Square.answer(st, art, me, "前两个志愿偏冲，建议第三志愿再保守一些。"), "response").add(Rec.of("userPin", li, "content", "谢谢老师！"));
		String[][] asks = { { "平行志愿可以只填一个学校吗？", "怕填多了被低分学校录取。" }, { "服从调剂要不要勾选？", "担心被调到不喜欢的专业。" },
				{ "线差法和位次法哪个准？", "看到两种算法结果不一样。" } };
		for (int i = 0; i < asks.length; i++)
			st.consults.add(Rec.of("articleId", st.nextId(), "userPin", i == 1 ? a : li, "title", asks[i][0], "content", asks[i][1],
					"createTime", Store.time(-60 * (10 - i)), "likeNum", i));
		Square.answer(st, st.consults.get(1), me, "建议勾选，被调剂总比退档好。");
	}

	/** Orders (both sides): deadlines that fit each status, a status history; fresh wishes; an appointment whose time is over. */
	static void orders(Store st) {
		for (Rec o : st.onlineOrders) {
			int s = o.i("status");
			o.put("lastHandleTime", Store.time(s <= 3 ? 120 : s <= 5 ? 30 : 60 * 24));
			if (s == 4 || s == 5)
				o.put("lastTime", o.get("lastHandleTime"));
			if (s >= 4)
				o.with("payTime", Store.time(-60 * 24 * 2), "payPlat", 2);
			Orders.move(o, s);
		}
		for (Rec o : st.offlineOrders)
			Orders.move(o, o.i("status")).putIfAbsent("totalFee", "200.00");
		String b = Store.find(st.users, "mobile", "13800000006").s("userPin");
		photo(st, b, "580", 1, "理科580分，想学临床医学。");
		target(st, b, "560", 1, 2, "10615", "10622", "10636");
		Orders.move(offline(st, b, Store.find(st.users, "mobile", "13800000002").s("userPin"), 5, "想了解专业选择", "成都市高新区天府大道中段1号")
				.with("totalFee", "200.00", "payTime", Store.time(-60 * 30), "payPlat", 1, "startTime", Store.time(-180), "coachStart", Store.time(-180),
						"coachEnd", Store.time(-120)), 5);
	}

	/** Teacher pages, wallet records. */
	static void teacher(Store st) {
		photo(st, Store.find(st.users, "mobile", "13800000002").s("userPin"), "590", 1, "帮学生看的理科志愿样例。");
		for (Rec t : st.teachers.values())
			if ("T002".equals(t.s("teacherNum")))
				t.with("teacherType", 2, "img1", IMG + "photo.png");
			else if ("T003".equals(t.s("teacherNum")))
				t.with("teacherType", 3, "offlineDiagnose", 1, "nowOfflineAccept", 2, "coachType", "线上诊断");
	}
}
