// Stands in for the app's API server (test only): account endpoints (SMS code, register, login, password, profile, free time, ranking).
package apiserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号相关接口。
 */
final class Member {

	/** 验证码有效期(秒) */
	private static final long SMS_VALID = 10 * 60;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final Store store;

	private Member(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final Member m = new Member(s.store);
		s.on("app/Callback/sms", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.sms(r); }
		});
		s.on("app/member/register", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.register(r); }
		});
		s.on("app/member/login", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.login(r); }
		});
		s.on("app/member/newPass", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.newPass(r); }
		});
		ApiServer.Handler info = new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.info(r); }
		};
		s.on("app/member/getInfo", info);
		s.on("app/member/userCenter", info);
		s.on("app/member/saveUserMatch", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.saveUserMatch(r); }
		});
		s.on("app/member/getUserMatch", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.getUserMatch(r); }
		});
		s.on("app/member/rank", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.rank(r, false); }
		});
		s.on("app/member/weekRank", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.rank(r, true); }
		});
		s.on("app/member/myTotal", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return m.myTotal(r); }
		});
	}

	private static boolean isPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** mobile, [type=2 找回密码; 没有 type 为注册] */
	private ApiServer.Reply sms(ApiServer.Request r) {
		String phone = r.get("mobile");
		String type = "2".equals(r.get("type")) ? "2" : "1";
		if (!isPhone(phone)) {
			return ApiServer.Reply.fail("电话号码的格式不正确");
		}
		boolean taken = store.userByPhone(phone) != null;
		if (type.equals("1") && taken) {
			return ApiServer.Reply.fail("该手机号已注册");
		}
		if (type.equals("2") && !taken) {
			return ApiServer.Reply.fail("该手机号未注册");
		}
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		store.sms.put(phone, new String[] {code, type, String.valueOf(Store.now())});
		System.err.println("SMS to " + phone + ": " + code);
		return ApiServer.Reply.ok("验证码已发送", null);
	}

	/** 验证码对且未过期时用掉它。 */
	private boolean useCode(String phone, String type, String code) {
		String[] sms = store.sms.get(phone);
		if (sms == null || !sms[0].equals(code) || !sms[1].equals(type)
				|| Store.now() - Long.parseLong(sms[2]) > SMS_VALID) {
			return false;
		}
		store.sms.remove(phone);
		return true;
	}

	/** mobile, pass, repass, verify, recommend_id -> {uid} */
	private ApiServer.Reply register(ApiServer.Request r) {
		String phone = r.get("mobile");
		String pass = r.get("pass");
		if (!isPhone(phone)) {
			return ApiServer.Reply.fail("电话号码的格式不正确");
		}
		if (pass.length() < 6) {
			return ApiServer.Reply.fail("密码长度不能小于6位");
		}
		if (!pass.equals(r.get("repass"))) {
			return ApiServer.Reply.fail("两次密码不一致");
		}
		if (store.userByPhone(phone) != null) {
			return ApiServer.Reply.fail("该手机号已注册");
		}
		if (!useCode(phone, "1", r.get("verify"))) {
			return ApiServer.Reply.fail("验证码错误");
		}
		String uid = store.addUser(phone, pass, r.get("recommend_id"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("uid", uid);
		return ApiServer.Reply.ok("注册成功", data);
	}

	/** mobile, pass -> UserInfo */
	private ApiServer.Reply login(ApiServer.Request r) {
		Map<String, Object> u = store.userByPhone(r.get("mobile"));
		if (u == null) {
			return ApiServer.Reply.fail("该手机号未注册");
		}
		if (!u.get("pass").equals(r.get("pass"))) {
			return ApiServer.Reply.fail("密码错误");
		}
		return ApiServer.Reply.ok("登录成功", store.userView(u));
	}

	/** pass, mobile, verify */
	private ApiServer.Reply newPass(ApiServer.Request r) {
		String phone = r.get("mobile");
		String pass = r.get("pass");
		Map<String, Object> u = store.userByPhone(phone);
		if (u == null) {
			return ApiServer.Reply.fail("该手机号未注册");
		}
		if (pass.length() < 6) {
			return ApiServer.Reply.fail("密码长度不能小于6位");
		}
		if (!useCode(phone, "2", r.get("verify"))) {
			return ApiServer.Reply.fail("验证码错误");
		}
		u.put("pass", pass);
		return ApiServer.Reply.ok("密码已重置", null);
	}

	/** uid -> UserInfo (getInfo, userCenter) */
	private ApiServer.Reply info(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("用户不存在");
		}
		return ApiServer.Reply.ok("", store.userView(u));
	}

	/** uid, city, match("109,114,720": 星期 1-7 + 两位小时 07-23) */
	private ApiServer.Reply saveUserMatch(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		List<String> codes = new ArrayList<String>();
		for (String code : r.get("match").split(",")) {
			code = code.trim();
			if (!code.matches("[1-7](0[7-9]|1\\d|2[0-3])")) {
				return ApiServer.Reply.fail("请选择时间");
			}
			codes.add(code);
		}
		String city = r.get("city");
		if (!city.isEmpty()) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("name", city);
			u.put("city", c);
			u.put("cityname", city);
		}
		u.put("match", codes);
		return ApiServer.Reply.ok("保存成功", null);
	}

	/** uid -> ["109","114",…] */
	private ApiServer.Reply getUserMatch(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		return ApiServer.Reply.ok("", u.get("match"));
	}

	/** 本周(周一 0 点起)各用户所得积分 */
	private Map<String, Integer> weekScores() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long since = c.getTimeInMillis() / 1000;
		Map<String, Integer> week = new HashMap<String, Integer>();
		for (Map<String, Object> log : store.scoreLog) {
			if (((Number) log.get("create_time")).longValue() >= since) {
				String uid = (String) log.get("uid");
				Integer old = week.get(uid);
				week.put(uid, (old == null ? 0 : old) + Store.num(log.get("score")));
			}
		}
		return week;
	}

	/** 按积分从高到低排好的用户 */
	private List<Map<String, Object>> ranked(final Map<String, Integer> week) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(store.users.values());
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return score(b, week) - score(a, week);
			}
		});
		return list;
	}

	private static int score(Map<String, Object> u, Map<String, Integer> week) {
		if (week == null) {
			return Store.num(u.get("score"));
		}
		Integer s = week.get(u.get("uid"));
		return s == null ? 0 : s;
	}

	/** pagenum -> [RankingListInfo]; 前 50 名, 一页 10 名 */
	private ApiServer.Reply rank(ApiServer.Request r, boolean weekly) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Integer> week = weekly ? weekScores() : null;
		for (Map<String, Object> u : ranked(week)) {
			if (list.size() == 50) {
				break;
			}
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("uid", u.get("uid"));
			v.put("score", String.valueOf(score(u, week)));
			v.put("nickname", u.get("nickname"));
			v.put("avatar", u.get("avatar"));
			list.add(v);
		}
		return ApiServer.Reply.ok("", Lists.page(list, r.page()));
	}

	/** uid -> {my: 总排名} */
	private ApiServer.Reply myTotal(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		int my = 1;
		for (Map<String, Object> o : store.users.values()) {
			if (Store.num(o.get("score")) > Store.num(u.get("score"))) {
				my++;
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("my", my);
		return ApiServer.Reply.ok("", data);
	}
}
