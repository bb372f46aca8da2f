package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.dialog.NumberPicker;
import com.nordetia.renwuyuapp.entity.ReplyTaskInfo;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIImageView;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The task square, a task's detail and releasing a task, against the stand-in server. */
public class TaskJobsTest extends AppTest {

	/** Releases a task from MainActivity's publish button, from 10:00 to 12:00 today; returns the matching screen's intent. */
	private static Intent release(MainActivity main, String content) {
		click(main, R.id.img_publish);
		ReleaseTaskActivity release = opened(main, ReleaseTaskActivity.class);
		type(release, R.id.release_task_content_text, content);
		type(release, R.id.release_task_count_edit, "2");
		// Money 30 is what the square shows as ￥30.00 in the sign-up test.
		type(release, R.id.release_task_money_edit, "30");
		type(release, R.id.release_task_phone_edit, "13700070000");
		click(release, R.id.release_task_time_layout);
		// The time screen's pickers are set to hours 10 and 12. Its result is handed back by hand,
		// since the two screens are launched separately.
		ReleaseTaskSelectTimeActivity time = opened(release, ReleaseTaskSelectTimeActivity.class);
		((NumberPicker) time.findViewById(R.id.start_hour_numberPicker)).setValue(10);
		((NumberPicker) time.findViewById(R.id.end_hour_numberPicker)).setValue(12);
		click(time, R.id.post_text);
		assertTrue(time.isFinishing());
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		// Matching submits the task, and the intent it starts is the matching screen's.
		click(release, R.id.release_task_match_text);
		return waitForStarted(release);
	}

