/*
 * Each test starts one screen, triggers the tap or intent that leads to another, and checks that
 * the target activity was started and its layout inflated. A few tests also check extras or a
 * nested fragment. Tests that need a signed-in user call logIn first, each with its own phone
 * number.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Eight screens the app opens from elsewhere: each opens from its caller and shows its layout. */
public class ScreensTest extends AppTest {

	@Test
	public void personalCenterIsTheFourthTab() {
		// Without a login, the personal tab shows the prompt text, and tapping it leads to
		// LoginSelectActivity.
		MainActivity main = launch(MainActivity.class);
		View personal = tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment");
		click(personal, R.id.personal_no_login_text);
		opened(main, LoginSelectActivity.class);

		logIn("13900000011");
		// The tab is left and selected again after logIn, and the name field of the view that
		// comes back is then polled.
		tab(main, R.id.tab_task_radion, "TaskFragment");
		final TextView name = (TextView) tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment").findViewById(R.id.personal_name_text);
		// The expected name is the phone number 13900000011 with its middle four digits shown as
		// asterisks.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// refreshed from the server
				return "139****0011".equals(name.getText().toString());
			}
		});
		// The root view is taken from the polled name field, so the click goes to the tab's
		// current view hierarchy.
		personal = name.getRootView();
		click(personal, R.id.personal_item_layout3);
		opened(main, MyWalletActivity.class);
	}

	@Test
	public void officialEventsAreTheEntertainmentTab() {
		MainActivity main = launch(MainActivity.class);
		final View events = tab(main, R.id.tab_entertainment_radion, "EntertainmentFragment");
		// Waits until at least one event has loaded before clicking.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) events.findViewById(R.id.listview);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListView list = (ListView) events.findViewById(R.id.listview);
		// Position getHeaderViewsCount() is the first data row, so header views are skipped; with
		// no headers it is 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(EntertainmentDetailAcitvity.class.getName(), detail.getComponent().getClassName());
		// Only the presence of the id extra is checked, not its value.
		assertNotNull(detail.getStringExtra("id"));
	}

	@Test
	public void releaseTaskOpensFromPublish() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.img_publish);
		assertNotNull(opened(main, ReleaseTaskActivity.class).findViewById(R.id.release_task_content_text));
	}

	@Test
	public void publishedShareOpensFromTheShareTab() {
		MainActivity main = launch(MainActivity.class);
		click(tab(main, R.id.tab_share_radion, "ShareFragment"), R.id.share_wirte_image);
		assertNotNull(opened(main, PublishedShareActivity.class).findViewById(R.id.published_title_edite));
	}

	@Test
	public void publicNumberOpensFromAboutUs() {
		AboutusActivity about = launch(AboutusActivity.class);
		click(about, R.id.R_Public_number);
		assertNotNull(opened(about, PublicnumberActivity.class).findViewById(R.id.img_erweima));
	}

	@Test
	public void walletOpensFromItsIntent() {
		logIn("13900000012");
		// The wallet is launched straight from an intent with isFinish set to false, without going
		// through the personal tab.
		MyWalletActivity wallet = launch(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class).putExtra("isFinish", false));
		assertNotNull(wallet.findViewById(R.id.my_wallet_balance_text));
	}

	@Test
	public void myReplyOpensFromTheMessageIcon() {
		logIn("13900000013");
		MainActivity main = launch(MainActivity.class);
		click(tab(main, R.id.tab_task_radion, "TaskFragment"), R.id.titlebar_msg_image);
		MyReplyActivity reply = opened(main, MyReplyActivity.class);
		assertNotNull(reply.findViewById(R.id.my_reply_group));
		// Both the tab group and the fragment placed in my_reply_content_layout must exist once
		// the activity is set up.
		assertNotNull(reply.getSupportFragmentManager().findFragmentById(R.id.my_reply_content_layout));
	}

	@Test
	public void taskRecordOpensFromTheRunningTaskButton() {
		logIn("13900000014");
		MainActivity main = launch(MainActivity.class);
		click(tab(main, R.id.tab_task_radion, "TaskFragment"), R.id.r_conduct_button);
		MyTaskRecordActivity record = opened(main, MyTaskRecordActivity.class);
		// The running-task button passes flag "one", and the record screen shows
		// TaskRecordAcceptFragment for it.
		assertEquals("one", record.getIntent().getStringExtra("flag"));
		assertTrue(record.getSupportFragmentManager().findFragmentById(R.id.task_record_content_layout) instanceof TaskRecordAcceptFragment);
	}
}
