// Stands in for the app's API server (test only): the personal centre's endpoints (profile, identity verification, wallet, withdrawals, recharge).
package apiserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心的接口: 修改资料、实名认证、钱包(余额、明细、提现、绑定支付宝、提现记录、充值)。
 * 用户记录里: money 余额(元的字符串, 任务报酬可带两位小数), money_logs 钱包明细, account 绑定的账户, tokenType 已提交的认证类型。
 */
final class Account {

	private final Store store;
	/** 提现记录(WithdrawListInfo 的字段), 按先后 */
	private final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();
	/** 认证资料(UserTokenInfo 的字段), 按先后 */
	private final List<Map<String, Object>> tokens = new ArrayList<Map<String, Object>>();

	private Account(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final Account a = new Account(s.store);
		s.on("app/member/updateUser", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.updateUser(r); }
		});
		s.on("app/member/userToken", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.userToken(r); }
		});
		s.on("app/member/tokenUid", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.token(r, "uid"); }
		});
		s.on("app/member/tokenXid", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.token(r, "xid"); }
		});
		s.on("app/Wallet/getAccount", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.getAccount(r); }
		});
		s.on("app/wallet/walletDetail", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.walletDetail(r); }
		});
		s.on("app/Wallet/withdraw", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.withdraw(r); }
		});
		s.on("app/Wallet/bindAccount", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.bindAccount(r); }
		});
		s.on("app/Wallet/withdrawList", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.withdrawList(r); }
		});
		s.on("app/wallet/recharge", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return a.recharge(r); }
		});
	}

	/** 余额(元) */
	static BigDecimal money(Map<String, Object> u) {
		Object m = u.get("money");
		return m == null ? BigDecimal.ZERO : new BigDecimal((String) m);
	}

	/** 余额加上 change(负数为支出), 记入钱包明细 money_logs */
	static void change(Map<String, Object> u, BigDecimal change, String reason) {
		Store.change(u, "money", "money_logs", change, reason);
	}

	/** uid, [image 文件], age, nickname, [cityname], sex(1 男 / 2 女) -> UserInfo */
	private ApiServer.Reply updateUser(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (r.get("nickname").isEmpty()) {
			return ApiServer.Reply.fail("请输入昵称");
		}
		if (!r.get("sex").matches("[12]")) {
			return ApiServer.Reply.fail("性别只能是“男”或者“女”");
		}
		u.put("nickname", r.get("nickname"));
		u.put("age", r.get("age"));
		u.put("sex", Integer.parseInt(r.get("sex")));
		if (!r.get("cityname").isEmpty()) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("name", r.get("cityname"));
			u.put("city", c);
			u.put("cityname", r.get("cityname"));
		}
		if (r.files.containsKey("image")) {
			u.put("avatar", r.files.get("image"));
		}
		return ApiServer.Reply.ok("保存成功", store.userView(u));
	}

	/** uid, type(uid 身份证 / xid 学生证; 没有时为 uid) -> UserTokenInfo; 还没提交过时没有 data */
	private ApiServer.Reply userToken(ApiServer.Request r) {
		String type = r.get("type").isEmpty() ? "uid" : r.get("type");
		for (Map<String, Object> t : tokens) {
			if (t.get("uid").equals(r.get("uid")) && t.get("type").equals(type)) {
				return ApiServer.Reply.ok("", t);
			}
		}
		return ApiServer.Reply.ok("", null);
	}

	/** uid, name, number, image1 文件, image2 文件 (tokenUid 身份证, tokenXid 学生证) */
	private ApiServer.Reply token(ApiServer.Request r, String type) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (r.get("name").isEmpty() || r.get("number").isEmpty()) {
			return ApiServer.Reply.fail("请填写姓名和证件号码");
		}
		if (!r.files.containsKey("image1") || !r.files.containsKey("image2")) {
			return ApiServer.Reply.fail("请上传证件照片");
		}
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("id", String.valueOf(tokens.size() + 1));
		t.put("uid", u.get("uid"));
		t.put("type", type);
		t.put("name", r.get("name"));
		t.put("number", r.get("number"));
		t.put("image1", r.files.get("image1"));
		t.put("image2", r.files.get("image2"));
		t.put("create_time", Store.now());
		// 0 待审核
		t.put("status", "0");
		tokens.add(t);
		u.put("tokenType", type);
		return ApiServer.Reply.ok("提交成功，请等待审核", null);
	}

	/** uid -> AccountWalletInfo {uid, money, ctype, name, card} */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply getAccount(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("uid", u.get("uid"));
		data.put("money", money(u).toPlainString());
		Map<String, Object> account = (Map<String, Object>) u.get("account");
		if (account != null) {
			data.putAll(account);
		}
		return ApiServer.Reply.ok("", data);
	}

	/** uid -> {money, logs: [MyMoneyInfo], 最新的在前} */
	private ApiServer.Reply walletDetail(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		List<Map<String, Object>> logs = new ArrayList<Map<String, Object>>(Store.list(u, "money_logs"));
		Collections.reverse(logs);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("money", money(u).toPlainString());
		data.put("logs", logs);
		return ApiServer.Reply.ok("", data);
	}

	/** uid, money(整数, 元), password(登录密码); 没有绑定账户时 ret 200 */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply withdraw(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (!u.get("pass").equals(r.get("password"))) {
			return ApiServer.Reply.fail("密码错误");
		}
		Map<String, Object> account = (Map<String, Object>) u.get("account");
		if (account == null) {
			return new ApiServer.Reply(200, "请先绑定支付宝", null);
		}
		if (!r.get("money").matches("[1-9]\\d{0,8}")) {
			return ApiServer.Reply.fail("每一次提现不能小于1元");
		}
		BigDecimal amount = new BigDecimal(r.get("money"));
		if (amount.compareTo(money(u)) > 0) {
			return ApiServer.Reply.fail("提现金额不能大于余额");
		}
		change(u, amount.negate(), "提现到支付宝");
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("id", String.valueOf(withdrawals.size() + 1));
		w.put("uid", u.get("uid"));
		w.put("money", r.get("money"));
		w.put("bank", account.get("ctype"));
		w.put("card", account.get("card"));
		w.put("name", account.get("name"));
		w.put("status", "0");
		w.put("comment", "处理中");
		w.put("create_time", Store.now());
		withdrawals.add(w);
		return ApiServer.Reply.ok("提现申请已提交", null);
	}

	/** uid, ctype(2 支付宝), name(姓名), card(账号), password(登录密码) */
	private ApiServer.Reply bindAccount(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (r.get("name").isEmpty() || r.get("card").isEmpty()) {
			return ApiServer.Reply.fail("请输入支付宝帐号和姓名");
		}
		if (!u.get("pass").equals(r.get("password"))) {
			return ApiServer.Reply.fail("密码错误");
		}
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("ctype", r.get("ctype"));
		account.put("name", r.get("name"));
		account.put("card", r.get("card"));
		u.put("account", account);
		return ApiServer.Reply.ok("绑定成功", null);
	}

	/** uid, page -> [WithdrawListInfo], 最新的在前 */
	private ApiServer.Reply withdrawList(ApiServer.Request r) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : withdrawals) {
			if (w.get("uid").equals(r.get("uid"))) {
				mine.add(0, w);
			}
		}
		int page;
		try {
			page = Math.max(1, Integer.parseInt(r.get("page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		return ApiServer.Reply.ok("", Lists.page(mine, page));
	}

	/** uid, money: 支付服务没有接入, 总是回答未支付, 余额不变 */
	private ApiServer.Reply recharge(ApiServer.Request r) {
		if (store.users.get(r.get("uid")) == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		return ApiServer.Reply.fail("未完成支付，充值未到账");
	}
}
