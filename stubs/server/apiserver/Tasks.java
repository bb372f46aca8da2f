// Stands in for the app's API server (test only): the task square's endpoints (release, sign up, detail, replies) and the invitation ranking.
package apiserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 任务广场的接口。任务记录(Store.tasks 的元素)的键:
 * <ul>
 * <li>id, uid(发布人), content, hide, money(元, 字符串), user_count(需要人数, 字符串), mobile,
 * start_time, end_time, create_time(秒), image: [{path, width, height, m_path}]</li>
 * <li>status: 任务的状态, 即 TaskRecordReleasedAdapter 和 TaskDetailActivity2(flag "release")读的值:
 * "0" 报名中(接受任务), "1" 进行中(已接受了报名者), "2" 完成(已打款), "3" 结束(发布人关闭), 其他如 "-1" 失败</li>
 * <li>city: 发布人发布时的城市(cityname), 广场按它筛选; 只在服务器里用</li>
 * <li>accepted: 报名者 uid 列表, 按报名先后; is_accept、users_count、用户的"接受任务"数都由它来</li>
 * <li>states: 报名者 uid -> 此人在该任务上的状态, 即 TaskRecordAcceptAdapter、EntrantsListAdapter 和
 * TaskDetailActivity2(flag "accept")读的值: "0" 已报名等发布人接受, "1" 已被接受等开始, "2" 进行中,
 * "3" 等打款, "4" 已结算, "-1" 已取消</li>
 * <li>logs: 任务日志 [TaskDetailLogInfo: id, task_id, uid, type, content, create_time], 按先后;
 * content 里 {…} 显示为黑色, type "7" 的一行突出显示。用 log(...) 添加</li>
 * <li>replies: 评论 [{id, task_id, uid, content, create_time}], 按先后</li>
 * </ul>
 * 发布时匹配到的朋友收到 type "4" 的邀请消息, 有人报名时发布人收到 type "5" 的消息(见 message(...))。
 */
final class Tasks {

	private final Store store;
	private int nextTaskId = 1;
	private int nextId = 1;

