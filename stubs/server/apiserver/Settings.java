// Stands in for the app's API server (test only): the settings and feedback endpoints (password, app version, feedback).
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设置页和用户反馈的接口。
 */
final class Settings {

	private final Store store;
	private final ApiServer server;

	private Settings(ApiServer server) {
		this.store = server.store;
		this.server = server;
	}

	static void register(ApiServer s) {
		final Settings set = new Settings(s);
		s.on("app/member/changePass", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return set.changePass(r); }
		});
		s.on("app/callback/androidUpdate", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return set.androidUpdate(); }
		});
		s.on("app/advice/saveAdvice", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return set.saveAdvice(r); }
		});
	}

	/** uid, old, newpass */
	private ApiServer.Reply changePass(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (!u.get("pass").equals(r.get("old"))) {
			return ApiServer.Reply.fail("旧密码错误");
		}
		String pass = r.get("newpass");
		if (pass.length() < 6) {
			return ApiServer.Reply.fail("密码长度不能小于6位");
		}
		u.put("pass", pass);
		return ApiServer.Reply.ok("密码修改成功", null);
	}

	/** (无参数) -> CheckUpdateInfo: data.json 里的当前版本, url 以 / 开头时指向本服务器 */
	private ApiServer.Reply androidUpdate() {
		Map<String, Object> v = new LinkedHashMap<String, Object>(store.version);
		String url = (String) v.get("url");
		if (url.startsWith("/")) {
			v.put("url", server.origin() + url);
		}
		return ApiServer.Reply.ok("", v);
	}

	/** uid, content(1..500 字) -> 存进用户记录的 advice: [{content, create_time}] */
	private ApiServer.Reply saveAdvice(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("uid"));
		if (u == null) {
			return ApiServer.Reply.fail("请先登录");
		}
		String content = r.get("content");
		if (content.isEmpty() || content.length() > 500) {
			return ApiServer.Reply.fail("反馈的内容为1到500个字符");
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("content", content);
		a.put("create_time", Store.now());
		Store.list(u, "advice").add(a);
		return ApiServer.Reply.ok("感谢您的反馈", null);
	}
}
