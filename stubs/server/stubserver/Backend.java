/*
 * Stand-in for the platform's backend logic, which can't be had here: members, SMS codes, the five
 * fixed-term products, orders, money and content behind the app's /api/ endpoints. State is kept in
 * memory per run and seeded from stub-server-seed.json (stubs/server-data). Replies use the field
 * names of the app's node classes (Gson default naming).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class Backend {
	/** The app's API host; every link and image the stand-in hands out lives on it. */
	static final String HOST = "http://wap.lending-app.example";
	private static final long DAY = 86400000L;
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter ONUMBER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final DecimalFormat RATE = new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US));

	/** An answer other than 200: its code and message go into the reply. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message, null, false, false);
			this.code = code;
		}
	}

	static final class Product {
		JsonObject seed;
		String code, assetsCode, key, group, name;
		int days, buyCount;
		double rate, amount, surplus, min, max;
	}

	static final class Member {
		String account, password, token, invite, registered, tradePwd = "", realName = "", idCard = "";
		String cardNo = "", cardName = "", bankId = "", bank = "", zhihang = "";
		byte[] head;
		int headVersion, signDays;
		LocalDate lastSign;
		double hongbao, cashed, withdrawn;
		final List<Coupon> coupons = new ArrayList<>();
		final List<Msg> messages = new ArrayList<>();
		final Set<String> readActivities = new HashSet<>();
		final List<Move> moves = new ArrayList<>();
		final List<String> feedback = new ArrayList<>();
	}

	/** A coupon: bjq principal, jxq interest, tqbj privileged principal, swjl physical reward. */
	static final class Coupon {
		String id, type, title, syzh = "", kfphone = "";
		double sum, minSum;
		long start, end;
		boolean used;
	}

	static final class Msg {
		String id, title, content, date;
		boolean read;
	}

	/** kind: "buy" (a product), "bindcard" (the card-binding charge), "card" (a gold interest coupon). */
	static final class Order {
		String onumber, kind, account;
		Product product;
		double sum, bjq, hongbao, addRate, paySum;
		List<Coupon> bjqs = new ArrayList<>();
		Coupon jxq;
		long paid = -1;
	}

	/** A money movement for bills (type "1" privilege, "2" buy, "3" withdrawal; "" = fund flow only). */
	static final class Move {
		String id, type, title, status, product;
		double sum;
		long time, seq;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SmsOutbox sms;
	private JsonObject seed;
	private final Map<String, Member> members = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Product> products = new ArrayList<>();
	private final Set<String> readNotices = new HashSet<>();
	private long offset, seq;
	private String ok;

	Backend(SmsOutbox sms) {
		this.sms = sms;
		reset();
	}

	synchronized void reset() {
		seed = JsonParser.parseReader(new InputStreamReader(
				Backend.class.getResourceAsStream("/stub-server-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		members.clear();
		orders.clear();
		readNotices.clear();
		offset = 0;
		products.clear();
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject s = e.getAsJsonObject();
			Product p = new Product();
			p.seed = s;
			p.code = str(s, "code");
			p.assetsCode = str(s, "assetsCode");
			p.key = str(s, "key");
			p.group = str(s, "group");
			p.name = str(s, "name");
			p.days = s.get("days").getAsInt();
			p.buyCount = s.get("buyCount").getAsInt();
			p.rate = num(s, "rate");
			p.amount = num(s, "amount");
			p.surplus = num(s, "surplus");
			p.min = num(s, "buyMinSum");
			p.max = num(s, "buyMaxSum");
			products.add(p);
		}
	}

	/** Replaces one part of the published content (e.g. "version", "link_banners") until reset(). */
	synchronized void publish(String key, String json) {
		seed.add(key, JsonParser.parseString(json));
	}

	synchronized void advanceDays(int days) {
		offset += days * DAY;
	}

	/** Answers one /api/ endpoint with the JSON envelope {code, message, data}. */
	synchronized String call(String name, Map<String, String> params, Map<String, byte[]> files) {
		Map<String, Object> reply = new LinkedHashMap<>();
		ok = "成功";
		try {
			Object data = route(name, params, files);
			reply.put("code", 200);
			reply.put("message", ok);
			reply.put("data", data);
		} catch (Fail f) {
			reply.put("code", f.code);
			reply.put("message", f.getMessage());
			reply.put("data", new LinkedHashMap<>());
		}
		return gson.toJson(reply);
	}

	private Object route(String name, Map<String, String> p, Map<String, byte[]> files) {
		switch (name) {
		case "getValidateCode.do": return sendCode(p);
		case "isValidateCode.do": return checkCode(p);
		case "setAccount.do": return register(p);
		case "getAccount.do": return login(p);
		case "resetPwd.do": return resetPassword(p);
		case "setTradePwd.do": return setTradePassword(p);
		case "if_cashPassBack.jsp": return resetTradePassword(p);
		case "setAuth.do": return setAuth(p);
		case "getHead.do": return head(p);
		case "setMyLogo.do": return setLogo(p, files);
		case "getEwm.do": return m("mem_ewm_path", HOST + "/img/ewm/" + member(p).account + ".png");
		case "editSign.do": return sign(p);
		case "ly.do": return feedback(p);
		case "getBankInfo.do": return bankInfo(p);
		case "setOpenAccountInfo.do": return setBranch(p);
		case "getBannerAndActivities.do":
			return m("link_banners", links("link_banners"), "link_activities", links("link_activities"),
					"link_bottom3", links("link_bottom3"));
		case "getBannerAndFindItem.do": return m("link_banners", links("find_banners"), "link_finds", links("link_finds"));
		case "getRegistrationAgreement.do": return m("link_url", url(str(seed, "agreement")));
		case "getPlay_hyt.do": return link(seed.getAsJsonObject("play_hyt"));
		case "viewBankLimit.do": return link(seed.getAsJsonObject("bankLimit"));
		case "getServerInfo.do": return m("link_servers", links("link_servers"));
		case "getVersion.do": return version(p);
		case "getMessageGg.do": return m("mem_message_records", notices());
		case "getMessageAll.do": return messagesAll(p);
		case "if_myMessage.jsp": return myMessages(p);
		case "getMessageGgDetail.do": return noticeDetail(p);
		case "getMessageDetail.do": return messageDetail(p);
		case "getMessageHdDetail.do": return activityDetail(p);
		case "getProductInfoAll.do": return productsAll();
		case "getProductInfoDetail.do": return productDetail(p);
		case "createOrderConfirm.do": return orderConfirm(p);
		case "createOrder.do": return createOrder(p);
		case "mairuSubmit_bindcard": return smallOrder(p, "bindcard");
		case "mairuSubmit_mairucard": return smallOrder(p, "card");
		case "confirmOrder.do": return pay(p);
		case "paySuccess_bindcard": return pay(p);
		case "notify": return pay(p);
		case "if_mairu_return.jsp": return buyResult(p);
		case "getMyEarnings.do": return earnings(p);
		case "if_myIndex.jsp": return wealth(p);
		case "if_myPrivate.jsp": return privilege(p);
		case "if_accountDetail.jsp": return ownDetail(p);
		case "if_myIncomeDetail.jsp": return income(p);
		case "if_myFundDetail.jsp": return funds(p, null, 0);
		case "getAmountFlow.do": return amountFlow(p);
		case "getAssets.do": return assets(p);
		case "getCreditors.do": return creditors(p);
		case "getBillDetail.do": return bills(p);
		case "getCardAll.do": return cardAll(p);
		case "getMyCardAll": return myCardAll(p);
		case "getAmount.do": return amount(p);
		case "setAmount.do": return withdraw(p);
		case "cashHongbao": return cashHongbao(p);
		default: throw new Fail(404, "接口不存在：" + name);
		}
	}

	// ---- members ---------------------------------------------------------------------------

	private Object sendCode(Map<String, String> p) {
		String phone = get(p, "mem_account"), type = get(p, "sms_type");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(400, "请输入正确的手机号码");
		}
		if (type.equals("1") && members.containsKey(phone)) {
			throw new Fail(400, "该手机号已注册");
		}
		if ((type.equals("2") || type.equals("4")) && !members.containsKey(phone)) {
			throw new Fail(400, "该手机号未注册");
		}
		SmsOutbox.Sms s = sms.send(phone, type, now());
		ok = "验证码已发送";
		return m("mem_account", phone, "sms_Milliseconds", s.millis);
	}

	private void verify(Map<String, String> p, String type, boolean consume) {
		int code = sms.check(get(p, "mem_account"), get(p, "sms_code"), get(p, "sms_Milliseconds"), type, now(), consume);
		if (code == 402) {
			throw new Fail(402, "短信验证码错误或不存在，请重新发送");
		}
		if (code == 403) {
			throw new Fail(403, "短信验证码已过期,请重新发送");
		}
	}

	private Object checkCode(Map<String, String> p) {
		verify(p, null, false);
		return m("mem_account", get(p, "mem_account"));
	}

	private Object register(Map<String, String> p) {
		String phone = get(p, "mem_account");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(400, "请输入正确的手机号码");
		}
		if (members.containsKey(phone)) {
			throw new Fail(400, "该手机号已注册");
		}
		if (get(p, "mem_password").isEmpty()) {
			throw new Fail(400, "请输入密码");
		}
		verify(p, "1", true);
		Member m = new Member();
		m.account = phone;
		m.password = get(p, "mem_password");
		m.token = UUID.randomUUID().toString().replace("-", "");
		m.invite = Long.toString(200000 + members.size() + 1);
		m.registered = time(now());
		members.put(phone, m);
		StringBuilder gifts = new StringBuilder();
		for (JsonElement e : seed.getAsJsonArray("newMemberGrants")) {
			JsonObject g = e.getAsJsonObject();
			if (str(g, "type").equals("hb")) {
				m.hongbao += num(g, "sum");
			} else {
				Coupon c = grant(m, str(g, "type"), str(g, "title"), num(g, "sum"), g.get("days").getAsInt());
				c.syzh = str(g, "syzh");
				c.kfphone = str(g, "kfphone");
				c.minSum = num(g, "minSum");
				if (c.type.equals("tqbj")) {
					move(m, "1", c.title, "生效中", "", c.sum);
				}
			}
			gifts.append(gifts.length() == 0 ? "" : "、").append(str(g, "title"));
		}
		message(m, "注册成功", "欢迎加入！新手礼包已发放：" + gifts + "。");
		ok = "注册成功";
		return account(m);
	}

	private Object login(Map<String, String> p) {
		Member m = members.get(get(p, "mem_account"));
		if (m == null) {
			throw new Fail(400, "该账号不存在");
		}
		if (!m.password.equals(get(p, "mem_password"))) {
			throw new Fail(400, "密码错误");
		}
		m.token = UUID.randomUUID().toString().replace("-", "");
		ok = "登录成功";
		return account(m);
	}

	/** RegisterData of a member. */
	private Map<String, Object> account(Member m) {
		double[] s = sums(m);
		return m("mem_account", m.account, "mem_invite_code", m.invite, "token", m.token,
				"mem_rz_status", m.idCard.isEmpty() ? "0" : "1", "txpwd_status", m.tradePwd.isEmpty() ? "0" : "1",
				"mem_realname", m.realName, "mem_idcard", m.idCard, "mem_bankcard", m.cardNo,
				"register_time", m.registered, "mem_headpic_path", headUrl(m), "mem_count_bank", m.cardNo.isEmpty() ? "0" : "1",
				"mem_assets", f2(s[0]), "mem_ownedAssets", f2(s[1]), "mem_privilegedAssets", f2(s[2]),
				"mem_yesterday_profit", f2(s[3]), "mem_cumulative_profit", f2(s[4]));
	}

	private Member known(Map<String, String> p) {
		Member m = members.get(get(p, "mem_account"));
		if (m == null) {
			throw new Fail(400, "该账号不存在");
		}
		return m;
	}

	/** The member named by mem_account whose mem_token is its current token. */
	private Member member(Map<String, String> p) {
		Member m = members.get(get(p, "mem_account"));
		String token = get(p, "mem_token");
		if (m == null || token.isEmpty() || !token.equals(m.token)) {
			throw new Fail(401, "登录已失效，请重新登录");
		}
		return m;
	}

	private Object resetPassword(Map<String, String> p) {
		Member m = known(p);
		if (get(p, "mem_password").isEmpty()) {
			throw new Fail(400, "请输入新密码");
		}
		verify(p, "2", true);
		m.password = get(p, "mem_password");
		ok = "登录密码重置成功";
		return m("mem_account", m.account);
	}

	private Object setTradePassword(Map<String, String> p) {
		Member m = known(p);
		if (get(p, "mem_password").isEmpty()) {
			throw new Fail(400, "请输入提现密码");
		}
		verify(p, "4", true);
		m.tradePwd = get(p, "mem_password");
		ok = "提现密码设置成功";
		return m("mem_account", m.account);
	}

	private Object resetTradePassword(Map<String, String> p) {
		Member m = member(p);
		if (get(p, "mem_password_cash").isEmpty()) {
			throw new Fail(400, "请输入新的提现密码");
		}
		m.tradePwd = get(p, "mem_password_cash");
		ok = "提现密码重置成功";
		return m("mem_account", m.account);
	}

	private Object setAuth(Map<String, String> p) {
		Member m = member(p);
		String name = get(p, "mem_real_name"), id = get(p, "mem_idcard").toUpperCase(Locale.ROOT);
		if (name.isEmpty()) {
			throw new Fail(400, "请输入真实姓名");
		}
		if (!id.matches("\\d{15}|\\d{17}[\\dX]")) {
			throw new Fail(400, "身份证号码格式不正确");
		}
		for (Member other : members.values()) {
			if (other != m && other.idCard.equals(id)) {
				throw new Fail(400, "该身份证号已被认证");
			}
		}
		m.realName = name;
		m.idCard = id;
		ok = "实名认证成功";
		return m("mem_real_name", name, "mem_idcard", id);
	}

	private String headUrl(Member m) {
		return HOST + "/img/head/" + m.account + "?v=" + m.headVersion;
	}

	private Object head(Map<String, String> p) {
		Member m = member(p);
		boolean unread = m.messages.stream().anyMatch(x -> !x.read);
		for (JsonElement e : seed.getAsJsonArray("activityMessages")) {
			unread |= !m.readActivities.contains(str(e.getAsJsonObject(), "message_id"));
		}
		return m("mem_headpic_path", headUrl(m), "message_status", unread ? "0" : "1",
				"sign_status", today().equals(m.lastSign) ? "0" : "1");
	}

	private Object setLogo(Map<String, String> p, Map<String, byte[]> files) {
		Member m = member(p);
		byte[] file = files.containsKey("file") ? files.get("file") : files.values().stream().findFirst().orElse(null);
		if (file == null || file.length == 0) {
			throw new Fail(400, "请选择头像图片");
		}
		m.head = file;
		m.headVersion++;
		ok = "头像上传成功";
		return m("mem_account", m.account, "mem_headpic_path", headUrl(m));
	}

	/** The stored avatar of a member, or null. */
	synchronized byte[] headPicture(String account) {
		Member m = members.get(account);
		return m == null ? null : m.head;
	}

	/** The invite link put into a member's QR image, or null for an unknown member. */
	synchronized String inviteLink(String account) {
		Member m = members.get(account);
		return m == null ? null : HOST + "/page/invite?invite_code=" + m.invite;
	}

	private Object sign(Map<String, String> p) {
		Member m = member(p);
		LocalDate today = today();
		String status = "0";
		if (!today.equals(m.lastSign)) {
			boolean streak = m.lastSign != null && m.lastSign.plusDays(1).equals(today) && m.signDays < 7;
			m.signDays = streak ? m.signDays + 1 : 1;
			m.lastSign = today;
			status = "1";
			ok = "签到成功";
		}
		return m("sign_status", status, "sign_days", Integer.toString(m.signDays), "guagua_url", url(str(seed, "guagua_url")),
				"islog", "1");
	}

	synchronized List<String> feedback(String account) {
		Member m = members.get(account);
		return m == null ? List.of() : new ArrayList<>(m.feedback);
	}

	private Object feedback(Map<String, String> p) {
		Member m = member(p);
		String content = get(p, "content");
		if (content.isEmpty() || content.length() > 225) {
			throw new Fail(400, "反馈内容须为1至225个字");
		}
		m.feedback.add(content);
		ok = "感谢您的反馈";
		return m("mem_account", m.account, "status", 1);
	}

	private Map<String, Object> bankUtil(Member m) {
		return m("bank_id", m.bankId, "bank", m.bank, "name", m.cardName, "bankCardNumber",
				m.cardNo.substring(0, 4) + " **** **** " + m.cardNo.substring(m.cardNo.length() - 4),
				"zhihang", m.zhihang, "bank_logo", HOST + "/img/bank" + m.bankId + ".png");
	}

	private Object bankInfo(Map<String, String> p) {
		Member m = member(p);
		return m("mem_account", m.account, "bank_records", m.cardNo.isEmpty() ? List.of() : List.of(bankUtil(m)));
	}

	private Object setBranch(Map<String, String> p) {
		Member m = member(p);
		if (m.cardNo.isEmpty() || !m.bankId.equals(get(p, "bank_id"))) {
			throw new Fail(400, "银行卡不存在");
		}
		if (get(p, "zhihang").isEmpty()) {
			throw new Fail(400, "请输入开户支行");
		}
		m.zhihang = get(p, "zhihang");
		ok = "开户支行已保存";
		return bankUtil(m);
	}

	private void bindCard(Member m, String no, String name) {
		m.cardNo = no;
		m.cardName = name.isEmpty() ? m.realName : name;
		for (JsonElement e : seed.getAsJsonArray("banks")) {
			JsonObject b = e.getAsJsonObject();
			boolean match = b.getAsJsonArray("bins").isEmpty();
			for (JsonElement bin : b.getAsJsonArray("bins")) {
				match |= no.startsWith(bin.getAsString());
			}
			if (match) {
				m.bankId = str(b, "bank_id");
				m.bank = str(b, "bank");
				return;
			}
		}
	}

	private Coupon grant(Member m, String type, String title, double sum, int days) {
		Coupon c = new Coupon();
		c.id = Long.toString(++seq);
		c.type = type;
		c.title = title;
		c.sum = sum;
		c.start = now();
		c.end = day(now()).plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		m.coupons.add(c);
		return c;
	}

	private boolean usable(Coupon c) {
		return !c.used && now() < c.end;
	}

	private void message(Member m, String title, String content) {
		Msg x = new Msg();
		x.id = Long.toString(1000 + ++seq);
		x.title = title;
		x.content = content;
		x.date = time(now());
		m.messages.add(0, x);
	}

	private void move(Member m, String type, String title, String status, String product, double sum) {
		Move mv = new Move();
		mv.id = Long.toString(++seq);
		mv.seq = seq;
		mv.type = type;
		mv.title = title;
		mv.status = status;
		mv.product = product;
		mv.sum = sum;
		mv.time = now();
		m.moves.add(mv);
	}

	// ---- content -----------------------------------------------------------------------------

	private static String url(String path) {
		return path.startsWith("/") ? HOST + path : path;
	}

	private Map<String, Object> link(JsonObject o) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			String v = e.getValue().getAsString();
			map.put(e.getKey(), e.getKey().startsWith("link_") || e.getKey().endsWith("_pic") ? url(v) : v);
		}
		return map;
	}

	private List<Object> links(String key) {
		List<Object> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			list.add(link(e.getAsJsonObject()));
		}
		return list;
	}

	private Object version(Map<String, String> p) {
		if (!get(p, "appType").equals("1")) {
			throw new Fail(400, "未知的应用类型");
		}
		Map<String, Object> v = link(seed.getAsJsonObject("version"));
		v.put("filePath", url((String) v.get("filePath")));
		return v;
	}

	/** Title and text of a page the stand-in serves, with a line for the member when one is named. */
	synchronized String[] page(String name, Map<String, String> p) {
		String title = name, text = null;
		JsonObject pages = seed.getAsJsonObject("pages");
		if (pages.has(name)) {
			title = pages.getAsJsonArray(name).get(0).getAsString();
			text = pages.getAsJsonArray(name).get(1).getAsString();
		}
		for (String key : new String[] {"link_banners", "link_activities", "link_bottom3", "find_banners", "link_finds"}) {
			for (JsonElement e : seed.getAsJsonArray(key)) {
				if (str(e.getAsJsonObject(), "link_url").equals("/page/" + name)) {
					title = str(e.getAsJsonObject(), "link_title");
				}
			}
		}
		if (text == null) {
			text = "活动详情：" + title;
		}
		Member m = members.get(get(p, "mem_account"));
		if (m != null && m.token.equals(get(p, "mem_token"))) {
			text += "<br>会员：" + m.account.substring(0, 3) + "****" + m.account.substring(7) + "，邀请码：" + m.invite
					+ "，连续签到" + m.signDays + "天";
			Order o = orders.get(get(p, "account_id"));
			if (o != null && o.account.equals(m.account)) {
				text += "<br>订单" + o.onumber + "：" + o.product.name + " " + f2(o.sum) + "元，年化" + RATE.format(o.product.rate + o.addRate) + "%";
			}
		}
		return new String[] {title, text};
	}

	private List<Object> notices() {
		List<Object> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("notices")) {
			Map<String, Object> n = link(e.getAsJsonObject());
			n.put("message_pic", "");
			n.put("read_status", readNotices.contains(n.get("message_id")) ? "1" : "0");
			list.add(n);
		}
		return list;
	}

	private List<Object> activities(Member m) {
		List<Object> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("activityMessages")) {
			Map<String, Object> n = link(e.getAsJsonObject());
			n.put("read_status", m.readActivities.contains(n.get("message_id")) ? "1" : "0");
			list.add(n);
		}
		return list;
	}

	private List<Object> own(Member m) {
		List<Object> list = new ArrayList<>();
		for (Msg x : m.messages) {
			list.add(m("message_id", x.id, "message_title", x.title, "message_date", x.date,
					"message_content", x.content, "read_status", x.read ? "1" : "0"));
		}
		return list;
	}

	private Object messagesAll(Map<String, String> p) {
		Member m = member(p);
		return m("mem_message_recordsHd", activities(m), "mem_message_recordsMy", own(m), "mem_message_recordsGg", notices());
	}

	private Object myMessages(Map<String, String> p) {
		Member m = member(p);
		return m("mem_account", m.account, "mem_message_records", own(m));
	}

	private Object noticeDetail(Map<String, String> p) {
		for (Object o : notices()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> n = (Map<String, Object>) o;
			if (n.get("message_id").equals(get(p, "message_id"))) {
				readNotices.add(get(p, "message_id"));
				n.put("read_status", "1");
				return n;
			}
		}
		throw new Fail(400, "消息不存在");
	}

	private Object messageDetail(Map<String, String> p) {
		for (Member m : members.values()) {
			for (Msg x : m.messages) {
				if (x.id.equals(get(p, "message_id"))) {
					x.read = true;
					return m("message_id", x.id, "message_title", x.title, "message_date", x.date,
							"message_content", x.content, "read_status", "1");
				}
			}
		}
		throw new Fail(400, "消息不存在");
	}

	private Object activityDetail(Map<String, String> p) {
		Member m = member(p);
		for (Object o : activities(m)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> n = (Map<String, Object>) o;
			if (n.get("message_id").equals(get(p, "message_id"))) {
				m.readActivities.add(get(p, "message_id"));
				n.put("read_status", "1");
				return n;
			}
		}
		throw new Fail(400, "消息不存在");
	}

	// ---- products and orders --------------------------------------------------------------------

	private Product product(String field, String value) {
		for (Product p : products) {
			if ((field.equals("assets") ? p.assetsCode : p.code).equals(value)) {
				return p;
			}
		}
		throw new Fail(400, "产品不存在");
	}

	private Object productsAll() {
		Map<String, Object> d = new LinkedHashMap<>();
		for (Product p : products) {
			d.put("buyCount_" + p.key, Integer.toString(p.buyCount));
			d.put("rate_" + p.key, RATE.format(p.rate));
			if (p.seed.has("maxRate")) {
				d.put("maxRate_" + p.key, RATE.format(num(p.seed, "maxRate")));
				d.put("monthAddRate_" + p.key, RATE.format(num(p.seed, "monthAddRate")));
			}
			d.put("amount_" + p.key, f2(p.amount));
			d.put("surplusAmount_" + p.key, f2(p.surplus));
		}
		return d;
	}

	private Object productDetail(Map<String, String> params) {
		Product p = product("code", get(params, "account_type"));
		Map<String, Object> d = link(seed.getAsJsonObject("productTexts"));
		d.put("db_pic", url((String) d.get("db_pic")));
		d.put("modelAgreement", url((String) d.get("modelAgreement")));
		d.put("rate", RATE.format(p.rate));
		d.put("day", Integer.toString(p.days));
		d.put("cpqx", str(p.seed, "cpqx"));
		d.put("gmtj", str(p.seed, "gmtj"));
		d.put("buyMinSum", f2(p.min).replace(".00", ""));
		d.put("buyMaxSum", f2(p.max).replace(".00", ""));
		return d;
	}

	/** Checks a purchase of sum in product p by member m and returns the amount. */
	private double checkBuy(Member m, Product p, String sumText) {
		double sum;
		try {
			sum = Double.parseDouble(sumText);
		} catch (NumberFormatException e) {
			throw new Fail(400, "请输入正确的买入金额");
		}
		if (m.idCard.isEmpty()) {
			throw new Fail(400, "身份未认证");
		}
		if (sum < p.min || sum > p.max) {
			throw new Fail(400, "买入金额须在" + f2(p.min) + "至" + f2(p.max) + "元之间");
		}
		if (sum > p.surplus) {
			throw new Fail(400, "超过产品剩余可投金额" + f2(p.surplus) + "元");
		}
		if (p.seed.has("noviceOnly") && !buys(m).isEmpty()) {
			throw new Fail(400, "新手标仅限首次投资的用户");
		}
		return sum;
	}

	private boolean bjqFits(Coupon c, double sum) {
		return c.type.equals("bjq") && usable(c) && c.minSum <= sum;
	}

	private Object orderConfirm(Map<String, String> params) {
		Member m = member(params);
		Product p = product("code", get(params, "account_type"));
		double sum = checkBuy(m, p, get(params, "sum")), bjqTotal = 0;
		List<Object> jxq = new ArrayList<>(), bjq = new ArrayList<>();
		for (Coupon c : m.coupons) {
			if (c.type.equals("jxq") && usable(c)) {
				jxq.add(m("card_id", c.id, "title", c.title, "card_text", c.title, "sum", RATE.format(c.sum),
						"kyje", RATE.format(c.sum), "gqtatus", "0", "gqdate", date(c.end), "yxq", date(c.start) + "至" + date(c.end)));
			} else if (bjqFits(c, sum)) {
				bjqTotal += c.sum;
				bjq.add(m("card_id", c.id, "sum", f2(c.sum), "kyje", f2(c.sum), "syzh", c.syzh, "ksdate", date(c.start),
						"gqdate", date(c.end), "gqtatus", "0", "usestatus", "0"));
			}
		}
		Map<String, Object> base = m("mem_account", m.account, "account_name", p.name, "sum", f2(sum),
				"rate", RATE.format(p.rate), "day", Integer.toString(p.days), "income", f2(sum * p.rate / 36500 * p.days),
				"bjq_sum", f2(bjqTotal), "card_id", "", "pay_sum", f2(sum), "sum_xianjinhongbao", f2(m.hongbao),
				"bjqSelectMax", f2(sum * num(seed, "bjqMaxPercent") / 100));
		return m("basedata", List.of(base), "card_records_jxq", jxq, "card_records_bjq", bjq);
	}

	private Coupon coupon(Member m, String id) {
		for (Coupon c : m.coupons) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private Order newOrder(Member m, String kind, double sum, double pay) {
		Order o = new Order();
		o.onumber = "HY" + LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()).format(ONUMBER)
				+ String.format("%04d", ++seq % 10000);
		o.kind = kind;
		o.account = m.account;
		o.sum = sum;
		o.paySum = pay;
		orders.put(o.onumber, o);
		return o;
	}

	private Map<String, Object> orderReply(Order o) {
		return m("mem_account", o.account, "onumber", o.onumber, "sum", f2(o.sum), "paySum", f2(o.paySum),
				"notify_url", HOST + "/api/notify?onumber=" + o.onumber);
	}

	private Object createOrder(Map<String, String> params) {
		Member m = member(params);
		Product p = product("code", get(params, "account_type"));
		double sum = checkBuy(m, p, get(params, "sum")), bjq = 0, hongbao;
		List<Coupon> bjqs = new ArrayList<>();
		for (String id : get(params, "bjq_id").split(",")) {
			if (!id.trim().isEmpty()) {
				Coupon c = coupon(m, id.trim());
				if (c == null || !bjqFits(c, sum)) {
					throw new Fail(400, "本金券不可用");
				}
				bjqs.add(c);
				bjq += c.sum;
			}
		}
		if (bjq > sum * num(seed, "bjqMaxPercent") / 100) {
			throw new Fail(400, "本金券金额超过可用上限");
		}
		Coupon jxq = get(params, "jxq_id").isEmpty() ? null : coupon(m, get(params, "jxq_id"));
		if (!get(params, "jxq_id").isEmpty() && (jxq == null || !jxq.type.equals("jxq") || !usable(jxq))) {
			throw new Fail(400, "加息券不可用");
		}
		try {
			hongbao = get(params, "sum_hongbao").isEmpty() ? 0 : Double.parseDouble(get(params, "sum_hongbao"));
		} catch (NumberFormatException e) {
			throw new Fail(400, "红包金额有误");
		}
		if (hongbao < 0 || hongbao > m.hongbao + 0.001) {
			throw new Fail(400, "红包余额不足");
		}
		if (sum - bjq - hongbao < 0.01) {
			throw new Fail(400, "实付金额须大于0");
		}
		Order o = newOrder(m, "buy", sum, sum - bjq - hongbao);
		o.product = p;
		o.bjq = bjq;
		o.bjqs = bjqs;
		o.jxq = jxq;
		o.addRate = jxq == null ? 0 : jxq.sum;
		o.hongbao = hongbao;
		ok = "订单已创建";
		return orderReply(o);
	}

	private Object smallOrder(Map<String, String> p, String kind) {
		Member m = member(p);
		if (kind.equals("bindcard") && !m.cardNo.isEmpty()) {
			throw new Fail(400, "您已绑定银行卡");
		}
		double pay = num(seed.getAsJsonObject(kind.equals("card") ? "goldCard" : "bindCard"), "paySum");
		ok = "订单已创建";
		return orderReply(newOrder(m, kind, pay, pay));
	}

	/**
	 * Marks an order paid (confirmOrder.do, paySuccess_bindcard, the notify URL) and books its
	 * effects once, whichever call comes first; a later call answers the same and only binds a card
	 * given that the member lacks.
	 */
	private Object pay(Map<String, String> p) {
		Order o = orders.get(get(p, "onumber").isEmpty() ? get(p, "no_order") : get(p, "onumber"));
		if (o == null) {
			throw new Fail(400, "订单不存在");
		}
		Member m = members.get(o.account);
		String card = get(p, "card_no");
		if (o.kind.equals("bindcard") && card.length() < 4) {
			throw new Fail(400, "请填写银行卡号");
		}
		if (o.kind.equals("buy") && o.paid < 0) {
			for (Coupon c : o.bjqs) {
				if (!usable(c)) {
					throw new Fail(400, "本金券不可用");
				}
			}
			if (o.jxq != null && !usable(o.jxq) || o.hongbao > m.hongbao + 0.001) {
				throw new Fail(400, "加息券或红包已不可用");
			}
			if (o.sum > o.product.surplus) {
				throw new Fail(400, "产品剩余可投金额不足");
			}
		}
		if (m.cardNo.isEmpty() && card.length() >= 4) {
			bindCard(m, card, get(p, "acct_name"));
		}
		if (o.paid < 0) {
			o.paid = now();
			if (o.kind.equals("buy")) {
				o.product.surplus -= o.sum;
				o.product.buyCount++;
				o.bjqs.forEach(c -> c.used = true);
				if (o.jxq != null) {
					o.jxq.used = true;
				}
				m.hongbao -= o.hongbao;
				move(m, "2", "买入" + o.product.name, "已支付", o.product.key, -o.sum);
				message(m, "买入成功", "您已成功买入" + o.product.name + " " + f2(o.sum) + "元（订单" + o.onumber + "），实付" + f2(o.paySum) + "元。");
			} else if (o.kind.equals("card")) {
				JsonObject g = seed.getAsJsonObject("goldCard");
				grant(m, "jxq", str(g, "title"), num(g, "rate"), g.get("days").getAsInt()).syzh = "适用全部定期产品";
				move(m, "2", "买入" + str(g, "title"), "已支付", "", -o.paySum);
				message(m, "买入成功", "您已成功买入" + str(g, "title") + "，已放入卡券包。");
			} else {
				double hb = num(seed.getAsJsonObject("bindCard"), "hongbao");
				m.hongbao += hb;
				message(m, "绑卡成功", "银行卡绑定成功，获得现金红包" + f2(hb) + "元。");
			}
		}
		ok = "支付成功";
		return m("onumber", o.onumber, "status", "1", "hongbaoguize", url(str(seed, "hongbaoguize")));
	}

	private Object buyResult(Map<String, String> p) {
		Member m = member(p);
		Order o = orders.get(get(p, "onumber"));
		if (o == null || !o.account.equals(m.account)) {
			throw new Fail(400, "订单不存在");
		}
		if (o.paid < 0) {
			throw new Fail(400, "订单尚未支付");
		}
		ok = "买入成功";
		return m("mem_account", m.account, "onumber", o.onumber);
	}

	// ---- money ------------------------------------------------------------------------------

	private List<Order> buys(Member m) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.paid >= 0 && o.kind.equals("buy") && o.account.equals(m.account)) {
				list.add(o);
			}
		}
		return list;
	}

	private long paidDays(Order o) {
		return ChronoUnit.DAYS.between(day(o.paid), today());
	}

	private double daily(Order o) {
		return o.sum * (o.product.rate + o.addRate) / 36500;
	}

	private boolean matured(Order o) {
		return paidDays(o) >= o.product.days;
	}

	/** Interest runs from the day after payment for the product's days; each day's is credited on that day. */
	private double profit(Order o) {
		return daily(o) * Math.max(0, Math.min(o.product.days, paidDays(o)));
	}

	private double yesterday(Order o) {
		long d = paidDays(o) - 1;
		return d >= 1 && d <= o.product.days ? daily(o) : 0;
	}

	private static long validDays(Coupon c) {
		return ChronoUnit.DAYS.between(day(c.start), day(c.end));
	}

	/** Privileged principal earns from the day after it is granted until it expires. */
	private long couponDays(Coupon c) {
		return Math.max(0, Math.min(ChronoUnit.DAYS.between(day(c.start), today()), validDays(c)));
	}

	private double privilegeProfit(Coupon c) {
		return c.sum * num(seed, "privilegeRate") / 36500 * couponDays(c);
	}

	/** Withdrawable balance: matured own principal and profit, privileged income, cashed red packets, less withdrawals. */
	private double balance(Member m) {
		double b = m.cashed - m.withdrawn;
		for (Order o : buys(m)) {
			b += matured(o) ? o.sum - o.bjq + profit(o) : 0;
		}
		for (Coupon c : m.coupons) {
			b += c.type.equals("tqbj") ? privilegeProfit(c) : 0;
		}
		return b;
	}

	/** assets, owned, privileged, yesterday profit, cumulative profit, privileged income. */
	private double[] sums(Member m) {
		double own = balance(m), priv = 0, accrued = 0, yest = 0, total = 0, privIncome = 0;
		for (Order o : buys(m)) {
			total += profit(o);
			yest += yesterday(o);
			if (!matured(o)) {
				own += o.sum - o.bjq;
				priv += o.bjq;
				accrued += profit(o);
			}
		}
		for (Coupon c : m.coupons) {
			if (c.type.equals("tqbj")) {
				privIncome += privilegeProfit(c);
				long d = ChronoUnit.DAYS.between(day(c.start), today()) - 1;
				yest += d >= 1 && d <= validDays(c) ? c.sum * num(seed, "privilegeRate") / 36500 : 0;
				priv += now() < c.end ? c.sum : 0;
			}
		}
		total += privIncome;
		return new double[] {own + priv + accrued, own, priv, yest, total, privIncome};
	}

	private Object earnings(Map<String, String> p) {
		Member m = member(p);
		double[] s = sums(m);
		return m("mem_yesterday_profit", f2(s[3]), "mem_ownedAssets", f2(s[1]), "mem_privilegedAssets", f2(s[2]),
				"mem_cumulative_profit", f2(s[4]), "mem_assets", f2(s[0]), "mem_count_bank", m.cardNo.isEmpty() ? "0" : "1",
				"sum_xianjinhongbao", f2(m.hongbao));
	}

	private Object wealth(Map<String, String> p) {
		Member m = member(p);
		double[] s = sums(m);
		JsonObject l = seed.getAsJsonObject("privilegeLinks");
		return m("mem_account", m.account, "tp_banner_link", url(str(l, "tp_banner_link")), "tp_link", url(str(l, "tp_link")),
				"mem_yesterday_profit", f2(s[3]), "mem_ownedAssets", f2(s[1]), "mem_privilegedAssets", f2(s[2]),
				"mem_cumulative_profit", f2(s[4]), "mem_privilegeIncomeRatePercent", f2(s[4] > 0 ? s[5] * 100 / s[4] : 0),
				"mem_privilegedPrincipalPercent", f2(s[0] > 0 ? s[2] * 100 / s[0] : 0));
	}

	private Object privilege(Map<String, String> p) {
		Member m = member(p);
		List<Object> tqbj = new ArrayList<>(), tqsy = new ArrayList<>();
		for (Coupon c : m.coupons) {
			if (c.type.equals("tqbj")) {
				tqbj.add(m("mem_tqbj_hq", f2(c.sum), "mem_tqbj_hq_date", date(c.start), "mem_tqbj_hq_gqdate", date(c.end),
						"mem_tqbj_hq_ramark", c.title));
				tqsy.add(m("mem_tqsy_hq", f2(privilegeProfit(c)), "mem_tqsy_hq_date", date(c.start), "mem_tqsy_hq_gqdate",
						date(c.end), "mem_tqsy_hq_ramark", c.title + "收益"));
			}
		}
		if (tqbj.isEmpty()) {
			tqbj.add(m("mem_tqbj_hq", "0.00", "mem_tqbj_hq_date", "", "mem_tqbj_hq_gqdate", "", "mem_tqbj_hq_ramark", "暂无特权本金"));
			tqsy.add(m("mem_tqsy_hq", "0.00", "mem_tqsy_hq_date", "", "mem_tqsy_hq_gqdate", "", "mem_tqsy_hq_ramark", "暂无特权收益"));
		}
		return m("mem_tqsy_rate", RATE.format(num(seed, "privilegeRate")), "tqsy_max_rate", RATE.format(num(seed, "privilegeMaxRate")),
				"mem_privilegedPrincipal", f2(sums(m)[2]), "mem_tqbj_records", tqbj, "mem_tqsy_records", tqsy);
	}

	/** Holdings of a product group ("M" novice + 1 month, "Q3", "Q6", "Q9", "Y"): asset, principal, profit, effective rate, product rate. */
	private String[] group(Member m, String group) {
		double asset = 0, principal = 0, profit = 0, weighted = 0, rate = 0;
		for (Product p : products) {
			if (p.group.equals(group) && (rate == 0 || !p.seed.has("noviceOnly"))) {
				rate = p.rate;
			}
		}
		for (Order o : buys(m)) {
			if (o.product.group.equals(group)) {
				profit += profit(o);
				if (!matured(o)) {
					asset += o.sum + profit(o);
					principal += o.sum;
					weighted += o.sum * (o.product.rate + o.addRate);
				}
			}
		}
		return new String[] {f2(asset), f2(principal), f2(profit), RATE.format(principal > 0 ? weighted / principal : rate), RATE.format(rate)};
	}

	private Object ownDetail(Map<String, String> p) {
		Member m = member(p);
		double own = 0;
		for (Order o : buys(m)) {
			own += matured(o) ? 0 : o.sum - o.bjq;
		}
		String[] mo = group(m, "M"), q3 = group(m, "Q3"), q6 = group(m, "Q6"), q9 = group(m, "Q9"), y = group(m, "Y");
		Map<String, Object> d = m("mem_account", m.account, "mem_M_account_asset", mo[0], "mem_M_account_principal", mo[1],
				"mem_M_account_profit", mo[2], "mem_M_total_rate", mo[3], "mem_M_rate", mo[4],
				"mem_Y_account_asset", y[0], "mem_Y_principal", y[1], "mem_Y_account_profit", y[2], "mem_Y_account_rate", y[3],
				"mem_y_rate", y[4], "mem_M_account_ownCapital", f2(own), "mem_privilegedPrincipal", f2(sums(m)[2]),
				"mem_privilege_income_rate", RATE.format(num(seed, "privilegeRate")));
		double qa = 0, qp = 0, qr = 0;
		for (String[] q : List.of(q3, q6, q9)) {
			qa += Double.parseDouble(q[0]);
			qp += Double.parseDouble(q[1]);
			qr += Double.parseDouble(q[2]);
		}
		d.putAll(m("mem_Q_account_asset", f2(qa), "mem_Q_account_principal", f2(qp), "mem_Q_account_profit", f2(qr)));
		String[] names = {"3", "6", "9"};
		String[][] qs = {q3, q6, q9};
		for (int i = 0; i < 3; i++) {
			d.putAll(m("mem_Q" + names[i] + "_principal", qs[i][1], "mem_Q" + names[i] + "_account_profit", qs[i][2],
					"mem_Q" + names[i] + "_total_rate", qs[i][3], "mem_Q" + names[i] + "_rate", qs[i][4]));
		}
		return d;
	}

	/** Daily income of a product group: "1" month (novice and 1 month), "2" season (3 and 6 months), "3" year. */
	private Object income(Map<String, String> p) {
		Member m = member(p);
		String type = get(p, "account_type"), prefix = type.equals("2") ? "Q" : type.equals("3") ? "Y" : "M";
		Map<LocalDate, Double> days = new TreeMap<>(Comparator.reverseOrder());
		double total = 0;
		for (Order o : buys(m)) {
			if (o.product.group.startsWith(prefix)) {
				total += profit(o);
				long n = Math.min(o.product.days, paidDays(o));
				for (long k = 1; k <= n; k++) {
					days.merge(day(o.paid).plusDays(k), daily(o), Double::sum);
				}
			}
		}
		List<Object> records = new ArrayList<>();
		days.forEach((d, v) -> records.add(m("income_date", d.format(DATE), "income_sum", f2(v))));
		return m("mem_account", m.account, "mem_account_type", type, "mem_account_accumulatedIncome", f2(total),
				"data_income_records", records);
	}

	/** Every movement of a member, newest first: stored ones and the repayments of matured orders. */
	private List<Move> events(Member m) {
		List<Move> list = new ArrayList<>(m.moves);
		for (Order o : buys(m)) {
			if (matured(o)) {
				Move mv = new Move();
				mv.id = "R" + o.onumber;
				mv.type = "";
				mv.title = o.product.name + "到期回款";
				mv.status = "已回款";
				mv.product = o.product.key;
				mv.sum = o.sum - o.bjq + profit(o);
				mv.time = day(o.paid).plusDays(o.product.days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
				list.add(mv);
			}
		}
		list.sort(Comparator.comparingLong((Move x) -> x.time).thenComparingLong(x -> x.seq).reversed());
		return list;
	}

	private Object funds(Map<String, String> p, String product, int months) {
		Member m = member(p);
		List<Object> records = new ArrayList<>();
		for (Move mv : events(m)) {
			if (!mv.type.equals("1") && (product == null || product.equals(mv.product)) && (months == 0 || mv.time >= now() - months * 30 * DAY)) {
				records.add(m("fund_date", time(mv.time), "fund_status", mv.title, "fund_sum", (mv.sum > 0 ? "+" : "") + f2(mv.sum)));
			}
		}
		return m("mem_account", m.account, "mem_fund_records", records);
	}

	private Object amountFlow(Map<String, String> p) {
		String months = get(p, "monthLast");
		return funds(p, product("code", get(p, "account_type")).key, months.matches("[123]") ? Integer.parseInt(months) : 1);
	}

	private Object assets(Map<String, String> params) {
		Member m = member(params);
		Product p = product("assets", get(params, "accountType"));
		double asset = 0, own = 0, priv = 0, profit = 0;
		List<Object> records = new ArrayList<>();
		for (Order o : buys(m)) {
			if (o.product != p) {
				continue;
			}
			boolean done = matured(o);
			double rest = daily(o) * p.days - profit(o);
			profit += profit(o);
			if (!done) {
				asset += o.sum + profit(o);
				own += o.sum - o.bjq;
				priv += o.bjq;
			}
			for (int part = 0; part < (o.bjq > 0 ? 2 : 1); part++) {
				double principal = part == 0 ? o.sum - o.bjq : o.bjq;
				records.add(m("account_id", o.onumber, "istq", Integer.toString(part), "dq_status", done ? "1" : "0",
						"start_date", date(o.paid), "end_date", day(o.paid).plusDays(p.days).format(DATE),
						"rate", RATE.format(p.rate + o.addRate), "principal", f2(principal),
						"rest_profit", f2(rest * principal / o.sum), "zyzc", part == 0 ? "自有资金" : "本金券"));
			}
		}
		return m("mem_account", m.account, "mem_account_cash", f2(m.withdrawn), "mem_account_ownAsset", f2(own + profit),
				"mem_account_asset", f2(asset), "mem_account_ownCapital", f2(own), "mem_privilegedPrincipal", f2(priv),
				"mem_account_profit", f2(profit), "hetong_url", url(str(seed, "contract")), "mem_accounts", records);
	}

	/** The loans an order's principal was lent to, split over the seed borrowers. */
	private Object creditors(Map<String, String> p) {
		Member m = member(p);
		Order o = orders.get(get(p, "accountid"));
		if (o == null || !o.account.equals(m.account) || o.paid < 0 || !o.kind.equals("buy")) {
			throw new Fail(400, "借款记录不存在");
		}
		JsonArray borrowers = seed.getAsJsonArray("borrowers");
		int n = Math.min(3, borrowers.size()), first = Math.floorMod(o.onumber.hashCode(), borrowers.size());
		LocalDate end = day(o.paid).plusDays(o.product.days);
		long left = Math.max(0, ChronoUnit.DAYS.between(today(), end));
		double share = Math.floor(o.sum / n * 100) / 100;
		List<Object> records = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			JsonObject b = borrowers.get((first + i) % borrowers.size()).getAsJsonObject();
			String id = str(b, "idcard");
			records.add(m("borrowers", str(b, "name"), "identity_card", id.substring(0, 4) + "**********" + id.substring(14),
					"loan_sum", f2(i == n - 1 ? o.sum - share * (n - 1) : share), "repayment_date", end.format(DATE),
					"surplus_date", left + "天", "repayment_status", left == 0 ? "已还清" : "还款中"));
		}
		return m("records", records);
	}

	/** Bills newest first, 10 a page: action "" first page, "1" the page after bill_id, "2" the bills newer than bill_id. */
	private Object bills(Map<String, String> p) {
		Member m = member(p);
		List<Move> all = new ArrayList<>();
		for (Move mv : events(m)) {
			if (!mv.type.isEmpty()) {
				all.add(mv);
			}
		}
		int at = -1;
		for (int i = 0; i < all.size(); i++) {
			at = all.get(i).id.equals(get(p, "bill_id")) ? i : at;
		}
		String action = get(p, "action");
		List<Move> page = action.equals("1") ? (at < 0 ? List.of() : all.subList(at + 1, Math.min(all.size(), at + 11)))
				: action.equals("2") && at >= 0 ? all.subList(Math.max(0, at - 10), at) : all.subList(0, Math.min(10, all.size()));
		List<Object> records = new ArrayList<>();
		String month = "";
		for (Move mv : page) {
			String t = time(mv.time);
			records.add(m("bill_id", mv.id, "billing_type", mv.type, "billing_status", mv.status, "billing_title", mv.title,
					"billing_sum", f2(Math.abs(mv.sum)), "billing_date", t, "is_first", !month.isEmpty() && t.startsWith(month) ? "0" : "1"));
			month = t.substring(0, 7);
		}
		return m("billing_details", records);
	}

	private Object cardAll(Map<String, String> p) {
		Member m = member(p);
		List<Object> bjq = new ArrayList<>(), jxq = new ArrayList<>(), tqbj = new ArrayList<>(), swjl = new ArrayList<>();
		double bjqTotal = 0;
		int jxqCount = 0;
		for (Coupon c : m.coupons) {
			String gq = now() < c.end ? "0" : "1", use = c.used ? "1" : "0", sum = c.type.equals("jxq") ? RATE.format(c.sum) : f2(c.sum);
			String kyje = usable(c) ? sum : "0";
			if (c.type.equals("bjq")) {
				bjqTotal += usable(c) ? c.sum : 0;
				bjq.add(m("card_id", c.id, "sum", sum, "kyje", kyje, "syzh", c.syzh, "ksdate", date(c.start), "gqdate", date(c.end),
						"gqtatus", gq, "usestatus", use));
			} else if (c.type.equals("jxq")) {
				jxqCount += usable(c) ? 1 : 0;
				jxq.add(m("card_id", c.id, "title", c.title, "sum", sum, "kyje", kyje, "syzh", c.syzh, "accunt_type", "全部产品",
						"ksdate", date(c.start), "gqdate", date(c.end), "gqtatus", gq, "usestatus", use));
			} else if (c.type.equals("tqbj")) {
				tqbj.add(m("card_id", c.id, "sum", sum, "ksdate", date(c.start), "gqdate", date(c.end), "gqtatus", gq, "usestatus", use));
			} else {
				swjl.add(m("title", c.title, "intime", date(c.start), "gqdate", date(c.end), "gqtatus", gq, "usestatus", use,
						"kfphone", c.kfphone));
			}
		}
		return m("count_bjq", Long.toString(Math.round(bjqTotal)), "count_jxq", Integer.toString(jxqCount),
				"card_records_bjq", bjq, "card_records_jxq", jxq, "card_records_tqbj", tqbj, "card_records_swjl", swjl);
	}

	private Object myCardAll(Map<String, String> p) {
		Member m = member(p);
		double bjq = 0, tqbj = 0;
		int jxq = 0, swjl = 0;
		for (Coupon c : m.coupons) {
			if (usable(c)) {
				bjq += c.type.equals("bjq") ? c.sum : 0;
				tqbj += c.type.equals("tqbj") ? c.sum : 0;
				jxq += c.type.equals("jxq") ? 1 : 0;
				swjl += c.type.equals("swjl") ? 1 : 0;
			}
		}
		String[][] rows = {{"1", "本金券", f2(bjq)}, {"2", "加息券", Integer.toString(jxq)}, {"3", "特权本金券", f2(tqbj)},
				{"4", "实物奖励", Integer.toString(swjl)}, {"5", "现金红包", f2(m.hongbao)}};
		List<Object> list = new ArrayList<>();
		for (String[] r : rows) {
			list.add(m("type", r[0], "title", r[1], "sum", r[2], "pic_path", ""));
		}
		return m("card_list", list);
	}

	private Object amount(Map<String, String> p) {
		Member m = member(p);
		return m("mem_account", m.account, "cash_sum", f2(balance(m)), "mem_bankcard", m.cardNo, "bank", m.bank);
	}

	private void checkTradePassword(Member m, Map<String, String> p) {
		if (m.tradePwd.isEmpty()) {
			throw new Fail(400, "请先设置提现密码");
		}
		if (!m.tradePwd.equals(get(p, "mem_cashpwd"))) {
			throw new Fail(400, "提现密码错误");
		}
	}

	private Object withdraw(Map<String, String> p) {
		Member m = member(p);
		double sum;
		try {
			sum = Double.parseDouble(get(p, "sum"));
		} catch (NumberFormatException e) {
			sum = 0;
		}
		if (!(sum > 0)) {
			throw new Fail(400, "请输入正确的提现金额");
		}
		checkTradePassword(m, p);
		if (m.cardNo.isEmpty()) {
			throw new Fail(400, "请先绑定银行卡");
		}
		if (sum > balance(m) + 0.001) {
			throw new Fail(400, "提现金额超过可提现金额" + f2(balance(m)) + "元");
		}
		m.withdrawn += sum;
		move(m, "3", "提现", "已受理", "", -sum);
		message(m, "提现申请已受理", "您申请提现" + f2(sum) + "元至" + m.bank + "尾号" + m.cardNo.substring(m.cardNo.length() - 4) + "。");
		ok = "提现申请已提交";
		return m("mem_account", m.account, "cash_status", "1");
	}

	private Object cashHongbao(Map<String, String> p) {
		Member m = member(p);
		checkTradePassword(m, p);
		if (m.hongbao < 0.01) {
			throw new Fail(400, "暂无可提现的现金红包");
		}
		double cash = m.hongbao;
		m.hongbao = 0;
		m.cashed += cash;
		move(m, "3", "现金红包提现", "已到账", "", cash);
		message(m, "红包提现成功", "现金红包" + f2(cash) + "元已转入账户余额。");
		ok = "红包提现成功";
		return m("mem_account", m.account, "cash_sum", f2(cash));
	}

	// ---- helpers ----------------------------------------------------------------------------

	private long now() {
		return System.currentTimeMillis() + offset;
	}

	private static LocalDate day(long ms) {
		return LocalDate.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
	}

	private LocalDate today() {
		return day(now());
	}

	private static String date(long ms) {
		return day(ms).format(DATE);
	}

	private static String time(long ms) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
	}

	static String f2(double v) {
		return String.format(Locale.US, "%.2f", Math.abs(v) < 0.005 ? 0.0 : v);
	}

	/** A parameter's value; "" when it is missing or the text null. */
	static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.trim().equals("null") ? "" : v.trim();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static double num(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsDouble() : 0;
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}
}
