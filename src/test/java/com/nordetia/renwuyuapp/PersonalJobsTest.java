/*
 * Drives the personal-centre screens with Robolectric. Each test logs a phone number in,
 * optionally credits its balance on the server, and opens MainActivity on the personal tab. It
 * then clicks and types through the screens one job needs. Assertions check both the views and the
 * server's stored user, so a job passes only when screen and backend agree. Replies arrive
 * asynchronously, so waitForText, onlyRow and nextToast poll until the view reaches the expected
 * state. Activities the screens start are caught through shadowOf and answered with receiveResult,
 * standing in for the album, cropper and city picker.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetia.renwuyuapp.entity.RecommendRankInfo;
import com.nordetia.renwuyuapp.util.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/** The personal centre's jobs, from MainActivity's fourth tab against the stand-in server. */
public class PersonalJobsTest extends AppTest {

	/**
	 * Set by personalCentre, or directly in the invite test; later steps pass it to opened to
	 * fetch the screen the personal tab started.
	 */
	private MainActivity main;

	/** Logs the phone in, gives it money (yuan) when not null, and opens MainActivity's fourth tab; returns the tab's view. */
	private View personalCentre(String phone, Integer money) {
		logIn(phone);
		// A null amount skips the credit and leaves the balance untouched.
		if (money != null) {
			server.addMoney(phone, money);
		}
		main = launch(MainActivity.class);
		return tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment");
	}

	private static void waitForText(final Activity a, final int id, final String text) {
		// Searching from the decor view lets any view in the activity's window be matched,
		// including views inside fragments.
		waitForText(a.getWindow().getDecorView(), id, text);
	}

