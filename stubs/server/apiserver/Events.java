// Stands in for the app's API server (test only): official events (detail, participants, join, follow, voucher, comments), coins, gift exchanges and delivery addresses.
package apiserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 娱乐页的接口: 官方活动、鱼币、礼品兑换、收货地址。
 * 用户记录里另存 tox_logs(鱼币记录), proofs(活动凭证), exchanges(兑换记录), areas(收货地址); 活动记录里另存 comments(评论)。
 */
final class Events {

	private final Store store;
	/** 评论、兑换、地址共用的编号 */
	private int nextId = 1;

	private Events(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final Events e = new Events(s.store);
		s.on("app/act/actView", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.detail(r); }
		});
		s.on("app/act/user", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.participants(r); }
		});
		s.on("app/act/addAct", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.join(r); }
		});
		s.on("app/act/outAct", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.quit(r); }
		});
		s.on("app/act/follow", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.follow(r, true); }
		});
		s.on("app/act/delFollow", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.follow(r, false); }
		});
		s.on("app/Callback/topAct", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.link(r); }
		});
		s.on("app/act/uProve", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.prove(r); }
		});
		s.on("app/act/reply", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.comments(r); }
		});
		s.on("app/act/comment", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.comment(r); }
		});
		s.on("app/shop/buy", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.buy(r); }
		});
		s.on("app/shop/myDuihuan", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.exchanges(r); }
		});
		s.on("app/wallet/toxMoneyDetail", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.coins(r); }
		});
		s.on("app/member/area", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.areas(r); }
		});
		s.on("app/member/addArea", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return e.addArea(r); }
		});
	}

	private Map<String, Object> event(String id) {
		for (Map<String, Object> ev : store.events) {
			if (ev.get("id").equals(id)) {
				return ev;
			}
		}
		return null;
	}

	/** 鱼币增减(change 为负是支出), 记入 tox_logs */
	static void addCoins(Map<String, Object> u, int change, String reason) {
		Store.change(u, "tox_money", "tox_logs", BigDecimal.valueOf(change), reason).put("tox_money", String.valueOf(Math.abs(change)));
	}

	private static int coins(Map<String, Object> u) {
		return Integer.parseInt((String) u.get("tox_money"));
	}

	private boolean hasProof(Map<String, Object> u, String id) {
		for (Map<String, Object> p : Store.list(u, "proofs")) {
			if (id.equals(p.get("id"))) {
				return true;
			}
		}
		return false;
	}

	/** id, uid -> OfficialEventsDetailInfo */
	private ApiServer.Reply detail(ApiServer.Request r) {
		Map<String, Object> ev = event(r.get("id"));
		if (ev == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		String uid = r.get("uid");
		Map<String, Object> u = store.users.get(uid);
		Map<String, Object> v = new LinkedHashMap<String, Object>(ev);
		v.keySet().removeAll(Arrays.asList("users", "followers", "comments", "link"));
		v.put("user_count", ((List<?>) ev.get("users")).size());
		v.put("follow_count", ((List<?>) ev.get("followers")).size());
		v.put("reply_count", Store.list(ev, "comments").size());
		v.put("is_follow", ((List<?>) ev.get("followers")).contains(uid) ? 1 : 0);
		v.put("is_join", ((List<?>) ev.get("users")).contains(uid) ? 1 : 0);
		v.put("is_set", u != null && hasProof(u, r.get("id")) ? 1 : 0);
		return ApiServer.Reply.ok("", v);
	}

	/** id, pagenum -> [OfficialEventsUserInfo], 先加入的在前 */
	private ApiServer.Reply participants(ApiServer.Request r) {
		Map<String, Object> ev = event(r.get("id"));
		if (ev == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object uid : Lists.page((List<?>) ev.get("users"), r.page())) {
			Map<String, Object> u = store.users.get(uid);
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("uid", uid);
			v.put("avatar", u.get("avatar"));
			v.put("nickname", u.get("nickname"));
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}

	/** id, uid: 报名, 有报名费时扣鱼币 */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply join(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		Map<String, Object> ev = event(r.get("id"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (ev == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		List<String> users = (List<String>) ev.get("users");
		if (users.contains(u.get("uid"))) {
			return ApiServer.Reply.fail("您已报名该活动");
		}
		int fee = Store.num(ev.get("entry_fee"));
		if (coins(u) < fee) {
			return ApiServer.Reply.fail("鱼币不足");
		}
		if (fee > 0) {
			addCoins(u, -fee, "活动报名费：" + ev.get("title"));
		}
		users.add((String) u.get("uid"));
		return ApiServer.Reply.ok("报名成功", null);
	}

	/** id, uid: 退出活动 */
	private ApiServer.Reply quit(ApiServer.Request r) {
		Map<String, Object> ev = event(r.get("id"));
		if (ev == null || !((List<?>) ev.get("users")).remove(r.get("uid"))) {
			return ApiServer.Reply.fail("您没有报名该活动");
		}
		return ApiServer.Reply.ok("已退出活动", null);
	}

	/** id, uid: 关注(follow) / 取消关注(delFollow) */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply follow(ApiServer.Request r, boolean on) {
		Map<String, Object> ev = event(r.get("id"));
		String uid = r.get("uid");
		if (!store.users.containsKey(uid)) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (ev == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		List<String> followers = (List<String>) ev.get("followers");
		followers.remove(uid);
		if (on) {
			followers.add(uid);
		}
		return ApiServer.Reply.ok(on ? "关注成功" : "已取消关注", null);
	}

	/** id, uid -> {link}: 线上活动的页面 */
	private ApiServer.Reply link(ApiServer.Request r) {
		Map<String, Object> ev = event(r.get("id"));
		if (ev == null || ev.get("link") == null) {
			return ApiServer.Reply.ok("", null);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("link", ev.get("link"));
		return ApiServer.Reply.ok("", data);
	}

	/** id, uid, content, [image1, image2 文件]: 上传活动凭证 */
	private ApiServer.Reply prove(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (event(r.get("id")) == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		if (r.get("content").isEmpty()) {
			return ApiServer.Reply.fail("请输入活动的描述或者标题");
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("id", r.get("id"));
		p.put("content", r.get("content"));
		p.put("image1", r.files.get("image1"));
		p.put("image2", r.files.get("image2"));
		p.put("create_time", Store.now());
		Store.list(u, "proofs").add(p);
		return ApiServer.Reply.ok("凭证已上传", null);
	}

	/** id, pagenum -> [EntertainmentReviewInfo], 最新的在前 */
	private ApiServer.Reply comments(ApiServer.Request r) {
		Map<String, Object> ev = event(r.get("id"));
		if (ev == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(Store.list(ev, "comments"));
		Collections.reverse(all);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Lists.page(all, r.page())) {
			Map<String, Object> v = new LinkedHashMap<String, Object>(c);
			Map<String, Object> u = store.users.get(c.get("uid"));
			v.put("nickname", u.get("nickname"));
			v.put("avatar", u.get("avatar"));
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}

	/** uid, id, content: 评论活动 */
	private ApiServer.Reply comment(ApiServer.Request r) {
		Map<String, Object> ev = event(r.get("id"));
		if (!store.users.containsKey(r.get("uid"))) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (ev == null) {
			return ApiServer.Reply.fail("活动不存在");
		}
		if (r.get("content").isEmpty()) {
			return ApiServer.Reply.fail("说点什么吧");
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", String.valueOf(nextId++));
		c.put("uid", r.get("uid"));
		c.put("content", r.get("content"));
		c.put("create_time", Store.now());
		Store.list(ev, "comments").add(c);
		return ApiServer.Reply.ok("评论成功", null);
	}

	/** shops_id, uid, address_id: 用鱼币兑换礼品 */
	private ApiServer.Reply buy(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		Map<String, Object> gift = null;
		for (Map<String, Object> g : store.gifts) {
			if (g.get("id").equals(r.get("shops_id"))) {
				gift = g;
			}
		}
		if (gift == null) {
			return ApiServer.Reply.fail("礼品不存在");
		}
		Map<String, Object> address = null;
		for (Map<String, Object> a : Store.list(u, "areas")) {
			if (a.get("id").equals(r.get("address_id"))) {
				address = a;
			}
		}
		if (address == null) {
			return ApiServer.Reply.fail("请选择收货地址");
		}
		int left = Integer.parseInt((String) gift.get("goods_num"));
		if (left < 1) {
			return ApiServer.Reply.fail("礼品已兑完");
		}
		int price = Integer.parseInt((String) gift.get("tox_money"));
		if (coins(u) < price) {
			return ApiServer.Reply.fail("鱼币不足");
		}
		gift.put("goods_num", String.valueOf(left - 1));
		addCoins(u, -price, "兑换礼品：" + gift.get("name"));
		Map<String, Object> x = new LinkedHashMap<String, Object>();
		x.put("id", String.valueOf(nextId++));
		x.put("shops_id", gift.get("id"));
		x.put("name", gift.get("name"));
		x.put("description", gift.get("description"));
		x.put("image", gift.get("image"));
		x.put("create_time", Store.now());
		x.put("status", "0");
		x.put("address_id", address.get("id"));
		Store.list(u, "exchanges").add(x);
		return ApiServer.Reply.ok("兑换成功", null);
	}

	/** pagenum, uid -> [MyExchangeInfo], 最新的在前 */
	private ApiServer.Reply exchanges(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(Store.list(u, "exchanges"));
		Collections.reverse(all);
		return ApiServer.Reply.ok("", Lists.page(all, r.page()));
	}

	/** uid -> {tox_money, logs: [MyMoneyInfo], 最新的在前} */
	private ApiServer.Reply coins(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>(Store.list(u, "tox_logs"));
		Collections.reverse(logs);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("tox_money", u.get("tox_money"));
		data.put("logs", logs);
		return ApiServer.Reply.ok("", data);
	}

	/** uid, pagenum -> [AddressInfo]; 一页 10 个 */
	private ApiServer.Reply areas(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		return ApiServer.Reply.ok("", Lists.page(new ArrayList<Map<String, Object>>(Store.list(u, "areas")), r.page()));
	}

	/** uid, mobile, name, poscode, area, detail -> AddressInfo(detail 为地区加详细地址) */
	private ApiServer.Reply addArea(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (r.get("name").isEmpty() || r.get("area").isEmpty() || r.get("detail").isEmpty()) {
			return ApiServer.Reply.fail("请填写完整的收货地址");
		}
		if (!r.get("mobile").matches("1\\d{10}")) {
			return ApiServer.Reply.fail("电话号码的格式不正确");
		}
		if (!r.get("poscode").matches("\\d{6}")) {
			return ApiServer.Reply.fail("邮编为六位数的数字组成");
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", String.valueOf(nextId++));
		a.put("name", r.get("name"));
		a.put("mobile", r.get("mobile"));
		a.put("detail", r.get("area") + r.get("detail"));
		a.put("poscode", r.get("poscode"));
		Store.list(u, "areas").add(a);
		return ApiServer.Reply.ok("添加成功", a);
	}
}
