// Stands in for the app's API server (test only): share posts, likes, comments and their threads, user home pages, private letters.
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 分享(帖子、赞、评论、楼中楼)、用户主页和私信接口。
 */
final class Shares {

	/** 一个帖子最多的图片数 */
	private static final int MAX_IMAGE = 5;

	private final Store store;
	/** 评论(ShareReplyInfo 的字段, 不含 nickname/avatar, + share_id), 按先后 */
	private final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
	/** 楼中楼回复(ShareReviewDetailsInfo 的字段, 不含 nickname), 按先后 */
	private final List<Map<String, Object>> lzl = new ArrayList<Map<String, Object>>();
	/** 私信对话 {talk_id, uid, to_uid} */
	private final List<Map<String, Object>> talks = new ArrayList<Map<String, Object>>();
	/** 私信 {id, talk_id, uid, content, create_time}, 按先后 */
	private final List<Map<String, Object>> letters = new ArrayList<Map<String, Object>>();
	private int nextId = 1;

	private Shares(Store store) {
		this.store = store;
	}

	static void register(ApiServer s) {
		final Shares h = new Shares(s.store);
		s.on("app/share/post", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.post(r); }
		});
		s.on("app/share/support", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.support(r); }
		});
		s.on("app/share/reply", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.reply(r); }
		});
		s.on("app/share/shareDetail", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.shareDetail(r); }
		});
		s.on("app/share/replyView", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.replyView(r); }
		});
		s.on("app/share/replyViewLzl", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.replyViewLzl(r); }
		});
		s.on("app/share/replyLzl", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.replyLzl(r); }
		});
		s.on("app/share/deleteShare", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.deleteShare(r); }
		});
		s.on("app/member/homepage", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.homepage(r); }
		});
		s.on("app/privateletter/createTalk", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.createTalk(r); }
		});
		s.on("app/privateletter/postMessage", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.postMessage(r); }
		});
		s.on("app/privateletter/getSession", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.getSession(r); }
		});
		s.on("app/privateletter/session", new ApiServer.Handler() {
			public ApiServer.Reply handle(ApiServer.Request r) { return h.session(r); }
		});
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private Map<String, Object> share(String id) {
		for (Map<String, Object> s : store.shares) {
			if (s.get("id").equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> m : list) {
			if (m.get("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** 记录的副本加上作者的 nickname、avatar */
	private Map<String, Object> withAuthor(Map<String, Object> record, String... internal) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(record);
		for (String key : internal) {
			v.remove(key);
		}
		Map<String, Object> u = store.users.get(record.get("uid"));
		v.put("nickname", u.get("nickname"));
		v.put("avatar", u.get("avatar"));
		return v;
	}

	/** 给帖子作者或被回复者的消息中心消息(MessageCenterInfo): type "0" 评论帖子, "1" 回复评论, "2" 赞; 自己的不发 */
	private void message(Object to, String from, String type, Object shareId, String content) {
		if (to.equals(from)) {
			return;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", newId());
		m.put("uid", from);
		m.put("to", to);
		m.put("type", type);
		m.put("title", "");
		m.put("content", content);
		m.put("share_id", shareId);
		m.put("act_status", "0");
		m.put("create_time", Store.now());
		store.messages.add(m);
	}

	/** 评论、回复和私信的拒绝: 未登录, 对象(帖子、评论、对话)不存在, 或内容为空; 都没有时为 null */
	private ApiServer.Reply refused(ApiServer.Request r, Object target, String missing) {
		if (!store.users.containsKey(r.get("uid"))) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (target == null) {
			return ApiServer.Reply.fail(missing);
		}
		return r.get("content").isEmpty() ? ApiServer.Reply.fail("说点什么吧") : null;
	}

	/** uid, title, content, [image1..image5 文件] -> {id} */
	private ApiServer.Reply post(ApiServer.Request r) {
		String uid = r.get("uid");
		if (!store.users.containsKey(uid)) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
			return ApiServer.Reply.fail("请输入标题和内容");
		}
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= MAX_IMAGE; i++) {
			String path = r.files.get("image" + i);
			if (path != null) {
				images.add(image(path));
			}
		}
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("id", newId());
		s.put("uid", uid);
		s.put("title", r.get("title"));
		s.put("content", r.get("content"));
		s.put("create_time", Store.now());
		s.put("reply_count", 0);
		s.put("forward_count", 0);
		s.put("image", images);
		s.put("supporters", new ArrayList<String>());
		store.shares.add(s);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", s.get("id"));
		return ApiServer.Reply.ok("发布成功", data);
	}

	/** ShareListImageInfo: 上传的图片本身也当缩略图 */
	private Map<String, Object> image(String path) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("path", path);
		v.put("m_path", path);
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(store.files.get(path)));
			v.put("width", img == null ? 0 : img.getWidth());
			v.put("height", img == null ? 0 : img.getHeight());
		} catch (IOException e) {
			v.put("width", 0);
			v.put("height", 0);
		}
		return v;
	}

	/** uid, id */
	@SuppressWarnings("unchecked")
	private ApiServer.Reply support(ApiServer.Request r) {
		String uid = r.get("uid");
		Map<String, Object> s = share(r.get("id"));
		if (!store.users.containsKey(uid)) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (s == null) {
			return ApiServer.Reply.fail("帖子不存在");
		}
		List<String> supporters = (List<String>) s.get("supporters");
		if (supporters.contains(uid)) {
			return ApiServer.Reply.fail("您已经赞过了");
		}
		supporters.add(uid);
		message(s.get("uid"), uid, "2", s.get("id"), "赞了你的帖子");
		return ApiServer.Reply.ok("点赞成功", null);
	}

	/** id, uid, content -> ShareReplyInfo */
	private ApiServer.Reply reply(ApiServer.Request r) {
		String uid = r.get("uid");
		Map<String, Object> s = share(r.get("id"));
		ApiServer.Reply refused = refused(r, s, "帖子不存在");
		if (refused != null) {
			return refused;
		}
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", newId());
		c.put("uid", uid);
		c.put("content", r.get("content"));
		c.put("create_time", Store.now());
		c.put("lzl_count", "0");
		c.put("share_id", s.get("id"));
		replies.add(c);
		s.put("reply_count", Store.num(s.get("reply_count")) + 1);
		message(s.get("uid"), uid, "0", s.get("id"), r.get("content"));
		return ApiServer.Reply.ok("评论成功", withAuthor(c, "share_id"));
	}

	/** 帖子的评论, 先发的在前, 按页 */
	private List<Map<String, Object>> replyPage(String shareId, int page) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : replies) {
			if (c.get("share_id").equals(shareId)) {
				found.add(withAuthor(c, "share_id"));
			}
		}
		return Lists.page(found, page);
	}

	/** id, uid, pagenum -> {share: ShareListInfo, list: [ShareReplyInfo]} */
	private ApiServer.Reply shareDetail(ApiServer.Request r) {
		Map<String, Object> s = share(r.get("id"));
		if (s == null) {
			return ApiServer.Reply.fail("帖子不存在");
		}
		List<?> supporters = (List<?>) s.get("supporters");
		Map<String, Object> v = withAuthor(s, "supporters");
		v.put("support_count", supporters.size());
		v.put("is_support", supporters.contains(r.get("uid")) ? 1 : 0);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("share", v);
		data.put("list", replyPage(s.get("id").toString(), r.page()));
		return ApiServer.Reply.ok("", data);
	}

	/** id, pagenum -> [ShareReplyInfo] */
	private ApiServer.Reply replyView(ApiServer.Request r) {
		return ApiServer.Reply.ok("", replyPage(r.get("id"), r.page()));
	}

	/** id(评论), pagenum -> [ShareReviewDetailsInfo], 一页 10 条 */
	private ApiServer.Reply replyViewLzl(ApiServer.Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> l : lzl) {
			if (l.get("cid").equals(r.get("id"))) {
				list.add(withAuthor(l));
			}
		}
		return ApiServer.Reply.ok("", Lists.page(list, r.page()));
	}

	/** share_id, uid, to_uid, cid, content -> ShareReviewDetailsInfo */
	private ApiServer.Reply replyLzl(ApiServer.Request r) {
		String uid = r.get("uid");
		Map<String, Object> c = find(replies, r.get("cid"));
		ApiServer.Reply refused = refused(r, c == null || !c.get("share_id").equals(r.get("share_id")) ? null : c, "评论不存在");
		if (refused != null) {
			return refused;
		}
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		l.put("id", newId());
		l.put("pid", c.get("share_id"));
		l.put("uid", uid);
		l.put("to_uid", r.get("to_uid"));
		l.put("content", r.get("content"));
		l.put("cid", c.get("id"));
		l.put("create_time", Store.now());
		lzl.add(l);
		message(c.get("uid"), uid, "1", c.get("share_id"), r.get("content"));
		c.put("lzl_count", String.valueOf(Integer.parseInt((String) c.get("lzl_count")) + 1));
		return ApiServer.Reply.ok("回复成功", withAuthor(l));
	}

	/** id, uid: 只能删除自己的帖子 */
	private ApiServer.Reply deleteShare(ApiServer.Request r) {
		Map<String, Object> s = share(r.get("id"));
		if (s == null) {
			return ApiServer.Reply.fail("帖子不存在");
		}
		if (!s.get("uid").equals(r.get("uid"))) {
			return ApiServer.Reply.fail("只能删除自己的帖子");
		}
		store.shares.remove(s);
		return ApiServer.Reply.ok("删除成功", null);
	}

	/** uid, to_uid -> OtherInformationInfo */
	private ApiServer.Reply homepage(ApiServer.Request r) {
		Map<String, Object> u = store.users.get(r.get("to_uid"));
		if (u == null) {
			return ApiServer.Reply.fail("用户不存在");
		}
		Map<String, Object> view = store.userView(u);
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (String key : new String[] {"nickname", "avatar", "age", "accept", "title", "credit", "post"}) {
			v.put(key, view.get(key));
		}
		v.put("sex", String.valueOf(view.get("sex")));
		v.put("city", view.get("cityname"));
		v.put("mobile", u.get("mobile"));
		v.put("is_token", String.valueOf(view.get("is_token")));
		return ApiServer.Reply.ok("", v);
	}

	/** 该用户所在的对话; 不在则为 null */
	private Map<String, Object> talk(String talkId, String uid) {
		for (Map<String, Object> t : talks) {
			if (t.get("talk_id").equals(talkId) && (t.get("uid").equals(uid) || t.get("to_uid").equals(uid))) {
				return t;
			}
		}
		return null;
	}

	/** uid, to_uid -> {talk_id, mobile(对方)}; 两人已有对话时沿用它 */
	private ApiServer.Reply createTalk(ApiServer.Request r) {
		String uid = r.get("uid");
		String to = r.get("to_uid");
		if (!store.users.containsKey(uid)) {
			return ApiServer.Reply.fail("请先登录");
		}
		if (!store.users.containsKey(to) || to.equals(uid)) {
			return ApiServer.Reply.fail("用户不存在");
		}
		Map<String, Object> found = null;
		for (Map<String, Object> t : talks) {
			if ((t.get("uid").equals(uid) && t.get("to_uid").equals(to))
					|| (t.get("uid").equals(to) && t.get("to_uid").equals(uid))) {
				found = t;
			}
		}
		if (found == null) {
			found = new LinkedHashMap<String, Object>();
			found.put("talk_id", newId());
			found.put("uid", uid);
			found.put("to_uid", to);
			talks.add(found);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("talk_id", found.get("talk_id"));
		data.put("mobile", store.users.get(to).get("mobile"));
		return ApiServer.Reply.ok("", data);
	}

	/** talk_id, uid, content -> PrivateLetterInfo */
	private ApiServer.Reply postMessage(ApiServer.Request r) {
		String uid = r.get("uid");
		ApiServer.Reply refused = refused(r, talk(r.get("talk_id"), uid), "对话不存在");
		if (refused != null) {
			return refused;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", newId());
		m.put("talk_id", r.get("talk_id"));
		m.put("uid", uid);
		m.put("content", r.get("content"));
		m.put("create_time", Store.now());
		letters.add(m);
		return ApiServer.Reply.ok("发送成功", withAuthor(m));
	}

	/** talk_id, uid -> {pagedatas: [PrivateLetterInfo]}, 整个对话; 每 5 秒轮询, msg 为空 */
	private ApiServer.Reply getSession(ApiServer.Request r) {
		if (talk(r.get("talk_id"), r.get("uid")) == null) {
			return ApiServer.Reply.fail("对话不存在");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : letters) {
			if (m.get("talk_id").equals(r.get("talk_id"))) {
				list.add(withAuthor(m));
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("pagedatas", list);
		return ApiServer.Reply.ok("", data);
	}

	/** uid, pagenum -> {pagedatas: [PrivateLetterInfo]}: 每个有私信的对话一行(对方的资料和最后一条), 最近的在前 */
	private ApiServer.Reply session(ApiServer.Request r) {
		String uid = r.get("uid");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : talks) {
			Map<String, Object> last = null;
			for (Map<String, Object> m : letters) {
				if (m.get("talk_id").equals(t.get("talk_id"))) {
					last = m;
				}
			}
			if (last == null || talk((String) t.get("talk_id"), uid) == null) {
				continue;
			}
			Map<String, Object> other = store.users.get(t.get(t.get("uid").equals(uid) ? "to_uid" : "uid"));
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("id", last.get("id"));
			v.put("talk_id", t.get("talk_id"));
			v.put("uid", other.get("uid"));
			v.put("mobile", other.get("mobile"));
			v.put("nickname", other.get("nickname"));
			v.put("avatar", other.get("avatar"));
			v.put("content", last.get("content"));
			v.put("create_time", last.get("create_time"));
			rows.add(v);
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Integer.parseInt((String) b.get("id")) - Integer.parseInt((String) a.get("id"));
			}
		});
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("pagedatas", Lists.page(rows, r.page()));
		return ApiServer.Reply.ok("", data);
	}
}
