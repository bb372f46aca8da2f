/*
 * Gives every app test one shared API server, freshly reset app singletons, and helpers that drive
 * Robolectric's main looper. Before each test the server is started once per JVM, and its origin
 * is published through the api.server system property. The app's static singletons are nulled by
 * reflection. After each test the request log is checked for https, and the xUtils request pool is
 * drained so that late answers cannot leak into the next test. Tests reach screens through launch,
 * opened and waitForStarted, type into them and tap them, poll with waitFor while the looper
 * delivers server answers, and post straight to the server through api.
 */
package com.nordetia.renwuyuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nordetia.renwuyuapp.entity.UserInfo;
import com.lidroid.xutils.http.HttpHandler;
import com.nordetia.renwuyuapp.util.CacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

/** Shared set-up of the app's tests: the stand-in API server, fresh singletons, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.FileImageDecoder.class)
public abstract class AppTest {

	protected static ApiServer server;

	@Before
	public void startServerAndResetSingletons() throws Exception {
		if (server == null) {
			server = ApiServer.start();
		}
		// Set before every test; the app reads its server address from this property, so the app
		// never goes to a fixed host.
		System.setProperty("api.server", server.origin());
		// the app keeps these in static fields; each test starts with a new app
		resetStatic("com.nordetia.renwuyuapp.util.CacheManager", "cacheManager");
		// Nulling the static holder makes the next getInstance build a new object, so no cached
		// user or database handle carries over from the previous test.
		resetStatic("com.nordetia.renwuyuapp.database.DBUtilsManger", "mManger");
		resetStatic("com.nordetia.renwuyuapp.util.BIToast", "toast");
		// A static counter on RegisterActivity; without zeroing it, a value left by one test would
		// reach the next.
		RegisterActivity.code_time = 0;
	}

	/** Every request the app made in the test asked for https; the stand-in server is reached through api.server. */
	@After
	public void requestsAskedForHttps() {
		for (ShadowLog.LogItem item : requestLog()) {
			Assert.assertFalse(item.msg, item.msg.startsWith("http://"));
		}
	}

	/**
	 * Lets the test's open requests answer within the test: an answer that came in the next test would reach
	 * this test's screens, which stay resumed, and through them the next test's CacheManager, toasts and polls.
	 */
	@After
	public void answerOpenRequests() throws Exception {
		// Reads HttpHandler's private static EXECUTOR, the pool the xUtils requests run on, so its
		// task counts can be watched.
		Field f = HttpHandler.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
		// At most 500 rounds of about 20 ms, roughly 10 s; unlike waitFor, running out of rounds
		// ends quietly instead of failing the test.
		for (int i = 0; i < 500; i++) {
			// The count is taken before idling because callbacks run by idle may submit follow-up
			// requests. For example, with asked=3 and completed=3, an answer that starts a fourth
			// request raises the count to 4, so the loop goes round again.
			long asked = requests.getTaskCount();
			boolean answered = requests.getCompletedTaskCount() == asked;
			shadowOf(Looper.getMainLooper()).idle();
			if (answered && requests.getTaskCount() == asked) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** BIHttpRequest's log of the test: each address asked for, and each answer. */
	protected static List<ShadowLog.LogItem> requestLog() {
		// The tag must match the app's log tag exactly, including its prefix and the run of
		// spaces.
		return ShadowLog.getLogsForTag("任务鱼   BIHttpRequest");
	}

	private static void resetStatic(String cls, String field) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Posts a form to the stand-in server as the app does, for what a test sets up beside the job; returns the answer's data. */
	protected static Object api(String path, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Params are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException. Only
		// values are URL-encoded. For example, ("uid","5","content","a b") gives
		// uid=5&content=a+b, with no '&' before the first pair.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/" + path).openConnection();
		// Turning on output makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The "\A" delimiter reads the whole answer as one token. opt returns null when the answer
		// has no data key, and a list answer comes back as a JSONArray.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).opt("data");
	}

	/** The poster releases a task for one person at the price, running two hours from start (seconds), and the worker signs up; returns its id. */
	protected static String signedUpFor(String posterUid, String poster, String workerUid, String content, String price, long start) throws Exception {
		// The end time is start plus 7200 seconds; for example, start 1000 gives end 8200.
		api("app/task/post", "uid", posterUid, "content", content, "user_count", "1", "money", price, "mobile", poster,
				"hide", "", "start_time", String.valueOf(start), "end_time", String.valueOf(start + 7200));
		// Takes the first task in the poster's list, so it returns this task only when the poster
		// has posted nothing else.
		String id = ((JSONArray) api("app/task/myPostTask", "pagenum", "1", "uid", posterUid)).getJSONObject(0).getString("id");
		api("app/task/taskAccept", "id", id, "uid", workerUid);
		return id;
	}

	/** Runs the main looper until the condition holds (the xUtils stand-in answers on it), at most ~10 s. */
	protected static void waitFor(Callable<Boolean> condition) {
		try {
			// Idles before every check so posted answers run first. The limit is 500 rounds of 20
			// ms.
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception thrown by the condition, such as a view not found yet, fails at once
			// instead of being retried; AssertionErrors thrown inside the condition are Errors and
			// pass straight through.
			throw new AssertionError(e);
		}
		throw new AssertionError("condition not met in time");
	}

	/** True once the latest toast shows the text. */
	protected static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// String.valueOf turns "no toast yet" (null) into the text "null", so the
				// condition stays false until a toast appears.
				return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		};
	}

	protected static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	/** Starts the app at its splash and returns the screen it goes on to after the 2.5 s wait. */
	protected static Intent afterSplash() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Advances the looper clock 2600 ms, 100 ms past the splash delay, so the delayed start
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Assert.assertTrue(start.isFinishing());
		// getNextStartedActivity consumes the intent, so a second call would not see it again.
		return shadowOf(start).getNextStartedActivity();
	}

	/** Waits until the activity has started another one, and returns that intent. */
	protected static Intent waitForStarted(final Activity from) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent in place, so the get below returns the same one.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** Builds the activity the intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			// The intent must name an explicit component; an implicit intent has no component and
			// throws NullPointerException here.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Creates the user on the server (password "secret1") and makes it the app's logged-in user; returns its uid. */
	protected static String logIn(String phone) {
		UserInfo user = new UserInfo();
		// Registers the user on the server and puts it straight into CacheManager, skipping the
		// login screen.
		user.uid = server.createUser(phone, "secret1");
		user.username = phone;
		CacheManager.getInstance().setUserInfo(user);
		return user.uid;
	}

	/** The screen the activity started, built as the system would start it. */
	protected static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// Consumes the started intent and checks that it targets cls before building it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	/** Switches MainActivity to the tab and returns its fragment's view. */
	protected static View tab(MainActivity main, int radio, String fragment) {
		click(main, radio);
		// Idling lets the fragment transaction commit before the lookup by tag.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(fragment);
		Assert.assertTrue(f.isVisible());
		return f.getView();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A user's pull up on a BIPullToRefreshView: swipes up over it, as often as it takes the list to reach its end, until the pull
	 * starts loading the next page. A view with no room on the screen gets no touch, and the pull fails. */
	protected static void pullUp(View pull) {
		TextView footer = (TextView) pull.findViewById(R.id.pull_to_load_text);
		String loading = pull.getResources().getString(R.string.pull_to_refresh_footer_refreshing_label);
		// At most 20 swipes. A long list may need several before it reaches its end and the footer
		// starts loading.
		for (int swipe = 0; swipe < 20; swipe++) {
			int[] at = new int[2];
			pull.getLocationInWindow(at);
			// Each swipe starts at the horizontal centre, 90% down the view, in window
			// coordinates. It moves up 30 px every 50 ms for 10 steps, then lifts at 300 px above
			// the start after 550 ms. For example, a view at y=100 that is 800 high goes from 820
			// to 520.
			float x = at[0] + pull.getWidth() / 2f;
			float y = at[1] + pull.getHeight() * 0.9f;
			long t = SystemClock.uptimeMillis();
			touch(pull, t, t, MotionEvent.ACTION_DOWN, x, y);
			for (int step = 1; step <= 10; step++) {
				touch(pull, t, t + step * 50, MotionEvent.ACTION_MOVE, x, y - step * 30);
			}
			touch(pull, t, t + 550, MotionEvent.ACTION_UP, x, y - 300);
			// Checked before idling, so the footer must change its label while the touch itself is
			// being dispatched; the idle that follows lets any scroll settle before the next
			// swipe.
			if (loading.equals(footer.getText().toString())) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("the pull up did not start loading");
	}

	private static void touch(View v, long down, long time, int action, float x, float y) {
		// Dispatching through the root view sends the event down the hierarchy as a real touch
		// would, which is why window coordinates are used; recycle returns the event to the pool.
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		v.getRootView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Robolectric's legacy graphics lack ImageDecoder's SDK 35 file source, which MediaStore.insertImage uses: read the file as a stream
	 * (saving a picture to the gallery goes through it). */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
			// Delegates to Robolectric's stream-based nCreate with an 8192-byte buffer, reading
			// the descriptor's file as a stream.
			return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
		}
	}
}
