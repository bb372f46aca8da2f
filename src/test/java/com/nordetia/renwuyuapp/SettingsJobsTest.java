/*
 * Drives the personal centre tab and the screens reached from it, with the test server holding
 * users, messages and the results of each action. Most tests go through personalCentre, which logs
 * in, launches MainActivity into the main field and waits for the server's data. They then reach
 * settings or aboutUs from that tab. Toasts are checked through ShadowToast, and the screens an
 * activity starts are checked through its shadow's started intents. Each test uses a different
 * phone number.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.entity.MessageCenterInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.util.GADownLoadListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The personal centre's settings, messages and menus, and changing the free hours from it, against the stand-in server. */
public class SettingsJobsTest extends AppTest {

	/**
	 * Set by personalCentre and taskMessage, and read by settings, aboutUs and the tests. Helpers
	 * that click from the centre need one of those two to have run first.
	 */
	private MainActivity main;

	/** Logs the user in, opens the fourth tab and waits until it has refreshed the user from the server. */
	private View personalCentre(String phone) {
		logIn(phone);
		main = launch(MainActivity.class);
		View centre = tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment");
		final TextView name = (TextView) centre.findViewById(R.id.personal_name_text);
		// The expected nickname is read from the server's record, so the wait ends once the tab
		// shows the server's value.
		final String nickname = (String) server.user(phone).get("nickname");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nickname.equals(name.getText().toString());
			}
		});
		// the tab's other request (the wallet) answers too, so that its toast comes before the test's
		for (int i = 0; i < 10; i++) {
			// Ten rounds of running queued main-thread work, with 20 ms pauses between them, give
			// about 200 ms for the background answer to land.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of silently cutting the wait short.
				throw new AssertionError(e);
			}
		}
		return centre;
	}

	private SetUpActivity settings(String phone) {
		// The right button of the title bar on the personal tab opens the settings screen.
		click(personalCentre(phone), R.id.titlebar_right_layout);
		return opened(main, SetUpActivity.class);
	}

	@Test
	public void messageCentreListsMyMessagesAndRoutesThem() {
		String sender = "13700120100";
		// The sender must exist on the server so that its uid and nickname can go into the message
		// and be shown in the row.
		server.createUser(sender, "secret1");
		String me = "13700120101";
		View centre = personalCentre(me);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("type", "1");
		reply.put("uid", server.user(sender).get("uid"));
		reply.put("share_id", "77");
		reply.put("content", "回复了你的分享");
		server.addMessage(me, reply);
		// The event copies the reply's uid and then changes type, share_id and content, so both
		// messages come from the same sender.
		Map<String, Object> event = new LinkedHashMap<String, Object>(reply);
		event.put("type", "9");
		event.put("share_id", "1");
		event.put("content", "你关注的活动开始了");
		server.addMessage(me, event);

		click(centre, R.id.personal_item_layout9);
		MyReplyActivity messages = opened(main, MyReplyActivity.class);
		final ListView list = (ListView) messages.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Done once there is at least one row beyond the headers.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		int first = list.getHeaderViewsCount();
		// Rows minus headers and footers must be exactly the two messages added above.
		assertEquals(first + 2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// newest first: the event, then the reply with its 回复 button
		View replyRow = list.getAdapter().getView(first + 1, null, list);
		assertEquals("回复了你的分享", ((TextView) replyRow.findViewById(R.id.detail_text)).getText().toString());
		assertEquals(server.user(sender).get("nickname"), ((TextView) replyRow.findViewById(R.id.nickname_text)).getText().toString());
		TextView action = (TextView) replyRow.findViewById(R.id.operating_text);
		assertEquals("回复", action.getText().toString());
		// Tapping 回复 on the type "1" message opens ShareDetailActivity with that message's
		// share_id, here "77".
		action.performClick();
		Intent share = shadowOf(messages).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("77", share.getStringExtra("id"));

		// Clicking the event row at position first, the type "9" message, opens the event detail
		// with id "1", taken from its share_id.
		list.performItemClick(null, first, 0);
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals(EntertainmentDetailAcitvity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
	}

	/** Opens the logged-in user's message centre and taps the action of the task's message of that type; returns the message. */
	private MessageCenterInfo taskMessage(final String task, final String type) {
		// Launches a fresh MainActivity and stores it in main, so the logged-in user must already
		// be set.
		main = launch(MainActivity.class);
		click(tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment"), R.id.personal_item_layout9);
		final ListView list = (ListView) opened(main, MyReplyActivity.class).findViewById(R.id.listview);
		// A one-element array lets the callable hand the matched item back out.
		final MessageCenterInfo[] found = new MessageCenterInfo[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Scans every adapter item on each poll until a MessageCenterInfo with the given
				// type and share_id appears. The match is recorded and its action tapped inside
				// that same poll, and true then ends the polling, so the tap happens once.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item instanceof MessageCenterInfo && type.equals(((MessageCenterInfo) item).type) && task.equals(((MessageCenterInfo) item).share_id)) {
						found[0] = (MessageCenterInfo) item;
						// The action view comes from a freshly bound row, so the click goes
						// through the listener the adapter attaches to it.
						TextView action = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.operating_text);
						action.performClick();
						return true;
					}
				}
				return false;
			}
		});
		// The returned object is the adapter's own item, so callers can poll its act_status for
		// changes.
		return found[0];
	}

	@Test
	public void thePosterAcceptsAndPaysTheWorkerFromTheMessageCentre() throws Exception {
		String poster = "13700120110";
		// The poster stays logged in; the worker is only created on the server.
		String posterUid = logIn(poster);
		String workerUid = server.createUser("13700120111", "secret1");
		// The deadline is the current time in seconds plus 3600, one hour ahead.
		String task = signedUpFor(posterUid, poster, workerUid, "h10 搬书", "20", System.currentTimeMillis() / 1000 + 3600);

		// 接受 on the sign-up, then 未打款 on the payment reminder that accepting brings
		final MessageCenterInfo signUp = taskMessage(task, "5");
		// Waits until the tapped sign-up message's act_status becomes "1" before looking for the
		// type "6" message.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(signUp.act_status);
			}
		});
		// taskMessage launches a new MainActivity, so the second message list is loaded fresh from
		// the server.
		final MessageCenterInfo payment = taskMessage(task, "6");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(payment.act_status);
			}
		});
		// The worker's balance on the server shows the reward of "20" as "20.00".
		assertEquals("20.00", server.user("13700120111").get("money"));
	}

	@Test
	public void passwordChangeChecksTheFormAndTheOldPassword() {
		String phone = "13700120140";
		SetUpActivity settings = settings(phone);
		click(settings, R.id.set_account_layout);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The account row starts RegisterActivity with flag 4, and the test launches that intent
		// itself to get the password-change form.
		assertEquals(4, intent.getIntExtra("flag", 0));
		RegisterActivity change = launch(intent);
		click(change, R.id.register_submit_text);
		// Submitting the empty form stops at the old-password check.
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.register_pwd1_edit, "secret1");
		type(change, R.id.register_pwd2_edit, "secret2");
		type(change, R.id.register_pwd3_edit, "secret3");
		click(change, R.id.register_submit_text);
		// The old password is filled in but the two new ones differ, so the second check fails
		// before any request is sent.
		assertEquals("输入的两次新密码不相同", ShadowToast.getTextOfLatestToast());

		// Now only the old password is wrong, because the third field is made equal to the second.
		// The refusal arrives as a toast after the server answers, the form stays open and the
		// stored password is still secret1.
		type(change, R.id.register_pwd1_edit, "wrong11");
		type(change, R.id.register_pwd3_edit, "secret2");
		click(change, R.id.register_submit_text);
		waitFor(toast("旧密码错误"));
		assertFalse(change.isFinishing());
		assertEquals("secret1", server.user(phone).get("pass"));

		// With the right old password the form finishes, and the new password is both on the
		// server and in the saved login_info.
		type(change, R.id.register_pwd1_edit, "secret1");
		click(change, R.id.register_submit_text);
		waitFor(finishing(change));
		assertEquals("secret2", server.user(phone).get("pass"));
		assertEquals("secret2", new BIPreferences(change, "login_info").getLoginInfo().loginPwd);
	}

	@Test
	public void pushTurnedOffStaysOffOnTheNextStart() {
		SetUpActivity settings = settings("13700120150");
		CheckBox push = (CheckBox) settings.findViewById(R.id.set_push_sound);
		// Push starts on for a fresh user, in both the checkbox and PushManager.
		assertTrue(push.isChecked());
		assertTrue(PushManager.getInstance().isPushTurnedOn(settings));
		push.performClick();
		assertFalse(PushManager.getInstance().isPushTurnedOn(settings));
		// The off state is stored under is_open_pusn and read with a default of true, so a missing
		// value would read as on.
		assertFalse(new BIPreferences(settings, "is_open_pusn").getDataBoolean("is_open_pusn", true));

		// Launching MainActivity again must not turn push back on.
		launch(MainActivity.class);
		assertFalse(PushManager.getInstance().isPushTurnedOn(settings));
		// Clicking the same checkbox a second time turns push on again.
		push.performClick();
		assertTrue(PushManager.getInstance().isPushTurnedOn(settings));
	}

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		SetUpActivity settings = settings("13700120160");
		// A file is put into xBitmapCache under the app's cache directory, so its removal can be
		// seen.
		File cache = new File(settings.getCacheDir(), "xBitmapCache");
		cache.mkdirs();
		File image = new File(cache, "loaded");
		assertTrue(image.createNewFile());
		click(settings, R.id.set_clear_cache_layout);
		assertEquals("清除缓存", ShadowToast.getTextOfLatestToast());
		assertFalse(image.exists());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() {
		SetUpActivity settings = settings("13700120170");
		click(settings, R.id.set_check_update_layout);
		// offered waits for the update dialog that the check brings up.
		Dialog dialog = offered();
		assertEquals("1.1 版: 任务列表加快, 修复了已知问题",
				((TextView) dialog.findViewById(R.id.check_update_content_text)).getText().toString());
		dialog.findViewById(R.id.check_update_ok_text).performClick();
		// Without the storage permission, accepting the update only shows this toast.
		assertEquals("任务鱼没有文件写入权限，请在软件设置中开启次权限。", ShadowToast.getTextOfLatestToast());

		// the system grants what the manifest asks for (target SDK 22)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A second check is needed because offered looks for a dialog newer than the last one.
		click(settings, R.id.set_check_update_layout);
		offered().findViewById(R.id.check_update_ok_text).performClick();
		DownloadManager downloads = (DownloadManager) settings.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one DownloadManager request is made, for the file named in the offered address,
		// saved under the public Downloads directory with the same name.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals(server.origin() + "/download/renwuyu_v11.apk", shadowOf(request).getUri().toString());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "renwuyu_v11.apk").getPath(),
				shadowOf(request).getDestination().getPath());
		// an address with no file name in it is not downloaded
		GADownLoadListener.getInstance(settings).downloadFile(server.origin() + "/download/latest");
		// The request count stays at 1.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}

	/**
	 * Takes the latest dialog at call time as the old one and waits for a different one that is
	 * showing. It must therefore be called before the new dialog appears: a dialog shown
	 * synchronously by the preceding click would already count as the old one and could never end
	 * the wait.
	 */
	private static Dialog offered() {
		final Dialog before = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void logoutClearsTheUserUnreadCountsAndAddress() {
		String phone = "13700120180";
		Context app = RuntimeEnvironment.getApplication();
		// what push messages and a gift exchange left behind
		new BIPreferences(app, "private_letter_unread_count").setDataInt("private_letter_unread_count", 2);
		// With unread counts of 2 and 1 left in two preference files, the application's unread
		// total must come out as 0 after logout.
		new BIPreferences(app, "event").setDataInt("private_letter_unread_count", 1);
		// A saved address is left behind so that logout can be seen to remove it.
		AddressInfo address = new AddressInfo();
		address.name = "张三";
		new BIPreferences(app, "address_Info").setAddressInfo(address);
		SetUpActivity settings = settings(phone);
		click(settings, R.id.set_login_out_layout);

		// Logout leads to LoginSelectActivity and finishes the settings screen.
		assertEquals(LoginSelectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		// Afterwards the cached user, the stored uid and the address are all gone, the unread
		// count is 0 and push is off.
		assertNull(CacheManager.getInstance().getUserInfo());
		assertNull(new BIPreferences(app, "login_info").getLoginInfo().uid);
		assertEquals(0, RWYApplication.getInstance().getUnReadCount());
		assertNull(new BIPreferences(app, "address_Info").getAddressInfo());
		assertFalse(PushManager.getInstance().isPushTurnedOn(app));
	}

	@Test
	public void feedbackIsCheckedThenSaved() {
		String phone = "13700120190";
		click(personalCentre(phone), R.id.personal_item_layout10);
		FeedbackActivity feedback = opened(main, FeedbackActivity.class);
		click(feedback, R.id.titlebar_right_layout);
		// Sending empty feedback is refused locally with a toast.
		assertEquals("请输入反馈的内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_edit, "希望能按距离筛选任务");
		click(feedback, R.id.titlebar_right_layout);
		waitFor(finishing(feedback));
		// The server keeps the user's feedback as a list of maps, and the first entry's content
		// must be the typed text.
		List<?> advice = (List<?>) server.user(phone).get("advice");
		assertEquals("希望能按距离筛选任务", ((Map<?, ?>) advice.get(0)).get("content"));
	}

	private AboutusActivity aboutUs(String phone) {
		// Row 8 of the personal centre opens the about screen; main comes from personalCentre.
		click(personalCentre(phone), R.id.personal_item_layout8);
		return opened(main, AboutusActivity.class);
	}

	@Test
	public void aboutUsShowsTheVersionAndItsLinks() {
		AboutusActivity about = aboutUs("13700120200");
		// The version text is checked exactly as V 1.0.
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.textview_version_name)).getText().toString());
		click(about, R.id.R_official_website);
		Intent site = shadowOf(about).getNextStartedActivity();
		// The website and microblog rows start ACTION_VIEW intents, and only the start of their
		// addresses is checked.
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertTrue(site.getDataString().startsWith("http"));
		click(about, R.id.R_microblog);
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://weibo.com/"));
		click(about, R.id.R_Public_number);
		opened(about, PublicnumberActivity.class);
	}

	@Test
	public void qrCodeIsSavedToTheGallery() {
		AboutusActivity about = aboutUs("13700120210");
		click(about, R.id.R_Public_number);
		PublicnumberActivity account = opened(about, PublicnumberActivity.class);
		// A long press on the QR image shows a popup with the save action.
		account.findViewById(R.id.img_erweima).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.r_save_picture).performClick();
		assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
		// Saving writes exactly one non-empty file into Renwuyu on external storage and inserts a
		// row into the media store's external images.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Renwuyu").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(account.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void quickMenuOpensRunningTasksMyReleasesAndFollows() {
		View centre = personalCentre("13700120220");
		// flags and items are read in step. The running-task and released-task rows open
		// MyTaskRecordActivity with flag "ing" or "my". The follow row opens MyConcernActivity
		// with no flag, so getStringExtra returns null.
		String[] flags = { "ing", "my", null };
		int[] items = { R.id.menu_tasking_layout, R.id.menu_releas_task_layout, R.id.menu_attention_task_layout };
		for (int i = 0; i < items.length; i++) {
			// The menu is opened again on each pass because tapping an item closes it.
			click(centre, R.id.titlebar_left_layout);
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			menu.getContentView().findViewById(items[i]).performClick();
			assertFalse(menu.isShowing());
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals((flags[i] == null ? MyConcernActivity.class : MyTaskRecordActivity.class).getName(),
					next.getComponent().getClassName());
			assertEquals(flags[i], next.getStringExtra("flag"));
		}
	}

	@Test
	public void freeTimeIsChangedFromThePersonalCentre() {
		String phone = "13700120080";
		View centre = personalCentre(phone);
		click(centre, R.id.personal_idle_time_text);
		SelectTimeActivity time = opened(main, SelectTimeActivity.class);
		ListView week = (ListView) time.findViewById(R.id.list_week);
		ListView day = (ListView) time.findViewById(R.id.list_day);
		// Week row 2 and day row 3 are picked by clicking the layout inside freshly bound rows.
		week.getAdapter().getView(2, null, week).findViewById(R.id.item_city_select_layout).performClick();
		day.getAdapter().getView(3, null, day).findViewById(R.id.item_city_select_layout).performClick();
		click(time, R.id.titlebar_right_layout);
		waitFor(finishing(time));
		// The free time saved on the server must read exactly [210].
		assertEquals("[210]", String.valueOf(server.user(phone).get("match")));
		// back to the personal centre, not a second main screen
		assertNull(shadowOf(time).getNextStartedActivity());

		// Opening the picker again loads the free time into CacheManager. The wait ends when the
		// second week entry's fourth day equals 10.
		click(centre, R.id.personal_idle_time_text);
		opened(main, SelectTimeActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CacheManager.getInstance().getListFreeTimeInfo().get(1).mListDay.get(3) == 10;
			}
		});
	}
}
