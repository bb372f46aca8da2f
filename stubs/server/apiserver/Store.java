// Stands in for the app's API server (test only): its in-memory state, the operator data file, and the user object it returns.
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器状态(全部在内存里)。记录都是 Map: 用户、任务、分享、消息; 运营数据(banner、官方活动、礼品)来自 data.json。
 * 所有访问都在 synchronized (store) 里进行。
 */
final class Store {

	/** uid -> 用户记录: uid, mobile, pass, nickname, age, credit, tox_money, avatar, sex, cityname, city, score, recommend_id, match, create_time */
	final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
	/** 手机号 -> {验证码, 类型("1" 注册 / "2" 找回密码), 发送时间(秒)} */
	final Map<String, String[]> sms = new HashMap<String, String[]>();
	/** 发布的任务(TaskListInfo 的字段 + city, accepted: 报名者 uid 列表), 按发布先后 */
	final List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
	/** 分享(ShareListInfo 的字段 + supporters: 点赞者 uid 列表), 按发布先后 */
	final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
	/** 消息中心的消息(MessageCenterInfo 的字段 + to: 收件人 uid), 按产生先后 */
	final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	/** 积分记录 {uid, score, create_time}, 周排行用 */
	final List<Map<String, Object>> scoreLog = new ArrayList<Map<String, Object>>();
	/** 上传的文件: 路径 -> 内容 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	final List<Map<String, Object>> banners;
	final List<Map<String, Object>> events;
	final List<Map<String, Object>> gifts;
	/** 当前版本(CheckUpdateInfo 的字段) */
	final Map<String, Object> version;

	private int nextUid = 1001;

	@SuppressWarnings("unchecked")
	Store() {
		Map<String, Object> data = (Map<String, Object>) Json.parse(readData());
		banners = (List<Map<String, Object>>) data.get("banners");
		events = (List<Map<String, Object>>) data.get("events");
		gifts = (List<Map<String, Object>>) data.get("gifts");
		version = (Map<String, Object>) data.get("version");
		for (Map<String, Object> e : events) {
			// 加入活动的、关注活动的用户 uid
			e.put("users", new ArrayList<String>());
			e.put("followers", new ArrayList<String>());
		}
	}

	/** data.json: 先按类路径找(与本类同包), 再找源码目录里的文件。 */
	private static String readData() {
		try {
			InputStream in = Store.class.getResourceAsStream("data.json");
			if (in == null) {
				in = new FileInputStream(new File("stubs/server/apiserver/data.json"));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("apiserver: data.json not found", e);
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String addUser(String phone, String pass, String recommendId) {
		String uid = String.valueOf(nextUid++);
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("uid", uid);
		u.put("mobile", phone);
		u.put("pass", pass);
		u.put("nickname", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
		u.put("age", "");
		u.put("credit", "0");
		u.put("tox_money", "0");
		u.put("sex", 0);
		u.put("score", 0);
		u.put("recommend_id", users.containsKey(recommendId) ? recommendId : "");
		u.put("create_time", now());
		users.put(uid, u);
		return uid;
	}

	Map<String, Object> userByPhone(String phone) {
		for (Map<String, Object> u : users.values()) {
			if (u.get("mobile").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	static int num(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	/** 记录里的一个列表, 没有时建一个空的 */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> record, String key) {
		List<Map<String, Object>> l = (List<Map<String, Object>>) record.get(key);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			record.put(key, l);
		}
		return l;
	}

	/**
	 * 用户的一项余额(数字字符串: money 钱包的元, 可有两位小数; tox_money 鱼币, 整数)加上 change(负数为支出),
	 * 记入 logs 列表一条 MyMoneyInfo(type 1 收入, 2 支出); 返回这条记录。
	 */
	static Map<String, Object> change(Map<String, Object> u, String balance, String logs, BigDecimal change, String reason) {
		Object old = u.get(balance);
		u.put(balance, (old == null ? BigDecimal.ZERO : new BigDecimal((String) old)).add(change).toPlainString());
		Map<String, Object> log = new LinkedHashMap<String, Object>();
		log.put("id", u.get("uid") + "-" + (list(u, logs).size() + 1));
		log.put("uid", u.get("uid"));
		log.put("change", change.abs().toPlainString());
		log.put("type", change.signum() < 0 ? "2" : "1");
		log.put("reason", reason);
		log.put("create_time", now());
		list(u, logs).add(log);
		return log;
	}

	/** 用户对象, 字段同 UserInfo(登录、getInfo、userCenter 返回)。 */
	Map<String, Object> userView(Map<String, Object> u) {
		String uid = (String) u.get("uid");
		int score = num(u.get("score"));
		int level = score / 100 + 1;
		int post = 0;
		int accept = 0;
		for (Map<String, Object> t : tasks) {
			if (uid.equals(t.get("uid"))) {
				post++;
			}
			if (((List<?>) t.get("accepted")).contains(uid)) {
				accept++;
			}
		}
		int recommended = 0;
		for (Map<String, Object> o : users.values()) {
			if (uid.equals(o.get("recommend_id"))) {
				recommended++;
			}
		}
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("uid", uid);
		v.put("username", u.get("mobile"));
		v.put("nickname", u.get("nickname"));
		v.put("age", u.get("age"));
		v.put("credit", u.get("credit"));
		v.put("tox_money", u.get("tox_money"));
		v.put("title", "Lv" + level);
		v.put("avatar", u.get("avatar"));
		v.put("sex", u.get("sex"));
		v.put("cityname", u.get("cityname"));
		v.put("score", score);
		v.put("post", String.valueOf(post));
		v.put("accept", String.valueOf(accept));
		v.put("recommend_num", String.valueOf(recommended));
		v.put("is_token", num(u.get("is_token")));
		v.put("tokenType", u.get("tokenType"));
		v.put("city", u.get("city"));
		// 距下一级还差的积分
		v.put("next", level * 100 - score);
		return v;
	}
}
