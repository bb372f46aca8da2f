// Stands in for the app's API server (test only): the task records (my accepted and released tasks), the task log, entrants, accepting, closing, cancelling, deleting and paying.
package apiserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 任务记录的接口, 用 Tasks 里说明的任务记录的键(status, accepted, states, logs)。
 * states 里只存 "0" 已报名、"1" 已接受、"4" 已结算、"-1" 已取消; 已接受的人给出的状态随任务时段而变:
 * 开始前 "1" 等待开始, 时段内 "2" 进行中, 结束后 "3" 等打款。
 * 钱包: 用户记录的 money(元, 字符串)和 money_logs; 打款按任务的价格, 分也照付。
 * 打款时做任务的人还得 score(经验, 记入 scoreLog 供周排行)和鱼币, 价格每一整元各一。
 */
final class TaskRecords {

	private final Store store;
	/** 从自己的任务记录里删除了任务的 "任务id/uid" */
	private final Set<String> deleted = new HashSet<String>();

	private TaskRecords(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final TaskRecords t = new TaskRecords(s.store);
		s.on("app/task/myAccTask", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.myAccTask(r); }
		});
		s.on("app/task/myPostTask", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.myPostTask(r); }
		});
		s.on("app/task/taskDetailWithLog", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.detailWithLog(r); }
		});
		s.on("app/task/cancelTask", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.cancelTask(r); }
		});
		s.on("app/task/delTaskAccept", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.delTaskAccept(r); }
		});
		s.on("app/task/deleteTask", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.deleteTask(r); }
		});
		s.on("app/task/taskUser", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.taskUser(r); }
		});
		s.on("app/task/allow", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.allow(r); }
		});
		s.on("app/task/confirmTask", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.confirmTask(r); }
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> states(Map<String, Object> task) {
		return (Map<String, String>) task.get("states");
	}

	/** 报名者在任务上的状态(见上), 没报名为 null */
	private static String state(Map<String, Object> task, String uid) {
		String s = states(task).get(uid);
		if (!"1".equals(s)) {
			return s;
		}
		long now = Store.now();
		return now < (Long) task.get("start_time") ? "1" : now < (Long) task.get("end_time") ? "2" : "3";
	}

	/** 报名中或进行中的任务, 按报名者的状态重定: 有已接受的为 "1", 都已结算为 "2", 否则 "0" */
	private static void settle(Map<String, Object> task) {
		if ("0".equals(task.get("status")) || "1".equals(task.get("status"))) {
			Map<String, String> states = states(task);
			task.put("status", states.containsValue("1") ? "1" : states.containsValue("4") ? "2" : "0");
		}
	}

	private static String nick(Map<String, Object> u) {
		return "{" + u.get("nickname") + "}";
	}

	/** 我的任务记录里的一页, 最新的在前 */
	private List<Map<String, Object>> mine(ApiServer.Request r, boolean posted) {
		String uid = r.get("uid");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : store.tasks) {
			if (!deleted.contains(t.get("id") + "/" + uid)
					&& (posted ? uid.equals(t.get("uid")) : states(t).containsKey(uid))) {
				found.add(t);
			}
		}
		Collections.reverse(found);
		return Lists.page(found, r.page());
	}

	/** pagenum, uid -> [MyAcceptTaskInfo]: 我报名的任务, status 为我的状态 */
	private ApiServer.Reply myAccTask(ApiServer.Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : mine(r, false)) {
			Map<String, Object> v = Lists.taskView(store, t, r.get("uid"));
			v.put("title", t.get("content"));
			v.put("status", state(t, r.get("uid")));
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}

	/** pagenum, uid -> [MyPushTaskInfo]: 我发布的任务 */
	private ApiServer.Reply myPostTask(ApiServer.Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : mine(r, true)) {
			list.add(Lists.taskView(store, t, r.get("uid")));
		}
		return ApiServer.Reply.ok("", list);
	}

	/** id, uid -> {to_uid: 对方(发布人看时为第一个未打款的已接受者, 没有则为最后打款的), view_type: release / accept, logs: [TaskDetailLogInfo]} */
	private ApiServer.Reply detailWithLog(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		String uid = r.get("uid");
		if (t == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		String to = "";
		if (uid.equals(t.get("uid"))) {
			for (Map.Entry<String, String> e : states(t).entrySet()) {
				if (e.getValue().equals("1") || e.getValue().equals("4")) {
					to = e.getKey();
				}
				if (e.getValue().equals("1")) {
					break;
				}
			}
		} else if (states(t).containsKey(uid)) {
			to = (String) t.get("uid");
		} else {
			return ApiServer.Reply.fail("这不是你的任务");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("to_uid", to);
		data.put("view_type", uid.equals(t.get("uid")) ? "release" : "accept");
		data.put("logs", t.get("logs"));
		return ApiServer.Reply.ok("", data);
	}

	/** id, uid, type("1" 发布人关闭任务 / "0" 报名者取消), reason -> 无 */
	private ApiServer.Reply cancelTask(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (t == null || u == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		if (!"1".equals(r.get("type"))) {
			return cancelSignUp(t, u, r.get("reason"));
		}
		if (!u.get("uid").equals(t.get("uid"))) {
			return ApiServer.Reply.fail("只有发布人可以关闭任务");
		}
		if (!"0".equals(t.get("status")) && !"1".equals(t.get("status"))) {
			return ApiServer.Reply.fail("任务已经结束了");
		}
		t.put("status", "3");
		for (Map.Entry<String, String> e : states(t).entrySet()) {
			if (e.getValue().equals("0") || e.getValue().equals("1")) {
				e.setValue("-1");
			}
		}
		Tasks.log(t, (String) u.get("uid"), "3", nick(u) + " 关闭了任务");
		return ApiServer.Reply.ok("任务已关闭", null);
	}

	/** id, uid, content(理由) -> 无: 取消报名 */
	private ApiServer.Reply delTaskAccept(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (t == null || u == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		return cancelSignUp(t, u, r.get("content"));
	}

	private ApiServer.Reply cancelSignUp(Map<String, Object> t, Map<String, Object> u, String reason) {
		String uid = (String) u.get("uid");
		String s = states(t).get(uid);
		if (!"0".equals(s) && !"1".equals(s)) {
			return ApiServer.Reply.fail(s == null ? "你没有报名该任务" : "该任务已不能取消");
		}
		states(t).put(uid, "-1");
		settle(t);
		Tasks.log(t, uid, "-1", nick(u) + (s.equals("0") ? " 取消了报名" : " 取消了任务") + (reason.isEmpty() ? "" : "：" + reason));
		return ApiServer.Reply.ok(s.equals("0") ? "已取消报名" : "已取消任务", null);
	}

	/** id, uid -> 无: 从我的任务记录里删除已结束的任务 */
	private ApiServer.Reply deleteTask(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		String uid = r.get("uid");
		if (t == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		boolean over = uid.equals(t.get("uid")) ? "2".equals(t.get("status")) || "3".equals(t.get("status"))
				: "4".equals(states(t).get(uid));
		if (!over) {
			return ApiServer.Reply.fail("任务还没有结束，不能删除");
		}
		deleted.add(t.get("id") + "/" + uid);
		Tasks.log(t, uid, "5", nick(store.users.get(uid)) + " 删除了任务记录");
		return ApiServer.Reply.ok("删除成功", null);
	}

	/** pagenum, id -> [PartnerInfo]: 报名者, 按报名先后, status 为其状态 */
	private ApiServer.Reply taskUser(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		if (t == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String uid : Lists.page(new ArrayList<String>(states(t).keySet()), r.page())) {
			Map<String, Object> u = store.userView(store.users.get(uid));
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("id", t.get("id"));
			v.put("uid", uid);
			v.put("nickname", u.get("nickname"));
			v.put("avatar", u.get("avatar"));
			v.put("title", u.get("title"));
			v.put("credit", u.get("credit"));
			v.put("status", state(t, uid));
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}

	/** uid(报名者), id -> 无: 发布人接受一位报名者 */
	private ApiServer.Reply allow(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		String uid = r.get("uid");
		if (t == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		if (!"0".equals(states(t).get(uid))) {
			return ApiServer.Reply.fail("对方没有在等你接受");
		}
		if (!"0".equals(t.get("status")) && !"1".equals(t.get("status"))) {
			return ApiServer.Reply.fail("任务已经结束了");
		}
		int taken = Collections.frequency(states(t).values(), "1") + Collections.frequency(states(t).values(), "4");
		if (taken >= Integer.parseInt((String) t.get("user_count"))) {
			return ApiServer.Reply.fail("需要的人数已满");
		}
		states(t).put(uid, "1");
		settle(t);
		Tasks.handled(store, t.get("uid"), t, "5");
		Tasks.message(store, (String) t.get("uid"), uid, t, "6", "完成任务后请打款: " + t.get("content"));
		Tasks.message(store, uid, (String) t.get("uid"), t, "7", "你已被接受: " + t.get("content"));
		Tasks.log(t, (String) t.get("uid"), "1", nick(store.users.get(t.get("uid"))) + " 接受了 " + nick(store.users.get(uid)));
		return ApiServer.Reply.ok("已接受", null);
	}

	/** uid(做任务的人), id -> 无: 确认打款, 佣金记入对方钱包, 对方得经验和鱼币 */
	private ApiServer.Reply confirmTask(ApiServer.Request r) {
		Map<String, Object> t = Tasks.task(store, r.get("id"));
		Map<String, Object> worker = store.users.get(r.get("uid"));
		if (t == null || worker == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		String s = states(t).get(worker.get("uid"));
		if (!"1".equals(s)) {
			return ApiServer.Reply.fail("4".equals(s) ? "已经打过款了" : "对方还没有被你接受");
		}
		BigDecimal pay = new BigDecimal((String) t.get("money"));
		states(t).put((String) worker.get("uid"), "4");
		settle(t);
		Account.change(worker, pay, "任务报酬");
		// 做任务得经验和鱼币: 价格的每一整元一分、一个
		int earned = pay.intValue();
		if (earned > 0) {
			worker.put("score", Store.num(worker.get("score")) + earned);
			Map<String, Object> score = new LinkedHashMap<String, Object>();
			score.put("uid", worker.get("uid"));
			score.put("score", earned);
			score.put("create_time", Store.now());
			store.scoreLog.add(score);
			Events.addCoins(worker, earned, "完成任务");
		}
		Tasks.handled(store, t.get("uid"), t, "6");
		Tasks.handled(store, worker.get("uid"), t, "7");
		Tasks.log(t, (String) t.get("uid"), "4", nick(store.users.get(t.get("uid"))) + " 确认打款 ￥" + pay.toPlainString() + " 给 " + nick(worker));
		return ApiServer.Reply.ok("打款成功", null);
	}
}
