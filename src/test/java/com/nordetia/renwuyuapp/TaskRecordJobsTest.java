/*
 * Drives the task-record screens end to end with two users per test, a poster and a worker, each
 * with their own pair of phone numbers, so no user is shared between tests. A poster releases a
 * task through the server and the worker signs up for it. as then swaps the cached logged-in user,
 * and the test walks the UI from MainActivity, asserting on the text that user would see. The
 * helpers build on one another: records reaches the record list on the chosen tab, and page picks
 * that tab's fragment view from the radio's checked state. row polls the adapter until an item's
 * public id field matches, and status and open read or tap that row. Server steps the screens do
 * not offer go through api, and confirm and ok finish a dialog and wait for the server's toast.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.util.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** My accepted and released tasks, from sign-up to payment, with two users on the stand-in server. */
public class TaskRecordJobsTest extends AppTest {

	/**
	 * Seconds, not milliseconds: task times are Unix seconds, so start below is built from
	 * currentTimeMillis() / 1000.
	 */
	private static final long HOUR = 3600;

	private static String uid(String phone) {
		return (String) server.user(phone).get("uid");
	}

	/** Makes the (existing) user the app's logged-in user. */
	private static void as(String phone) {
		// Only uid and username are set on the cached user; every test calls this before records
		// or launch, so the screens it opens then run as this user.
		UserInfo user = new UserInfo();
		user.uid = uid(phone);
		user.username = phone;
		CacheManager.getInstance().setUserInfo(user);
	}

	/** The poster releases a task for one person at 30 yuan, running two hours from the given hour on, and the worker signs up; returns its id. */
	private static String signedUp(String poster, String worker, int startsInHours) throws Exception {
		return signedUp(poster, worker, startsInHours, "30");
	}

	private static String signedUp(String poster, String worker, int startsInHours, String price) throws Exception {
		// startsInHours is an int times the long HOUR, so the product is long; -3 gives a start
		// 10800 s ago, which with the two-hour run means the task ended an hour ago.
		long start = System.currentTimeMillis() / 1000 + startsInHours * HOUR;
		// Both users are logged in on the server before signedUpFor, since uid() reads their
		// server records.
		logIn(poster);
		logIn(worker);
		return signedUpFor(uid(poster), poster, uid(worker), "帮忙搬家", price, start);
	}

	/** MainActivity → the task tab's running-task button → 任务记录, switched to the released tab when asked. */
	private static MyTaskRecordActivity records(boolean released) {
		MainActivity main = launch(MainActivity.class);
		click(tab(main, R.id.tab_task_radion, "TaskFragment"), R.id.r_conduct_button);
		MyTaskRecordActivity records = opened(main, MyTaskRecordActivity.class);
		// The record screen starts on the accept tab; the released tab is reached only by clicking
		// its radio, which page() later reads back.
		if (released) {
			click(records, R.id.task_record_released_radio);
		}
		// Runs the main looper's pending work so the tab's fragment and its view exist before
		// page() looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return records;
	}

