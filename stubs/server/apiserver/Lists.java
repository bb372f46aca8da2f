// Stands in for the app's API server (test only): the lists the main tabs load on opening (tasks, banner, shares, events, gifts, messages).
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面各页打开时读取的列表接口。
 */
final class Lists {

	/** 每页条数 */
	private static final int PAGE_SIZE = 10;

	private final Store store;

	private Lists(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final Lists l = new Lists(s.store);
		s.on("app/task/task", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return l.tasks(r); }
		});
		s.on("app/task/banner", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return ApiServer.Reply.ok("", l.store.banners); }
		});
		s.on("app/task/getUserTaskAmount", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return l.taskAmount(r); }
		});
		s.on("app/share/shareView", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return l.shares(r); }
		});
		s.on("app/share/messageCenter", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return l.messages(r); }
		});
		s.on("app/act/actlist", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return l.events(r); }
		});
		s.on("app/shop/shop", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return ApiServer.Reply.ok("", page(l.store.gifts, r.page())); }
		});
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** 最新的在前 */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(list);
		Collections.reverse(l);
		return l;
	}

	/** 记录的副本, 去掉只在服务器里用的键 */
	private static Map<String, Object> copy(Map<String, Object> record, String... internal) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(record);
		v.keySet().removeAll(Arrays.asList(internal));
		return v;
	}

	/** pagenum, uid, [city] -> [TaskListInfo] */
	private ApiServer.Reply tasks(ApiServer.Request r) {
		String uid = r.get("uid");
		String city = r.get("city");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : newestFirst(store.tasks)) {
			if (city.isEmpty() || city.equals(t.get("city"))) {
				found.add(t);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : page(found, r.page())) {
			list.add(taskView(store, t, uid));
		}
		return ApiServer.Reply.ok("", list);
	}

	/** 任务对象(TaskListInfo 的字段), uid 为看的人 */
	static Map<String, Object> taskView(Store store, Map<String, Object> t, String uid) {
		List<?> accepted = (List<?>) t.get("accepted");
		Map<String, Object> v = copy(t, "accepted", "city", "states", "logs", "replies");
		Map<String, Object> owner = store.users.get(t.get("uid"));
		v.put("nickname", owner.get("nickname"));
		v.put("avatar", owner.get("avatar"));
		v.put("sex", String.valueOf(owner.get("sex")));
		v.put("is_token", String.valueOf(Store.num(owner.get("is_token"))));
		v.put("users_count", String.valueOf(accepted.size()));
		v.put("is_accept", accepted.contains(uid) ? 1 : 0);
		return v;
	}

	/** uid -> 正在进行的任务数: 自己发布的进行中(status "1")的, 加上自己被接受、还没结算(states "1"-"3")的 */
	private ApiServer.Reply taskAmount(ApiServer.Request r) {
		String uid = r.get("uid");
		int count = 0;
		for (Map<String, Object> t : store.tasks) {
			String state = ((Map<?, ?>) t.get("states")).get(uid) + "";
			if ("1".equals(t.get("status")) && uid.equals(t.get("uid")) || state.matches("[123]")) {
				count++;
			}
		}
		return ApiServer.Reply.ok("", count);
	}

	/** pagenum, uid -> [ShareListInfo] */
	private ApiServer.Reply shares(ApiServer.Request r) {
		String uid = r.get("uid");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : page(newestFirst(store.shares), r.page())) {
			List<?> supporters = (List<?>) s.get("supporters");
			Map<String, Object> v = copy(s, "supporters");
			Map<String, Object> author = store.users.get(s.get("uid"));
			v.put("nickname", author.get("nickname"));
			v.put("avatar", author.get("avatar"));
			v.put("support_count", supporters.size());
			v.put("is_support", supporters.contains(uid) ? 1 : 0);
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}

	/** uid, pagenum -> [MessageCenterInfo], 发给该用户的 */
	private ApiServer.Reply messages(ApiServer.Request r) {
		String uid = r.get("uid");
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : newestFirst(store.messages)) {
			if (uid.equals(m.get("to"))) {
				mine.add(m);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : page(mine, r.page())) {
			Map<String, Object> v = copy(m, "to");
			Map<String, Object> from = store.users.get(m.get("uid"));
			if (from != null) {
				v.put("nickname", from.get("nickname"));
				v.put("avatar", from.get("avatar"));
			}
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}

	/** pagenum, uid, [flag "yes" = 只要我关注的] -> [OfficialEventsInfo] */
	private ApiServer.Reply events(ApiServer.Request r) {
		String uid = r.get("uid");
		boolean followed = "yes".equals(r.get("flag"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : store.events) {
			if (!followed || ((List<?>) e.get("followers")).contains(uid)) {
				found.add(e);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : page(found, r.page())) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("id", e.get("id"));
			v.put("title", e.get("title"));
			v.put("description", e.get("description"));
			v.put("s_time", e.get("s_time"));
			v.put("image", e.get("image"));
			v.put("user_count", String.valueOf(((List<?>) e.get("users")).size()));
			v.put("type", e.get("type"));
			list.add(v);
		}
		return ApiServer.Reply.ok("", list);
	}
}