	private static void waitForText(final View root, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The text must match exactly; a view that is still empty or shows other text
				// keeps the wait going.
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		});
	}

	/** Waits until the list shows one row below its headers, and returns that row. */
	private static View onlyRow(final ListView list) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Header views count as adapter rows, so one data row means header count plus one;
				// a null adapter means the data has not been set yet.
				return list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
			}
		});
		// Builds the row at the first position after the headers, with no recycled view.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	/** Waits until a toast other than the last one shows, and returns its text. */
	private static String nextToast(Runnable action) {
		// Clearing the recorded toasts first keeps an earlier toast from satisfying the wait.
		ShadowToast.reset();
		action.run();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		// String.valueOf turns a missing text into a string instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Picks a picture from the album through the app's photo popup: the album's answer is a file. */
	private static Intent pickFromAlbum(Activity a, int image) throws Exception {
		click(a, image);
		// The photo choice appears as a popup window, found as the latest one the application
		// shadow recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.popup_album).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// Writes a real 400×300 JPEG, so the screen that reads the picked file gets decodable
		// data.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The file URI is delivered as the answer to the same pick intent, so it reaches the
		// screen's result handling for the album request.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return pick;
	}

	@Test
	public void summaryShowsTheUserAndTheBalance() {
		View personal = personalCentre("13700110001", 12);
		// The 12 yuan credited appears as the balance; waiting covers the asynchronous profile
		// load.
		waitForText(personal, R.id.personal_money_text, "余额：￥ 12");
		// The name line shows the phone number with its middle four digits masked.
		waitForText(personal, R.id.personal_name_text, "137****0001");
		assertEquals("账号：13700110001", ((TextView) personal.findViewById(R.id.personal_account_number_text)).getText().toString());
		// Guards against any of the summary's requests ending in the failure toast.
		assertNotEquals("请求失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void editProfileSavesAvatarNicknameSexAndCity() throws Exception {
		click(personalCentre("13700110002", null), R.id.personal_user_info_layout);
		final PersonalInfoActivity info = opened(main, PersonalInfoActivity.class);
		// An empty nickname must be refused with a toast before anything is saved.
		type(info, R.id.personal_info_nickname_edit, "");
		assertEquals("请输入昵称", nextToast(new Runnable() {
			public void run() {
				click(info, R.id.titlebar_right_layout);
			}
		}));

		// the camera came back without a photo (request 1; no camera app runs here): nothing is cropped
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(info).getNextStartedActivity());

		pickFromAlbum(info, R.id.personal_info_head_image);
		// The picked album file goes on to the system crop action, whose answer carries the
		// cropped bitmap in the "data" extra.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		click(info, R.id.personal_info_sex_edit);
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing item 1 in the sex dialog is stored as sex 2 on the server, so list positions
		// sit one below the stored values.
		shadowOf(sex).clickOnItem(1);
		click(info, R.id.personal_info_city_text);
		Intent city = shadowOf(info).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), city.getComponent().getClassName());
		// The city screen answers with the chosen name under cityName, and the save stores it as
		// cityname.
		shadowOf(info).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityName", "成都"));
		type(info, R.id.personal_info_nickname_edit, "小鱼");
		type(info, R.id.personal_info_age_edit, "21");
		click(info, R.id.titlebar_right_layout);
		// The screen finishing marks the end of the save before the server record is read.
		waitFor(finishing(info));
		Map<String, Object> user = server.user("13700110002");
		assertEquals("小鱼", user.get("nickname"));
		assertEquals(2, user.get("sex"));
		assertEquals("21", user.get("age"));
		assertEquals("成都", user.get("cityname"));
		// The avatar field holds an uploads path, showing that the cropped bitmap was uploaded.
		assertTrue(String.valueOf(user.get("avatar")).startsWith("/uploads/"));

		// with no user the screen sends to the log-in choice and closes
		CacheManager.getInstance().setUserInfo(null);
		PersonalInfoActivity none = launch(PersonalInfoActivity.class);
		assertEquals(LoginSelectActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
		assertTrue(none.isFinishing());
	}

	@Test
	public void verifyIdentityWithStudentCardPictures() throws Exception {
		View personal = personalCentre("13700110003", null);
		// accepted as it opens, the dialog asks for the identity card
		click(personal, R.id.personal_item_layout11);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.authentication_accept_text).performClick();
		final AuthenticationActivity card = opened(main, AuthenticationActivity.class);
		// Accepting without touching the radio buttons gives type uid.
		assertEquals("uid", card.getIntent().getStringExtra("type"));
		type(card, R.id.authentication_name_edit, "李明");
		type(card, R.id.authentication_number_edit, "110101200001011234");
		click(card, R.id.authentication_submit_text);
		// A filled name and number still fail without pictures, and the toast shows at once.
		assertEquals("请上传证件照片", String.valueOf(ShadowToast.getTextOfLatestToast()));

		click(personal, R.id.personal_item_layout11);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing the student radio switches the type to xid.
		dialog.findViewById(R.id.authentication_xuesheng_radio).performClick();
		dialog.findViewById(R.id.authentication_accept_text).performClick();
		final AuthenticationActivity auth = opened(main, AuthenticationActivity.class);
		assertEquals("xid", auth.getIntent().getStringExtra("type"));
		// Submitting the empty student form fails on its first check, with the same prompt the
		// profile screen gives for a missing nickname.
		assertEquals("请输入昵称", nextToast(new Runnable() {
			public void run() {
				click(auth, R.id.authentication_submit_text);
			}
		}));
		pickFromAlbum(auth, R.id.authentication_image_1);
		pickFromAlbum(auth, R.id.authentication_image_2);
		type(auth, R.id.authentication_name_edit, "李明");
		type(auth, R.id.authentication_number_edit, "2016001");
		click(auth, R.id.authentication_submit_text);
		waitFor(finishing(auth));
		// The server stores the chosen type as tokenType.
		assertEquals("xid", server.user("13700110003").get("tokenType"));

		// Leaving the tab and returning shows the personal fragment again, after which its label
		// must read as verified.
		tab(main, R.id.tab_task_radion, "TaskFragment");
		personal = tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment");
		waitForText(personal, R.id.txt_attestation, "已认证");
		click(personal, R.id.personal_item_layout11);
		// Once verified, the same row opens the form filled with the stored name and without the
		// submit button.
		AuthenticationActivity shown = opened(main, AuthenticationActivity.class);
		waitForText(shown, R.id.authentication_name_edit, "李明");
		assertEquals(View.GONE, shown.findViewById(R.id.authentication_submit_text).getVisibility());
	}

	/**
	 * Opens the wallet from the third personal row and waits for the credited balance, so callers
	 * start from a loaded screen.
	 */
	private MyWalletActivity wallet(String phone, int money) {
		View personal = personalCentre(phone, money);
		click(personal, R.id.personal_item_layout3);
		MyWalletActivity wallet = opened(main, MyWalletActivity.class);
		waitForText(wallet, R.id.my_wallet_balance_text, "￥ " + money);
		return wallet;
	}

	@Test
	public void walletShowsTheBalanceAndItsTransactions() {
		MyWalletActivity wallet = wallet("13700110004", 30);
		// Debiting 5 after the wallet has loaded gives 30 − 5 = 25 on the detail screen.
		server.addMoney("13700110004", -5);
		click(wallet, R.id.titlebar_right_layout);
		final MyMoneyActivity detail = opened(wallet, MyMoneyActivity.class);
		waitForText(detail, R.id.money_text, "25");
		// income and expenditure, tapped one after the other, each list their own row
		click(detail, R.id.income_radio);
		click(detail, R.id.expenditure_radio);
		// Tags "2" and "3" hold the income and expenditure fragments; waiting for "3" means both
		// taps have created their fragments.
		waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("3") != null);
		View income = onlyRow((ListView) detail.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.listview));
		assertEquals("运营发放", ((TextView) income.findViewById(R.id.desc_text)).getText().toString());
		// The 30 credited through addMoney is listed as income with a plus sign.
		assertEquals("+30", ((TextView) income.findViewById(R.id.money_text)).getText().toString());
		View spent = onlyRow((ListView) detail.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.listview));
		assertEquals("-5", ((TextView) spent.findViewById(R.id.money_text)).getText().toString());
	}

	@Test
	public void withdrawNeedsABoundAccountAndLowersTheBalance() {
		click(personalCentre("13700110005", 30), R.id.personal_item_layout3);
		// The wallet is built from its started intent so the test keeps its controller and can
		// pause, stop and later resume it.
		ActivityController<MyWalletActivity> shown = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		final MyWalletActivity wallet = shown.get();
		waitForText(wallet, R.id.my_wallet_balance_text, "￥ 30");
		click(wallet, R.id.my_wallet_withdrawals_alyout);
		// Pausing and stopping the wallet puts it in the background, so the later start and resume
		// run its lifecycle again.
		shown.pause().stop();
		// The request intent is kept so the withdraw result can be delivered back to the wallet by
		// hand.
		Intent forWithdraw = shadowOf(wallet).peekNextStartedActivityForResult().intent;
		final WithdrawActivity withdraw = opened(wallet, WithdrawActivity.class);
		type(withdraw, R.id.withdraw_money_edit, "40");
		type(withdraw, R.id.withdraw_pwd_edit, "secret1");
		click(withdraw, R.id.withdraw_money_ok);
		// 40 exceeds the 30 balance and is rejected with a toast.
		assertEquals("提现金额不能大于佣金", String.valueOf(ShadowToast.getTextOfLatestToast()));

		type(withdraw, R.id.withdraw_money_edit, "10");
		click(withdraw, R.id.withdraw_money_ok);
		// With no bound account a valid amount opens the binding screen instead of withdrawing,
		// and the balance stays 30.
		BindingPayInfoActivity binding = launch(waitForStarted(withdraw));
		assertEquals("30", server.user("13700110005").get("money"));
		type(binding, R.id.binding_account_edit, "xiaoyu@example.com");
		type(binding, R.id.binding_name_edit, "李明");
		type(binding, R.id.binding_renwuyu_pwd_edit, "secret1");
		click(binding, R.id.binding_submit_text);
		// The password field is cleared once binding succeeds, which is what the wait keys on.
		waitForText(binding, R.id.binding_renwuyu_pwd_edit, "");

		type(withdraw, R.id.withdraw_pwd_edit, "wrong-password");
		assertEquals("密码错误", nextToast(new Runnable() {
			public void run() {
				click(withdraw, R.id.withdraw_money_ok);
			}
		}));
		// A wrong password leaves the balance untouched.
		assertEquals("30", server.user("13700110005").get("money"));
		type(withdraw, R.id.withdraw_pwd_edit, "secret1");
		click(withdraw, R.id.withdraw_money_ok);
		waitFor(finishing(withdraw));
		// 30 − 10 = 20 after the successful withdrawal.
		assertEquals("20", server.user("13700110005").get("money"));
		// Passing the withdraw screen's result code and intent to the wallet makes it show ￥ 20 at
		// once.
		shadowOf(wallet).receiveResult(forWithdraw, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
		assertEquals("￥ 20", ((TextView) wallet.findViewById(R.id.my_wallet_balance_text)).getText().toString());

		// back on the wallet, its 绑定 row shows the account bound on the way
		shown.start().resume();
		final Dialog loading = ShadowDialog.getLatestDialog();
		// Resuming shows a loading dialog; waiting until it closes lets the wallet's request
		// finish before the bind row is tapped.
		waitFor(() -> !loading.isShowing());
		click(wallet, R.id.my_wallet_bind_layout);
		BindingPayInfoActivity bound = opened(wallet, BindingPayInfoActivity.class);
		// The account bound during the withdraw flow is prefilled.
		assertEquals("xiaoyu@example.com", ((TextView) bound.findViewById(R.id.binding_account_edit)).getText().toString());
	}

	@Test
	public void bindAlipayAndSeeTheWithdrawals() {
		MyWalletActivity wallet = wallet("13700110006", 30);
		click(wallet, R.id.my_wallet_bind_layout);
		final BindingPayInfoActivity binding = opened(wallet, BindingPayInfoActivity.class);
		type(binding, R.id.binding_account_edit, "xiaoyu@example.com");
		click(binding, R.id.binding_submit_text);
		// The name is checked before the password, so its toast comes first.
		assertEquals("请输入支付宝姓名", String.valueOf(ShadowToast.getTextOfLatestToast()));
		type(binding, R.id.binding_name_edit, "李明");
		type(binding, R.id.binding_renwuyu_pwd_edit, "wrong-password");
		assertEquals("密码错误", nextToast(new Runnable() {
			public void run() {
				click(binding, R.id.binding_submit_text);
			}
		}));
		// A rejected password stores no account.
		assertNull(server.user("13700110006").get("account"));
		type(binding, R.id.binding_renwuyu_pwd_edit, "secret1");
		click(binding, R.id.binding_submit_text);
		waitForText(binding, R.id.binding_renwuyu_pwd_edit, "");
		// The server keeps the bound account as a map whose card key holds the entered account.
		assertEquals("xiaoyu@example.com", ((Map<?, ?>) server.user("13700110006").get("account")).get("card"));

		click(wallet, R.id.my_wallet_withdrawals_alyout);
		final WithdrawActivity withdraw = opened(wallet, WithdrawActivity.class);
		type(withdraw, R.id.withdraw_money_edit, "10");
		type(withdraw, R.id.withdraw_pwd_edit, "secret1");
		click(withdraw, R.id.withdraw_money_ok);
		waitFor(finishing(withdraw));
		click(wallet, R.id.my_wallet_bind_layout);
		// After the withdrawal, the binding screen's list holds it as its only row.
		View row = onlyRow((ListView) opened(wallet, BindingPayInfoActivity.class).findViewById(R.id.listview));
		// The row ends with the amount of 10 and carries the processing status.
		assertTrue(((TextView) row.findViewById(R.id.withdrawals_info_text)).getText().toString().endsWith("提现10元"));
		assertEquals("处理中", ((TextView) row.findViewById(R.id.withdrawals_status_text)).getText().toString());
	}

	@Test
	public void rechargeIsUnpaidAndTheBalanceStays() {
		MyWalletActivity wallet = wallet("13700110007", 30);
		click(wallet, R.id.my_wallet_recharge_layout);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.wallet_money)).setText("50");
		// Confirming ends with the unpaid toast because no payment completes here.
		assertEquals("未完成支付，充值未到账", nextToast(new Runnable() {
			public void run() {
				dialog.findViewById(R.id.wallet_ok).performClick();
			}
		}));
		// Neither the server balance nor the wallet's text changes.
		assertEquals("30", server.user("13700110007").get("money"));
		assertEquals("￥ 30", ((TextView) wallet.findViewById(R.id.my_wallet_balance_text)).getText().toString());
	}

	@Test
	public void inviteFriendsShowsMyCodeAndSharesIt() throws Exception {
		// logIn returns the user's uid, which the invite screen shows as the code.
		String uid = logIn("13700110008");
		// a friend registers with my invite code
		api("app/Callback/sms", "mobile", "13700110009");
		// The friend's registration names this uid as recommend_id, which makes the invite count
		// 1.
		api("app/member/register", "mobile", "13700110009", "pass", "secret9", "repass", "secret9",
				"verify", server.lastSmsCode("13700110009"), "recommend_id", uid);
		// MainActivity is launched only after the friend registers, so the invite data it loads
		// includes them.
		main = launch(MainActivity.class);
		View personal = tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment");
		waitForText(personal, R.id.personal_name_text, "137****0008");
		click(personal, R.id.personal_item_layout7);
		InviteFriendsActivity invite = opened(main, InviteFriendsActivity.class);
		assertEquals("我的邀请码：" + uid, ((TextView) invite.findViewById(R.id.invite_code_text)).getText().toString());
		assertEquals("1", ((TextView) invite.findViewById(R.id.invite_count_text)).getText().toString());
		final ListView ranking = (ListView) invite.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Scans every ranking row for this user with a count of 1; a null adapter just
				// means the rows have not loaded.
				for (int i = 0; ranking.getAdapter() != null && i < ranking.getAdapter().getCount(); i++) {
					if ("137****0008".equals(((RecommendRankInfo) ranking.getAdapter().getItem(i)).nickname)
							&& "1".equals(((RecommendRankInfo) ranking.getAdapter().getItem(i)).num)) {
						return true;
					}
				}
				return false;
			}
		});
		click(invite, R.id.invite_share_text);
		// The share button starts a chooser whose wrapped EXTRA_INTENT holds the actual share,
		// with the app name as its subject.
		Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(invite.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text carries the uid after its label and ends with a fixed trailing text.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("要求码：" + uid));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.app-site.example/"));

		// without the user's cached details the share still opens
		CacheManager.getInstance().setUserInfo(null);
		InviteFriendsActivity bare = launch(InviteFriendsActivity.class);
		click(bare, R.id.invite_share_text);
		// Even with no cached user the share opens a chooser rather than failing.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(bare).getNextStartedActivity().getAction());
	}
}