	private static View page(MyTaskRecordActivity records) {
		// The fragment tag follows the radio: checked means the released fragment, otherwise the
		// accept one.
		String tag = ((RadioButton) records.findViewById(R.id.task_record_released_radio)).isChecked() ? "released" : "accept";
		return records.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The position of the task in the records' list, once it has loaded. */
	private static int row(MyTaskRecordActivity records, final String id) {
		final ListView list = (ListView) page(records).findViewById(R.id.listview);
		// A one-element array, because the anonymous Callable can only write through an
		// effectively final holder; it stays -1 until a match is found.
		final int[] at = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The adapter is re-read on every poll because the fragment may set it after the
				// list view exists. Items are matched by reflection on a public id field, so any
				// row type with such a field works.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item != null && id.equals(item.getClass().getField("id").get(item))) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return at[0];
	}

	/** The status the user sees on the task's row. */
	private static String status(MyTaskRecordActivity records, String id) {
		int at = row(records, id);
		ListView list = (ListView) page(records).findViewById(R.id.listview);
		// A null convertView makes the adapter inflate and bind a fresh row, so the text read
		// reflects the current data rather than a recycled view.
		View v = list.getAdapter().getView(at, null, list);
		TextView accept = (TextView) v.findViewById(R.id.record_accept_task_status_text);
		// Accept rows and released rows use different layouts, so the status is taken from
		// whichever of the two text ids the inflated row holds.
		return (accept != null ? accept : (TextView) v.findViewById(R.id.record_released_task_status_text)).getText().toString();
	}

	/** Taps the task's row and returns its detail screen, with its log loaded. */
	private static TaskDetailActivity2 open(MyTaskRecordActivity records, String id) {
		ListView list = (ListView) page(records).findViewById(R.id.listview);
		int at = row(records, id);
		// The row's own view, its position and the position as id are passed, as a real tap on the
		// list would supply them.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		final TaskDetailActivity2 detail = opened(records, TaskDetailActivity2.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView log = (ListView) detail.findViewById(R.id.listview);
				// The count includes header views, so a count above the header count means at
				// least one log entry has loaded.
				return log.getAdapter() != null && log.getAdapter().getCount() > log.getHeaderViewsCount();
			}
		});
		return detail;
	}

	/** Taps the icon, confirms the TipDialog, and waits for the server's message. */
	private static void confirm(Activity a, int icon, String msg) {
		click(a, icon);
		ok(msg);
	}

	/** Taps the open dialog's OK, and waits for the server's message. */
	private static void ok(final String msg) {
		// Takes the most recent dialog Robolectric has seen, so the dialog opened by the preceding
		// tap must be the latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_dialog).performClick();
		waitFor(toast(msg));
	}

	@Test
	public void theWorkerSeesTheTaskHeSignedUpFor() throws Exception {
		String id = signedUp("13700080011", "13700080012", 1);
		// Ten more tasks from the same poster, each starting an hour from now, give the worker at
		// least ten newer rows.
		for (int i = 0; i < 10; i++) {
			signedUpFor(uid("13700080011"), "13700080011", uid("13700080012"), "再帮一次", "30", System.currentTimeMillis() / 1000 + HOUR);
		}
		as("13700080012");
		MyTaskRecordActivity records = records(false);
		final ListView list = (ListView) page(records).findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the first page to fill before the pull up, so the pull asks for the
				// next page rather than racing the first load.
				return list.getAdapter() != null && list.getAdapter().getCount() >= 10;
			}
		});
		// the first task is the oldest, on the second page, which a pull up brings
		pullUp((View) list.getParent());
		assertEquals("等待接受", status(records, id));
	}

	@Test
	public void thePosterSeesHisTaskWithItsEntrants() throws Exception {
		String id = signedUp("13700080021", "13700080022", 1);
		as("13700080021");
		MyTaskRecordActivity records = records(true);
		// On released rows the status text is split over two lines, hence the "\n".
		assertEquals("接受\n任务", status(records, id));
		ListView list = (ListView) page(records).findViewById(R.id.listview);
		View v = list.getAdapter().getView(row(records, id), null, list);
		assertEquals("参与人数：1", ((TextView) v.findViewById(R.id.record_released_count_text)).getText().toString());
	}

	@Test
	public void theDetailShowsTheTaskLog() throws Exception {
		String id = signedUp("13700080031", "13700080032", 1);
		as("13700080031");
		TaskDetailActivity2 detail = open(records(true), id);
		ListView log = (ListView) detail.findViewById(R.id.listview);
		// Header count + 1 is the second log entry. The pattern allows an optional leading space,
		// the worker's phone with its middle four digits masked, spaces, then the sign-up text.
		String second = ((TextView) log.getAdapter().getView(log.getHeaderViewsCount() + 1, null, log).findViewById(R.id.log_text)).getText().toString();
		assertTrue(second, second.matches(" ?137\\*{4}0032 +报名了任务.*"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.chakanbaomingzhe).getVisibility());
	}

	@Test
	public void thePosterClosesTheTaskOnce() throws Exception {
		String id = signedUp("13700080041", "13700080042", 1);
		as("13700080041");
		TaskDetailActivity2 detail = open(records(true), id);
		confirm(detail, R.id.guanbirenwu, "任务已关闭");
		// A second close of the same task must be refused by the server with its already-ended
		// message, not closed again.
		confirm(detail, R.id.guanbirenwu, "任务已经结束了");
		as("13700080042");
		// The worker's accept tab shows the poster's close as a cancelled task.
		assertEquals("任务取消", status(records(false), id));
	}

	@Test
	public void theWorkerCancelsHisSignUp() throws Exception {
		String id = signedUp("13700080051", "13700080052", 1);
		as("13700080052");
		confirm(open(records(false), id), R.id.quxiaobaoming, "已取消报名");
		assertEquals("任务取消", status(records(false), id));
	}

	@Test
	public void anAcceptedWorkerQuitsWithAReasonAndTheTaskReopens() throws Exception {
		// the task started an hour ago
		String id = signedUp("13700080053", "13700080054", -1);
		// Accepts the worker on the server directly. Since the task started an hour ago, the
		// worker's row then reads as in progress.
		api("app/task/allow", "uid", uid("13700080054"), "id", id);
		as("13700080054");
		MyTaskRecordActivity records = records(false);
		assertEquals("任务进行", status(records, id));
		click(open(records, id), R.id.quxiaorenwu);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.reason_edit)).setText("临时有事");
		ok("已取消任务");
		as("13700080053");
		TaskDetailActivity2 detail = open(records(true), id);
		// After the worker quits, the poster's detail again shows the entrants button, which is
		// how the reopened task appears.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.chakanbaomingzhe).getVisibility());
		ListView log = (ListView) detail.findViewById(R.id.listview);
		// The last log entry is at count - 1; the quit reason typed in the dialog must appear in
		// it.
		String last = ((TextView) log.getAdapter().getView(log.getAdapter().getCount() - 1, null, log).findViewById(R.id.log_text)).getText().toString();
		assertTrue(last, last.contains("取消了任务：临时有事"));
	}

	@Test
	public void theAcceptedTaskScreenCancelsWhenItsDetailFailedAndShowsOneTab() throws Exception {
		String id = signedUp("13700080055", "13700080056", 1);
		as("13700080056");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAcceptTaskDetailActivity.class).putExtra("id", id);
		// the detail is asked while the server cannot be reached
		System.setProperty("api.server", "http://127.0.0.1:1");
		final MyAcceptTaskDetailActivity failed = launch(intent);
		waitFor(toast("请求失败"));
		System.setProperty("api.server", server.origin());
		click(failed, R.id.task_detail_cancel_mission);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.task_cancle_dialog_reason)).setText("临时有事");
		ShadowDialog.getLatestDialog().findViewById(R.id.task_cancle_dialog_confirm).performClick();
		// The cancel must both finish the screen and leave the sign-up-cancelled toast, even
		// though its detail never loaded.
		waitFor(finishing(failed));
		assertEquals("已取消报名", ShadowToast.getTextOfLatestToast());

		// rebuilt on the entrants tab, the screen shows that tab alone
		ActivityController<MyAcceptTaskDetailActivity> screen = Robolectric.buildActivity(MyAcceptTaskDetailActivity.class, intent).setup();
		click(screen.get(), R.id.my_accept_detail_radiobutton1);
		// recreate() destroys the activity and rebuilds it from its saved state, the same path a
		// configuration change takes.
		screen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = screen.get().getSupportFragmentManager();
		assertFalse(fm.findFragmentByTag("1").isHidden());
		assertTrue(fm.findFragmentByTag("2").isHidden());
	}

	@Test
	public void thePosterDeletesAClosedTaskFromHisRecords() throws Exception {
		String id = signedUp("13700080061", "13700080062", 1);
		// Closes the task on the server with an empty reason, so the detail offers deletion
		// without going through the close dialog.
		api("app/task/cancelTask", "id", id, "uid", uid("13700080061"), "type", "1", "reason", "");
		as("13700080061");
		TaskDetailActivity2 detail = open(records(true), id);
		confirm(detail, R.id.shanchurenwu, "删除成功");
		assertTrue(detail.isFinishing());
		// A fresh record screen is used; the poster's only task was deleted, so the released list
		// must show its empty-state text.
		final TextView empty = (TextView) page(records(true)).findViewById(R.id.no_data_titile);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您还没有发布任何任务！".equals(empty.getText().toString());
			}
		});
	}

	@Test
	public void thePosterAcceptsTheWorkerThenPaysHim() throws Exception {
		// the task ended an hour ago
		String id = signedUp("13700080071", "13700080072", -3, "26.5");
		// The price 26.5 has one decimal, so the checks below also prove the app formats money to
		// two places (26.50).
		as("13700080071");
		TaskDetailActivity2 detail = open(records(true), id);
		click(detail, R.id.chakanbaomingzhe);
		EntrantsActivity entrants = opened(detail, EntrantsActivity.class);
		final ListView list = (ListView) entrants.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one entrant is expected: the worker who signed up.
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		TextView accept = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.entrants_item_accept);
		assertEquals("接受", accept.getText().toString());
		accept.performClick();
		ok("已接受");
		// Checked right after the toast: the accepted entrant no longer appears among the
		// entrants.
		assertEquals(0, list.getAdapter().getCount());

		MyTaskRecordActivity records = records(true);
		assertEquals("任务\n进行", status(records, id));
		TaskDetailActivity2 paying = open(records, id);
		// Paying goes through the in-progress task's detail, reopened from a fresh record list.
		confirm(paying, R.id.qurendakuan, "打款成功");
		// the screen still offers it, but the server pays once
		confirm(paying, R.id.qurendakuan, "已经打过款了");
		assertEquals("任务\n完成", status(records(true), id));
		as("13700080072");
		// On the worker's side the paid task reads as settled.
		assertEquals("已结算", status(records(false), id));

		// the worker's wallet holds the price to the fen, lists it, and a withdrawal leaves the rest
		api("app/Wallet/bindAccount", "uid", uid("13700080072"), "ctype", "2", "name", "王强", "card", "wq@example.com", "password", "secret1");
		MainActivity main = launch(MainActivity.class);
		click(tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment"), R.id.personal_item_layout3);
		MyWalletActivity wallet = opened(main, MyWalletActivity.class);
		// The balance is formatted with the currency sign, a space and two decimals: 26.5 shows as
		// "￥ 26.50".
		waitFor(() -> "￥ 26.50".equals(((TextView) wallet.findViewById(R.id.my_wallet_balance_text)).getText().toString()));
		click(wallet, R.id.titlebar_right_layout);
		MyMoneyActivity transactions = opened(wallet, MyMoneyActivity.class);
		waitFor(() -> {
			ListView rows = (ListView) transactions.findViewById(R.id.listview);
			return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount();
		});
		ListView money = (ListView) transactions.findViewById(R.id.listview);
		// The first data row sits right after the headers; the payment shows as an income with a
		// plus sign and two decimals.
		assertEquals("+26.50", ((TextView) money.getAdapter().getView(money.getHeaderViewsCount(), null, money).findViewById(R.id.money_text)).getText().toString());
		click(wallet, R.id.my_wallet_withdrawals_alyout);
		// Peeked, not taken, so the started intent stays queued for opened(). It is kept so
		// WithdrawActivity's result can be handed back to the wallet, which Robolectric does not
		// do on its own.
		Intent forWithdraw = shadowOf(wallet).peekNextStartedActivityForResult().intent;
		WithdrawActivity withdraw = opened(wallet, WithdrawActivity.class);
		type(withdraw, R.id.withdraw_money_edit, "20");
		type(withdraw, R.id.withdraw_pwd_edit, "secret1");
		click(withdraw, R.id.withdraw_money_ok);
		waitFor(finishing(withdraw));
		// Delivers the withdraw screen's result code and intent to the wallet, as the system would
		// when WithdrawActivity finishes.
		shadowOf(wallet).receiveResult(forWithdraw, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		// 26.50 - 20 = 6.50, checked both on screen and in the server's user record.
		assertEquals("￥ 6.50", ((TextView) wallet.findViewById(R.id.my_wallet_balance_text)).getText().toString());
		assertEquals("6.50", server.user("13700080072").get("money"));
	}

	@Test
	public void theWorkerContactsThePoster() throws Exception {
		String id = signedUp("13700080091", "13700080092", 1);
		as("13700080092");
		TaskDetailActivity2 detail = open(records(false), id);
		click(detail, R.id.lianxiduifang);
		Intent talk = waitForStarted(detail);
		assertEquals(PrivateLetterActivity.class.getName(), talk.getComponent().getClassName());
		// The private-letter screen needs a non-empty talk id to open the conversation.
		assertTrue(talk.getStringExtra("talk_id").length() > 0);
		PrivateLetterActivity letter = launch(talk);
		((BIBaseTitlebar) letter.findViewById(R.id.titlebar_layout)).getRightText().performClick();
		Intent dial = shadowOf(letter).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed; the number must be the poster's.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700080091", dial.getDataString());
	}
}