	private Tasks(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final Tasks t = new Tasks(s.store);
		s.on("app/task/post", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.post(r); }
		});
		s.on("app/task/taskAccept", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.accept(r); }
		});
		s.on("app/task/taskDetail", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.detail(r); }
		});
		s.on("app/task/view", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.view(r); }
		});
		s.on("app/task/doReply", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.reply(r); }
		});
		s.on("app/member/recommendRank", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return t.recommendRank(); }
		});
	}

	/** id 对应的任务, 没有则为 null */
	static Map<String, Object> task(Store store, String id) {
		for (Map<String, Object> t : store.tasks) {
			if (t.get("id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** 用户没登录或任务不存在时的回答, 都在时为 null */
	static ApiServer.Reply missing(Map<String, Object> user, Map<String, Object> task) {
		if (user == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		return task == null ? ApiServer.Reply.fail("任务不存在") : null;
	}

	/** 给任务记一条日志; content 里用 {…} 标出人名等 */
	@SuppressWarnings("unchecked")
	static void log(Map<String, Object> task, String uid, String type, String content) {
		List<Map<String, Object>> logs = (List<Map<String, Object>>) task.get("logs");
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		l.put("id", String.valueOf(logs.size() + 1));
		l.put("task_id", task.get("id"));
		l.put("uid", uid);
		l.put("type", type);
		l.put("content", content);
		l.put("create_time", Store.now());
		logs.add(l);
	}

	private static long seconds(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** uid, content, hide, user_count, money, mobile, start_time, end_time(秒) -> 匹配到的朋友数 */
	private ApiServer.Reply post(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		long start = seconds(r.get("start_time"));
		long end = seconds(r.get("end_time"));
		int count;
		double money;
		try {
			count = Integer.parseInt(r.get("user_count"));
			money = Double.parseDouble(r.get("money"));
		} catch (NumberFormatException e) {
			return ApiServer.Reply.fail("请输入正确的人数和佣金");
		}
		if (r.get("content").isEmpty()) {
			return ApiServer.Reply.fail("请输入任务内容");
		}
		if (start <= 0 || end <= start) {
			return ApiServer.Reply.fail("结束时间必须大于开始时间");
		}
		if (count < 1 || money < 0) {
			return ApiServer.Reply.fail("请输入正确的人数和佣金");
		}
		if (!r.get("mobile").matches("1\\d{10}")) {
			return ApiServer.Reply.fail("电话号码的格式不正确");
		}
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("id", String.valueOf(nextTaskId++));
		t.put("uid", u.get("uid"));
		t.put("content", r.get("content"));
		t.put("hide", r.get("hide"));
		t.put("money", String.format(Locale.ROOT, "%.2f", money));
		t.put("user_count", String.valueOf(count));
		t.put("mobile", r.get("mobile"));
		t.put("start_time", start);
		t.put("end_time", end);
		t.put("create_time", Store.now());
		t.put("status", "0");
		t.put("image", new ArrayList<Map<String, Object>>());
		t.put("city", u.get("cityname"));
		t.put("accepted", new ArrayList<String>());
		t.put("states", new LinkedHashMap<String, String>());
		t.put("logs", new ArrayList<Map<String, Object>>());
		t.put("replies", new ArrayList<Map<String, Object>>());
		store.tasks.add(t);
		log(t, (String) u.get("uid"), "0", "{" + u.get("nickname") + "} 发布了任务");
		List<String> friends = matches(u, start, end);
		for (String friend : friends) {
			message(store, friend, (String) u.get("uid"), t, "4", "邀请你报名任务: " + t.get("content"));
		}
		return ApiServer.Reply.ok("发布成功", friends.size());
	}

	/**
	 * 发一条消息中心的任务消息(MessageCenterInfo): type "4" 邀请报名(发给匹配到的朋友), "5" 有人报名(发给发布人, uid 为报名者),
	 * "6" 待打款(发给发布人, uid 为被接受的人), "7" 等待打款(发给被接受的人); act_status "0" 未处理, 处理后(报名了、接受了、打款了)置为 "1"。
	 */
	static void message(Store store, String to, String from, Map<String, Object> task, String type, String content) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", String.valueOf(store.messages.size() + 1));
		m.put("type", type);
		m.put("act_status", "0");
		m.put("share_id", task.get("id"));
		m.put("uid", from);
		m.put("content", content);
		m.put("create_time", Store.now());
		m.put("to", to);
		store.messages.add(m);
	}

	/** 发给 to 的、该任务的 type 消息都已处理(act_status "1") */
	static void handled(Store store, Object to, Map<String, Object> task, String type) {
		for (Map<String, Object> m : store.messages) {
			if (type.equals(m.get("type")) && to.equals(m.get("to")) && task.get("id").equals(m.get("share_id"))) {
				m.put("act_status", "1");
			}
		}
	}

	/** 空闲时间(星期 1-7 + 两位小时)落在任务时段里、与发布人同城(发布人有城市时)的其他用户 */
	@SuppressWarnings("unchecked")
	private List<String> matches(Map<String, Object> poster, long start, long end) {
		Set<String> codes = new HashSet<String>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(start * 1000);
		// 一周的每个小时最多出现一次
		for (int i = 0; i < 7 * 24 && c.getTimeInMillis() < end * 1000; i++) {
			int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			codes.add(String.format(Locale.ROOT, "%d%02d", week, c.get(Calendar.HOUR_OF_DAY)));
			c.add(Calendar.HOUR_OF_DAY, 1);
		}
		Object city = poster.get("cityname");
		List<String> found = new ArrayList<String>();
		for (Map<String, Object> o : store.users.values()) {
			List<String> match = (List<String>) o.get("match");
			if (o == poster || match == null || (city != null && !city.equals(o.get("cityname")))) {
				continue;
			}
			if (!Collections.disjoint(match, codes)) {
				found.add((String) o.get("uid"));
			}
		}
		return found;
	}

	/** id, uid -> 报名 */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply accept(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		Map<String, Object> t = task(store, r.get("id"));
		ApiServer.Reply missing = missing(u, t);
		if (missing != null) {
			return missing;
		}
		String uid = (String) u.get("uid");
		List<String> accepted = (List<String>) t.get("accepted");
		if (uid.equals(t.get("uid"))) {
			return ApiServer.Reply.fail("不能报名自己发布的任务");
		}
		if (accepted.contains(uid)) {
			return ApiServer.Reply.fail("你已报名该任务");
		}
		if (!"0".equals(t.get("status"))) {
			return ApiServer.Reply.fail("该任务已停止报名");
		}
		accepted.add(uid);
		((Map<String, String>) t.get("states")).put(uid, "0");
		handled(store, uid, t, "4");
		message(store, (String) t.get("uid"), uid, t, "5", "报名了你的任务: " + t.get("content"));
		log(t, uid, "0", "{" + u.get("nickname") + "} 报名了任务");
		return ApiServer.Reply.ok("报名成功", null);
	}

	/** task_id, [pagenum] -> {task: TaskListInfo, reply: [ReplyTaskInfo]}; 评论按先后分页 */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply detail(ApiServer.Request r) {
		Map<String, Object> t = task(store, r.get("task_id"));
		if (t == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> reply : Lists.page((List<Map<String, Object>>) t.get("replies"), r.page())) {
			page.add(replyView(reply));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("task", Lists.taskView(store, t, ""));
		data.put("reply", page);
		return ApiServer.Reply.ok("", data);
	}

	/** id, uid -> TaskListInfo */
	private ApiServer.Reply view(ApiServer.Request r) {
		Map<String, Object> t = task(store, r.get("id"));
		if (t == null) {
			return ApiServer.Reply.fail("任务不存在");
		}
		return ApiServer.Reply.ok("", Lists.taskView(store, t, r.get("uid")));
	}

	private Map<String, Object> replyView(Map<String, Object> reply) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(reply);
		Map<String, Object> author = store.users.get(reply.get("uid"));
		v.put("nickname", author.get("nickname"));
		v.put("avatar", author.get("avatar"));
		return v;
	}

	/** task_id, uid, content -> ReplyTaskInfo */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply reply(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		Map<String, Object> t = task(store, r.get("task_id"));
		ApiServer.Reply missing = missing(u, t);
		if (missing != null) {
			return missing;
		}
		if (r.get("content").isEmpty()) {
			return ApiServer.Reply.fail("说点什么吧");
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("id", String.valueOf(nextId++));
		reply.put("task_id", t.get("id"));
		reply.put("uid", u.get("uid"));
		reply.put("content", r.get("content"));
		reply.put("create_time", Store.now());
		((List<Map<String, Object>>) t.get("replies")).add(reply);
		return ApiServer.Reply.ok("评论成功", replyView(reply));
	}

	/** -> [RecommendRankInfo]: 邀请了人的用户, 按邀请数从多到少, 前 20 名 */
	private ApiServer.Reply recommendRank() {
		final Map<String, Integer> nums = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> o : store.users.values()) {
			String by = (String) o.get("recommend_id");
			if (by != null && !by.isEmpty()) {
				nums.put(by, nums.containsKey(by) ? nums.get(by) + 1 : 1);
			}
		}
		List<String> uids = new ArrayList<String>(nums.keySet());
		Collections.sort(uids, new Comparator<String>() {
			public int compare(String a, String b) {
				return nums.get(b) - nums.get(a);
			}
		});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String uid : uids.subList(0, Math.min(20, uids.size()))) {
			Map<String, Object> o = store.users.get(uid);
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("uid", uid);
			v.put("num", String.valueOf(nums.get(uid)));
			v.put("avatar", o.get("avatar"));
			v.put("nickname", o.get("nickname"));
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}
}