	/** The task square's row that shows the content, once the list has loaded it. */
	private static View row(final MainActivity main, final String content) {
		// Switching to the task tab first lets taskList find the list fragment.
		tab(main, R.id.tab_task_radion, "TaskFragment");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return position(main, content) >= 0;
			}
		});
		ListView list = (ListView) taskList(main).getView().findViewById(R.id.listview);
		// getView with no view to reuse builds a fresh row for that position, detached from the
		// list, which the tests then read or click.
		return list.getAdapter().getView(position(main, content), null, list);
	}

	/** Where the square lists the task with that content, or -1. */
	private static int position(MainActivity main, String content) {
		ListView list = (ListView) taskList(main).getView().findViewById(R.id.listview);
		// The adapter is checked on every pass, since it may not be set before the first load.
		// Non-task items are skipped, and an empty or unloaded list gives -1.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof TaskListInfo && content.equals(((TaskListInfo) item).content)) {
				return i;
			}
		}
		return -1;
	}

	/** Posts a task for the user from 10:00 to 12:00 today, as the release screen does. */
	private static void postTask(String uid, String content) throws Exception {
		// Today at 10:00:00 local time. The milliseconds are left in place but dropped by the
		// division. The end is 7200 seconds later, 12:00; for example, a start of 1000 s gives an
		// end of 8200 s.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long start = c.getTimeInMillis() / 1000;
		// One place and money 5 are what the detail test reads back as 1 and ￥5.00.
		api("app/task/post", "uid", uid, "content", content, "user_count", "1", "money", "5", "mobile", "13700070000",
				"hide", "", "start_time", String.valueOf(start), "end_time", String.valueOf(start + 7200));
	}

	private static Fragment taskList(MainActivity main) {
		// The list fragment lives in TaskFragment's child fragment manager, in
		// task_content_layout, not in the activity's own manager.
		return main.getSupportFragmentManager().findFragmentByTag("TaskFragment").getChildFragmentManager()
				.findFragmentById(R.id.task_content_layout);
	}

	/** Opens the task's detail from its row in the square. */
	private static TaskDetailActivity detail(MainActivity main, String content) {
		// The detail fills desc_text only after its request answers, so the wait ends once the
		// field has text.
		row(main, content).findViewById(R.id.task_list_review_text).performClick();
		final TaskDetailActivity detail = opened(main, TaskDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.desc_text)).getText().length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void releasedTaskIsSeenAndSignedUpForByAnotherUser() {
		logIn("13700070001");
		MainActivity main = launch(MainActivity.class);
		// The poster releases through the screens; a second user then finds the task in the square
		// with its money shown as ￥30.00.
		Intent match = release(main, "帮忙搬家 c10");
		assertEquals(MacthTaskActivity.class.getName(), match.getComponent().getClassName());

		logIn("13700070002");
		main = launch(MainActivity.class);
		View row = row(main, "帮忙搬家 c10");
		assertEquals("￥30.00", ((TextView) row.findViewById(R.id.task_list_price_text)).getText().toString());
		final TextView accept = (TextView) row.findViewById(R.id.task_list_accept_text);
		assertEquals("报名", accept.getText().toString());
		// Signing up answers by toast. Relaunching MainActivity reloads the square, which then
		// shows the sign-up state the server stored.
		accept.performClick();
		waitFor(toast("报名成功"));
		// the server keeps the sign-up: a fresh square shows it
		main = launch(MainActivity.class);
		assertEquals("已报名", ((TextView) row(main, "帮忙搬家 c10").findViewById(R.id.task_list_accept_text)).getText().toString());
	}

	@Test
	public void matchCountsFriendsInThePostersCityFreeAtTheTaskTime() throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar counts Sunday as 1 and Saturday as 7, and (d + 5) % 7 + 1 maps Monday to 1 and
		// Sunday to 7. For example, Wednesday is 4, giving 9 % 7 + 1 = 3 and the code 311. The
		// friend's match value therefore names today, the day the task is released for.
		String code = ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) + "11";
		String poster = logIn("13700070003");
		// Only the friend shares both the poster's city and today's code. One user has the city
		// with 107 instead, another has the code in a different city, and the match must count 1.
		api("app/member/saveUserMatch", "uid", poster, "city", "c10城", "match", "107");
		String friend = server.createUser("13700070004", "secret1");
		api("app/member/saveUserMatch", "uid", friend, "city", "c10城", "match", code);
		api("app/member/saveUserMatch", "uid", server.createUser("13700070005", "secret1"), "city", "c10城", "match", "107");
		api("app/member/saveUserMatch", "uid", server.createUser("13700070006", "secret1"), "city", "别处", "match", code);
		MacthTaskActivity match = launch(release(launch(MainActivity.class), "c10 匹配"));
		assertEquals(1, match.getIntent().getIntExtra("count", -1));
		// The count text is read only after the main looper has run eight seconds ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals("已成功匹配到1名朋友，请耐心等待", ((TextView) match.findViewById(R.id.count_text)).getText().toString());

		// the matched friend finds the invitation in the message centre and signs up from it
		UserInfo user = new UserInfo();
		// Caching the friend's user makes the next MainActivity act as the friend.
		user.uid = friend;
		CacheManager.getInstance().setUserInfo(user);
		MainActivity main = launch(MainActivity.class);
		// The message icon in the task tab's title bar opens MyReplyActivity. Its list fragment
		// sits in my_reply_content_layout and loads asynchronously.
		click(tab(main, R.id.tab_task_radion, "TaskFragment"), R.id.titlebar_msg_image);
		MyReplyActivity messages = opened(main, MyReplyActivity.class);
		final ListView list = (ListView) messages.getSupportFragmentManager().findFragmentById(R.id.my_reply_content_layout).getView().findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// The invitation is the first message, and its operating text offers the sign-up.
		TextView signUp = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.operating_text);
		assertEquals("报名", signUp.getText().toString());
		signUp.performClick();
		waitFor(toast("报名成功"));
		// The sign-up made from the message shows in the square as done.
		assertEquals("已报名", ((TextView) row(launch(MainActivity.class), "c10 匹配").findViewById(R.id.task_list_accept_text)).getText().toString());
	}

	@Test
	public void squarePagesRefreshesAndShowsTheBanner() throws Exception {
		String uid = logIn("13700070011");
		// With eleven tasks, the first load shows task 11 and task 2 but not task 1, which only
		// arrives with the next page.
		for (int i = 1; i <= 11; i++) {
			postTask(uid, "c1 任务 " + i);
		}
		final MainActivity main = launch(MainActivity.class);
		row(main, "c1 任务 11");
		assertTrue(position(main, "c1 任务 2") >= 0);
		assertEquals(-1, position(main, "c1 任务 1"));
		final TaskListViewFragment list = (TaskListViewFragment) taskList(main);
		// A footer refresh loads the next page, which brings task 1.
		list.onFooterRefresh(null);
		row(main, "c1 任务 1");
		// After a new task is posted, a header refresh reloads from the first page: task 12
		// appears, and task 1, which was on the second page, is gone again.
		postTask(uid, "c1 任务 12");
		((BIPullToRefreshView) list.getView().findViewById(R.id.pullToRefreshView)).headerRefreshing();
		row(main, "c1 任务 12");
		assertEquals(-1, position(main, "c1 任务 1"));

		// The banner becomes visible once its data arrives, and it then holds two pages.
		final BannerLayout banner = (BannerLayout) main.findViewById(R.id.banner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(2, findPager(banner).getAdapter().getCount());
	}

	private static ViewPager findPager(BannerLayout banner) {
		// The banner's pager is searched for among its direct children; if none is found, the test
		// fails.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i) instanceof ViewPager) {
				return (ViewPager) banner.getChildAt(i);
			}
		}
		throw new AssertionError("no pager");
	}

	@Test
	public void cityFilterShowsOnlyThatCitysTasks() throws Exception {
		String there = server.createUser("13700070021", "secret1");
		// The test relies on a task taking its poster's saved city, so only the Xiamen user's task
		// passes the filter.
		api("app/member/saveUserMatch", "uid", there, "city", "厦门", "match", "107");
		postTask(there, "c2 厦门的任务");
		postTask(server.createUser("13700070022", "secret1"), "c2 别处的任务");
		logIn("13700070023");
		MainActivity main = launch(MainActivity.class);
		// Before the filter is set, the other poster's task is listed.
		row(main, "c2 别处的任务");
		click(main, R.id.titlebar_city_text);
		// The city title starts CitySelectActivity for a result, which is returned by hand. The
		// title then shows the city, and the list reloads with only that city's tasks.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		CitySelectActivity city = launch(pick);
		click(city, R.id.xiamen_text);
		shadowOf(main).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("厦门", ((TextView) main.findViewById(R.id.titlebar_city_text)).getText().toString());
		row(main, "c2 厦门的任务");
		assertEquals(-1, position(main, "c2 别处的任务"));
	}

	@Test
	public void bannerOpensItsEvent() {
		logIn("13700070031");
		MainActivity main = launch(MainActivity.class);
		final BannerLayout banner = (BannerLayout) main.findViewById(R.id.banner);
		// The pager only gets its first page view after the banner data loads.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getVisibility() == View.VISIBLE && findPager(banner).getChildCount() > 0;
			}
		});
		ViewPager pager = findPager(banner);
		pager.getChildAt(0).performClick();
		Intent event = shadowOf(main).getNextStartedActivity();
		assertEquals(EntertainmentDetailAcitvity.class.getName(), event.getComponent().getClassName());
		assertEquals("1", event.getStringExtra("id"));
	}

	@Test
	public void runningTaskNoticeFollowsMyTasksAndOpensMyRecords() throws Exception {
		String me = logIn("13700070041");
		String poster = server.createUser("13700070042", "secret1");
		// The activity is built by a controller so the test can stop and resume MainActivity, as
		// happens when another screen covers it.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		final View tab = tab(app.get(), R.id.tab_task_radion, "TaskFragment");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With no running task, the notice stays hidden.
		assertEquals(View.GONE, tab.findViewById(R.id.txt_conduct).getVisibility());
		// while another screen covers the app, the poster accepts my sign-up
		app.pause().stop();
		postTask(poster, "c4 任务");
		// The poster is new, so the first task in their list is the one just posted. taskAccept
		// signs me up and allow approves me, which makes it my running task.
		String id = ((JSONArray) api("app/task/myPostTask", "pagenum", "1", "uid", poster)).getJSONObject(0).getString("id");
		api("app/task/taskAccept", "id", id, "uid", me);
		api("app/task/allow", "id", id, "uid", me);
		// After the resume, the notice must show one running task.
		app.start().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "你有1个任务正在进行...".equals(((TextView) tab.findViewById(R.id.txt_conduct)).getText().toString());
			}
		});
		// a count that answers after another screen covers the app starts no further poll
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		app.pause().stop();
		// Requests counted after the stop may still be in flight, so the wait lets every asked
		// request be answered. An answer is a log line whose data is a bare number. The following
		// 30 seconds must then add no request.
		final int asked = logged(".*getUserTaskAmount");
		waitFor(() -> logged("\\{.*\"data\":\\d+\\}") >= asked);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(asked, logged(".*getUserTaskAmount"));
		app.start().resume();

		click(tab, R.id.r_conduct_button);
		assertEquals("one", opened(app.get(), MyTaskRecordActivity.class).getIntent().getStringExtra("flag"));
		// rebuilt with its activity, the task tab keeps a single list
		app.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment task = app.get().getSupportFragmentManager().findFragmentByTag("TaskFragment");
		// After the idle, the recreated tab holds a single child fragment.
		assertEquals(1, task.getChildFragmentManager().getFragments().size());
	}

	/** How many of the app's request log lines, asked addresses and answers, match the pattern. */
	private static int logged(String pattern) {
		// String.matches needs the whole message to match, hence the leading .* in the patterns.
		int n = 0;
		for (ShadowLog.LogItem item : requestLog()) {
			n += item.msg.matches(pattern) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void signUpIsRefusedForMyOwnTaskAndTwice() throws Exception {
		String me = logIn("13700070051");
		// Refusing my own task leaves its label unchanged. Someone else's task succeeds once and
		// is refused when the same row is clicked again.
		postTask(me, "c5 我的任务");
		postTask(server.createUser("13700070052", "secret1"), "c5 别人的任务");
		MainActivity main = launch(MainActivity.class);
		TextView mine = (TextView) row(main, "c5 我的任务").findViewById(R.id.task_list_accept_text);
		mine.performClick();
		waitFor(toast("不能报名自己发布的任务"));
		assertEquals("报名", mine.getText().toString());
		View other = row(main, "c5 别人的任务");
		other.findViewById(R.id.task_list_accept_text).performClick();
		waitFor(toast("报名成功"));
		other.findViewById(R.id.task_list_accept_text).performClick();
		waitFor(toast("你已报名该任务"));
	}

	@Test
	public void detailShowsTheTaskItsPicturesAndItsRepliesPageByPage() throws Exception {
		String uid = logIn("13700070061");
		postTask(uid, "c6 看详情");
		server.addTaskPicture("13700070061");
		MainActivity main = launch(MainActivity.class);
		TaskDetailActivity detail = detail(main, "c6 看详情");
		// postTask's money 5, its one place and its 10:00 start are shown; with no replies yet,
		// the placeholder text is shown.
		assertEquals("￥5.00", ((TextView) detail.findViewById(R.id.money_text)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.usercount_text)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.task_detail_time_text)).getText().toString().contains(" 10:00"));
		LinearLayout images = (LinearLayout) detail.findViewById(R.id.task_item_list_image_layout);
		assertTrue(images.getChildAt(0) instanceof BIImageView);
		assertEquals("这里还没评论", ((TextView) detail.findViewById(R.id.no_data_titile)).getText().toString());

		// Eleven replies are posted through the api, and reopening the detail loads them.
		for (int i = 1; i <= 11; i++) {
			api("app/task/doReply", "task_id", detail.getIntent().getStringExtra("id"), "uid", uid, "content", "c6 回复 " + i);
		}
		final ListView replies = (ListView) detail(main, "c6 看详情").findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are counted without header and footer views; the first page holds ten
				// replies.
				return replies.getAdapter().getCount() - replies.getHeaderViewsCount() - replies.getFooterViewsCount() == 10;
			}
		});
		// a pull up loads the next page: the last reply
		pullUp((View) replies.getParent());
		// The row after the first ten, counted past the headers, must be reply 11, the one posted
		// last.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int last = replies.getHeaderViewsCount() + 10;
				return last < replies.getAdapter().getCount() - replies.getFooterViewsCount()
						&& "c6 回复 11".equals(((ReplyTaskInfo) replies.getAdapter().getItem(last)).content);
			}
		});
	}

	@Test
	public void replyIsCheckedPostedAndListed() throws Exception {
		postTask(server.createUser("13700070071", "secret1"), "c7 回复");
		logIn("13700070072");
		MainActivity main = launch(MainActivity.class);
		TaskDetailActivity detail = detail(main, "c7 回复");
		// An empty send is refused at once, and a sent reply clears the edit field.
		click(detail, R.id.send_text);
		assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.send_content_edit, "我能做");
		click(detail, R.id.send_text);
		waitFor(toast("评论成功"));
		assertEquals("", ((TextView) detail.findViewById(R.id.send_content_edit)).getText().toString());

		// A fresh detail loads the reply from the server, which is checked at adapter position 1.
		final TaskDetailActivity again = detail(main, "c7 回复");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView replies = (ListView) again.findViewById(R.id.listview);
				return replies.getAdapter().getCount() > 2
						&& "我能做".equals(((ReplyTaskInfo) replies.getAdapter().getItem(1)).content);
			}
		});
	}

	@Test
	public void longPressSavesThePictureToTheGallery() throws Exception {
		postTask(logIn("13700070081"), "c8 存图");
		server.addTaskPicture("13700070081");
		TaskDetailActivity detail = detail(launch(MainActivity.class), "c8 存图");
		final BIImageView image = (BIImageView) ((LinearLayout) detail.findViewById(R.id.task_item_list_image_layout)).getChildAt(0);
		// The picture loads asynchronously, and the long press needs its drawable.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() != null;
			}
		});
		File dir = new File(Environment.getExternalStorageDirectory(), "Renwuyu");
		// Counts the files in the Renwuyu folder of external storage before the save, or 0 if the
		// folder does not exist yet. The save must add exactly one, and its toast is shown at
		// once.
		int before = dir.exists() ? dir.list().length : 0;
		image.performLongClick();
		assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, dir.list().length);
	}

	@Test
	public void publishersAvatarOpensTheirProfile() throws Exception {
		// The avatar opens the publisher's profile by uid. The nickname from the server masks the
		// phone: 13700070091 keeps 137 and 0091 around ****.
		String publisher = server.createUser("13700070091", "secret1");
		postTask(publisher, "c9 谁发的");
		logIn("13700070092");
		MainActivity main = launch(MainActivity.class);
		row(main, "c9 谁发的").findViewById(R.id.task_list_head_image).performClick();
		final OtherInformationActivity profile = opened(main, OtherInformationActivity.class);
		assertEquals(publisher, profile.getIntent().getStringExtra("uid"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "137****0091".equals(((TextView) profile.findViewById(R.id.nickname_text)).getText().toString());
			}
		});
	}

	@Test
	public void redDotsFollowTheUnreadCountsOnBroadcast() {
		logIn("13700070101");
		MainActivity main = launch(MainActivity.class);
		View tab = tab(main, R.id.tab_task_radion, "TaskFragment");
		// Letter count 2 is stored, and both receivers are notified and run during the idle, so
		// the main dot and the task tab's dot both show.
		BIPreferences letters = new BIPreferences(main, "private_letter_unread_count");
		letters.setDataInt("private_letter_unread_count", 2);
		main.sendBroadcast(new Intent("com.nordetia.renwuyu.MainActivity.broadcastReceiver"));
		main.sendBroadcast(new Intent("com.nordetia.renwuyu.TaskFragment.BroadcastReceiverRedDot"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_is_new_image).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.titlebar_dot_image).getVisibility());

		// With letters at 0 and a count of 1 in unread_task_count (stored under the key
		// private_letter_unread_count), the main dot stays and the task tab's dot goes. The tab's
		// dot therefore follows the letter count only.
		letters.setDataInt("private_letter_unread_count", 0);
		new BIPreferences(main, "unread_task_count").setDataInt("private_letter_unread_count", 1);
		main.sendBroadcast(new Intent("com.nordetia.renwuyu.MainActivity.broadcastReceiver"));
		main.sendBroadcast(new Intent("com.nordetia.renwuyu.TaskFragment.BroadcastReceiverRedDot"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_is_new_image).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.titlebar_dot_image).getVisibility());
	}
}
