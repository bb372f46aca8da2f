/*
 * Checks three helpers that every job depends on. BIJsonResolve maps JSON text onto entity objects
 * and lists, and BIStringUtil.hasContent tests a string. BIHttpRequest passes a server reply to a
 * BIHttpResultsInfo. The request test creates a user on the inherited server and logs in twice,
 * once rightly and once wrongly. Each callback appends its name to a shared list. Because replies
 * arrive asynchronously, it waits through sizeIs until four entries exist before checking their
 * order.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.http.RequestParams;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The shared pieces every job runs through: JSON mapping, the "has content" test, and BIHttpRequest. */
public class InfrastructureTest extends AppTest {

	@Test
	public void jsonFillsNestedObjectsAndLists() {
		// The JSON null leaves nickname null, the nested city object fills a nested entity, and
		// the unknown key is ignored rather than failing the parse.
		UserInfo user = BIJsonResolve.resolveSingle("{\"uid\":\"7\",\"sex\":2,\"nickname\":null,"
				+ "\"city\":{\"id\":\"3\",\"name\":\"上海\"},\"unknown\":1}", UserInfo.class);
		assertEquals("7", user.uid);
		assertEquals(2, user.sex);
		assertNull(user.nickname);
		assertEquals("上海", user.city.name);

		// A value like 1700000000 lands in a long field, and each image array element becomes its
		// own object; the second task has no image key and still counts toward the size.
		List<TaskListInfo> tasks = BIJsonResolve.resolveList("[{\"id\":\"1\",\"create_time\":1700000000,"
				+ "\"image\":[{\"path\":\"/a.png\",\"width\":40},{\"path\":\"/b.png\"}]},{\"id\":\"2\"}]", TaskListInfo.class);
		assertEquals(2, tasks.size());
		assertEquals(1700000000L, tasks.get(0).create_time);
		assertEquals("/b.png", tasks.get(0).image.get(1).path);
		// Only the first image carries a width, so this reads it from index 0.
		assertEquals(40, tasks.get(0).image.get(0).width);
		// Text that is not JSON yields null rather than throwing.
		assertNull(BIJsonResolve.resolveSingle("not json", UserInfo.class));
	}

	@Test
	public void hasContentIsFalseForNullEmptyAndTheWordNull() {
		// A lone space counts as content, so hasContent does not trim before testing.
		assertTrue(BIStringUtil.hasContent(" "));
		assertFalse(BIStringUtil.hasContent(""));
		assertFalse(BIStringUtil.hasContent(null));
		assertFalse(BIStringUtil.hasContent("null"));
	}

	@Test
	public void requestHandsRetMsgAndDataToItsCallbacks() {
		server.createUser("13900000001", "secret1");
		final List<String> seen = new ArrayList<String>();
		// Each callback appends one marker, so the list records the order in which BIHttpRequest
		// calls them; getProgress adds nothing, so it cannot change the count being waited on.
		BIHttpResultsInfo callbacks = new BIHttpResultsInfo() {
			public void getStatus(int code, CharSequence msg) { seen.add("status " + code); }
			// The result string is parsed as a UserInfo, so a successful login hands back a user
			// whose username is the mobile number.
			public void getResult(String result) { seen.add("result " + BIJsonResolve.resolveSingle(result, UserInfo.class).username); }
			public void start() { seen.add("start"); }
			public void success() { seen.add("success"); }
			public void getError() { seen.add("error"); }
			public void getProgress(long total, long current) {}
		};
		BIHttpRequest request = new BIHttpRequest(RuntimeEnvironment.getApplication());
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", "13900000001");
		params.addBodyParameter("pass", "secret1");
		request.execute(params, "https://api.appserver.example/app/member/login", callbacks);
		// On success the four entries arrive as start, success, status, result.
		waitFor(sizeIs(seen, 4));
		assertEquals("[start, success, status 0, result 13900000001]", seen.toString());

		seen.clear();
		params = new RequestParams();
		params.addBodyParameter("mobile", "13900000001");
		params.addBodyParameter("pass", "wrong1");
		request.execute(params, "https://api.appserver.example/app/member/login", callbacks);
		waitFor(sizeIs(seen, 4));
		// With the wrong password the fourth entry comes from getError instead of getResult.
		assertEquals("error", seen.get(3));
		// substring(7) drops the seven characters of "status " to leave the code, which must not
		// be 0 for a rejected login.
		assertFalse("0".equals(seen.get(2).substring(7)));
		// A failed request also shows a non-empty toast.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	/**
	 * Builds a condition for waitFor that turns true once the list holds at least n entries; using
	 * >= means a late extra callback cannot stall the wait.
	 */
	private static Callable<Boolean> sizeIs(final List<String> list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.size() >= n;
			}
		};
	}
}
