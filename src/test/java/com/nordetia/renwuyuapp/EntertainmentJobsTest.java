/*
 * Drives the Entertainment tab's jobs from a logged-in user's taps: the events list and its
 * detail, follow and join, the paid-join fee, sharing, the voucher upload, comments, ranking,
 * gifts, delivery addresses, coins and exchanges. Each test logs in its own phone number, so
 * server-side state per user never collides. Data a test needs beside the screen under test is
 * made on the server, through server helpers or paidForATask's direct api posts. Screens are
 * reached as a user would reach them: the helpers tap a row or button, opened() consumes the
 * intent that was started and builds it, and waitFor polls while the server's answers arrive on
 * the main looper. Private helpers find rows by entity id, wait for lists to fill, and chain the
 * address form into the gift exchange.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.entity.GiftInfo;
import com.nordetia.renwuyuapp.entity.OfficialEventsInfo;
import com.nordetia.renwuyuapp.entity.RankingListInfo;
import com.nordetia.renwuyuapp.util.BIConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The Entertainment tab's jobs (events, ranking, gifts, coins, exchanges, addresses) against the stand-in server. */
public class EntertainmentJobsTest extends AppTest {

	/** The gallery's answer for a picked picture: a content URI whose data column names the file; the test hands its stream to the resolver. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider itself; the test sets the file before the
		 * app queries it.
		 */
		static File picture;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, projection and selection, and always answers one row whose DATA column
		 * is the picture's path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			row.addRow(new Object[] { picture.getPath() });
			return row;
		}

		/**
		 * Only the MIME type and the path query matter to the picker; the write methods do
		 * nothing.
		 */
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The description of event "1", expected both on its description screen and at the start of
	 * its share text.
	 */
	private static final String RUN = "集合后领取地图，按顺序完成打卡点，先到终点的队伍获胜。";

	@Test
	public void officialEventsListShowsTheEventsAndOpensOne() {
		logIn("13700090001");
		MainActivity main = launch(MainActivity.class);
		ListView list = listOf(tab(main, R.id.tab_entertainment_radion, "EntertainmentFragment"));
		// position looks the event up by id in the adapter, which counts header rows, so the index
		// suits both getView and performItemClick.
		int online = position(list, "2");
		assertEquals("线上摄影大赛", text(list.getAdapter().getView(online, null, list), R.id.official_list_title_text));
		list.performItemClick(null, online, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		// The detail screen is told the event id as a string and, for this event, type 1.
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals(1, detail.getIntExtra("type", -1));
	}

	@Test
	public void eventDetailShowsTimingAddressAndParticipants() {
		logIn("13700090002");
		MainActivity main = launch(MainActivity.class);
		EntertainmentDetailAcitvity detail = openEvent(main, "1");
		assertEquals("市民广场", text(detail, R.id.entertainment_detail_address_text));
		assertTrue(text(detail, R.id.entertainment_detail_timing_text).contains("天"));
		// The participant count is read before joining, so that reopening can show it grew by
		// exactly one.
		int joined = Integer.parseInt(text(detail, R.id.entertainment_detail_has_joined_text));
		tapUntil(detail, R.id.entertainment_detail_join_text, "已加入");

		final EntertainmentDetailAcitvity again = openEvent(main, "1");
		assertEquals(String.valueOf(joined + 1), text(again, R.id.entertainment_detail_has_joined_text));
		assertEquals("已加入", text(again, R.id.entertainment_detail_join_text));
		// Participants fill in after the detail itself, so the test waits until one of the three
		// nickname slots shows this user's masked number.
		waitFor(() -> Arrays.asList(text(again, R.id.entertainment_detail_nickname_text_1), text(again, R.id.entertainment_detail_nickname_text_2),
				text(again, R.id.entertainment_detail_nickname_text_3)).contains("137****0002"));
	}

	@Test
	public void followAndUnfollowAnEvent() {
		logIn("13700090003");
		MainActivity main = launch(MainActivity.class);
		EntertainmentDetailAcitvity detail = openEvent(main, "1");
		assertEquals("关注", text(detail, R.id.entertainment_detail_attention_text));
		tapUntil(detail, R.id.entertainment_detail_attention_text, "已关注");
		// Reopening checks that the follow reached the server, not just the button label; the
		// second toggle uses the old screen, which is still open.
		assertEquals("已关注", text(openEvent(main, "1"), R.id.entertainment_detail_attention_text));

		tapUntil(detail, R.id.entertainment_detail_attention_text, "关注");
		assertEquals("关注", text(openEvent(main, "1"), R.id.entertainment_detail_attention_text));
	}

	@Test
	public void joiningAPaidEventAsksFirstTakesTheFeeAndNeedsEnoughCoins() {
		String phone = "13700090004";
		logIn(phone);
		// 15 coins against a fee of 10: one join leaves 5, and a second join is refused.
		server.giveCoins(phone, 15);
		MainActivity main = launch(MainActivity.class);
		final EntertainmentDetailAcitvity detail = openEvent(main, "2");
		assertEquals("报名费：10 鱼币", text(detail, R.id.textview_entry_fee));
		click(detail, R.id.entertainment_detail_join_text);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("报名成功后，系统将自动扣除您10鱼币作为报名费用！", shadowOf(ask).getMessage().toString());
		// On this dialog the negative button is the one that confirms the join.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "已加入".equals(text(detail, R.id.entertainment_detail_join_text)));
		assertEquals("5", server.user(phone).get("tox_money"));

		// Leaving sets the label back and gives no refund: the balance stays at 5.
		tapUntil(detail, R.id.entertainment_detail_join_text, "加入");
		click(detail, R.id.entertainment_detail_join_text);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(toast("鱼币不足"));
		assertEquals("加入", text(detail, R.id.entertainment_detail_join_text));
		assertEquals("5", server.user(phone).get("tox_money"));
	}

	@Test
	public void sharingAnEventHandsTitleTextLinkAndIconToTheShareSheet() {
		logIn("13700090005");
		EntertainmentDetailAcitvity detail = openEvent(launch(MainActivity.class), "1");
		click(detail, R.id.entertainment_detail_share_text);
		// The started activity is a chooser; the send intent travels inside it as EXTRA_INTENT.
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("周末城市定向跑", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the description, a newline, then a link that ends with the event id.
		assertEquals(RUN + "\nhttp://api.app-backend.example/app/Callback/act/id/1", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/image/icon_renwuyu.png"));
	}

	@Test
	public void eventDescriptionOpensInFull() {
		logIn("13700090006");
		EntertainmentDetailAcitvity detail = openEvent(launch(MainActivity.class), "1");
		click(detail, R.id.entertainment_detail_event_details_layout);
		ActivityController<EntertainmentDescActivity> desc = Robolectric.buildActivity(EntertainmentDescActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
		assertEquals(RUN, text(desc.get(), R.id.desc_text));
		// back from another screen, the description still shows
		desc.pause().stop().restart().start().resume();
		assertEquals(RUN, text(desc.get(), R.id.desc_text));
	}

	@Test
	public void onlyAnOnlineEventOpensItsPage() {
		logIn("13700090007");
		MainActivity main = launch(MainActivity.class);
		// Event "1" keeps its enter button disabled; event "2" enables it.
		assertFalse(openEvent(main, "1").findViewById(R.id.entertainment_detail_click_to_enter_text).isEnabled());
		final EntertainmentDetailAcitvity detail = openEvent(main, "2");
		final Intent[] page = new Intent[1];
		// Each poll taps again and takes the newest started intent. Early taps can start the page
		// before its address has arrived, so the loop waits for an intent carrying request_url. A
		// tap that starts nothing leaves page[0] null, and the NullPointerException fails the test
		// at once.
		waitFor(() -> {
			click(detail, R.id.entertainment_detail_click_to_enter_text);
			page[0] = shadowOf(detail).getNextStartedActivity();
			return page[0].getStringExtra("request_url") != null;
		});
		WebViewActivity shown = launch(page[0]);
		WebView web = (WebView) shown.findViewById(R.id.webview_layout);
		assertEquals("http://act.app.example/online/2.html", shadowOf(web).getLastLoadedUrl());
		// a volume key leaves the page open; back closes it
		shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(shown.isFinishing());
		shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown.isFinishing());
	}

	@Test
	public void voucherPictureIsUploadedStoredAndServedBack() throws Exception {
		String phone = "13700090008";
		logIn(phone);
		MainActivity main = launch(MainActivity.class);
		EntertainmentDetailAcitvity detail = openEvent(main, "1");
		click(detail, R.id.entertainment_detail_upload_voucher_text);
		final UploadVoucherActivity voucher = opened(detail, UploadVoucherActivity.class);
		// Submitting with nothing filled in is refused by a toast before any upload.
		click(voucher, R.id.upload_voucher_submit_text);
		assertEquals("请输入活动的描述或者标题", ShadowToast.getTextOfLatestToast());

		click(voucher, R.id.upload_voucher_image_1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.popup_album).performClick();
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result is sent back for the intent the album item started, with a file URI to a
		// 600x400 PNG.
		shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// the second, a photo taken turned, comes from the gallery by a content URI
		Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
		out = new FileOutputStream(Gallery.picture);
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(Gallery.picture.getPath());
		// The second picture is stored 600x400 with an EXIF tag saying to rotate 90°, so an
		// upright upload must come back 400 wide and 600 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// The provider answers the path query, and the resolver's registered supplier answers
		// openInputStream for the same content URI.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.parse("content://gallery.test/turned"), () -> {
			try {
				return new FileInputStream(Gallery.picture);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		click(voucher, R.id.upload_voucher_image_2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_album).performClick();
		shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/turned")));
		type(voucher, R.id.upload_voucher_content_edit, "打卡完成");
		click(voucher, R.id.upload_voucher_submit_text);
		// The screen finishes only after the server has accepted the upload.
		waitFor(voucher::isFinishing);

		@SuppressWarnings("unchecked")
		Map<String, Object> proof = ((List<Map<String, Object>>) server.user(phone).get("proofs")).get(0);
		assertEquals("打卡完成", proof.get("content"));
		byte[] turned = read(new URL(server.origin() + proof.get("image2")).openStream());
		Bitmap upright = BitmapFactory.decodeByteArray(turned, 0, turned.length);
		// The width and height are swapped, so the app applied the EXIF rotation before uploading.
		assertEquals(400, upright.getWidth());
		assertEquals(600, upright.getHeight());
		byte[] served = read(new URL(server.origin() + proof.get("image1")).openStream());
		boolean sent = false;
		// The first picture must come back byte for byte equal to one of the files the app wrote
		// into its image cache, so that file was sent as it is.
		for (File f : new File(BIConstant.CACHE_IMAGE).listFiles()) {
			sent |= Arrays.equals(Files.readAllBytes(f.toPath()), served);
		}
		assertTrue(sent);
		// Reopening shows the upload reached the server and now marks the event.
		assertEquals("已成功", text(openEvent(main, "1"), R.id.entertainment_detail_upload_voucher_text));
	}

	@Test
	public void eventCommentsArePostedAndReadPageByPage() {
		logIn("13700090009");
		EntertainmentDetailAcitvity detail = openEvent(launch(MainActivity.class), "1");
		click(detail, R.id.entertainment_detail_review_layout);
		final EntertainmentReviewActivity review = opened(detail, EntertainmentReviewActivity.class);
		click(review, R.id.review_send_text);
		// An empty comment is refused with a toast before any request.
		assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i <= 11; i++) {
			type(review, R.id.review_content_text, "第" + i + "条");
			click(review, R.id.review_send_text);
			// The input clears only after the server has taken the comment, so each send is
			// finished before the next.
			waitFor(() -> text(review, R.id.review_content_text).isEmpty());
		}

		click(detail, R.id.entertainment_detail_review_layout);
		EntertainmentReviewActivity again = opened(detail, EntertainmentReviewActivity.class);
		final ListView list = loaded((ListView) again.findViewById(R.id.listview));
		// The first page holds 10 of the 11 comments, newest first: the 11th is at row 0.
		assertEquals(10, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("第11条", text(first, R.id.review_content_text));
		assertEquals("137****0009", text(first, R.id.review_nickname_text));
		// pulling up loads the next page
		pullUp(again.findViewById(R.id.pullToRefreshView));
		// The next page adds the single remaining comment, the oldest, at row 10.
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("第1条", text(list.getAdapter().getView(10, null, list), R.id.review_content_text));
	}

	@Test
	public void myConcernListsOnlyTheEventsIFollow() {
		logIn("13700090010");
		MainActivity main = launch(MainActivity.class);
		EntertainmentDetailAcitvity detail = openEvent(main, "2");
		tapUntil(detail, R.id.entertainment_detail_attention_text, "已关注");
		// The sixth item of the personal centre opens the followed-events screen.
		click(tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment"), R.id.personal_item_layout6);
		MyConcernActivity concern = opened(main, MyConcernActivity.class);
		ListView list = listOf(concern.getSupportFragmentManager().getFragments().get(0).getView());
		// Header and footer rows are not counted, so exactly one followed event is listed, and
		// position proves it is event "2".
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		position(list, "2");
	}

	@Test
	public void screensRebuiltWithTheirActivityKeepOneOfEachPage() {
		logIn("13700090017");
		// recreate rebuilds the activity; a page added again on top of the restored one would make
		// the count 2.
		ActivityController<MyConcernActivity> concern = Robolectric.buildActivity(MyConcernActivity.class).setup().recreate();
		assertEquals(1, concern.get().getSupportFragmentManager().getFragments().size());
		ActivityController<PrizesExchangeActivity> prizes = Robolectric.buildActivity(PrizesExchangeActivity.class).setup().recreate();
		assertEquals(1, prizes.get().getSupportFragmentManager().getFragments().size());

		// the events tab on its prizes page
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		prizes(app.get());
		// The same check for a page nested inside MainActivity's prizes fragment; idle lets the
		// restored fragments attach first.
		app.recreate();
		idle();
		Fragment page = app.get().getSupportFragmentManager().findFragmentByTag("prizes_exchange");
		assertEquals(1, page.getChildFragmentManager().getFragments().size());
	}

	@Test
	public void rankingShowsBothListsAndMyRank() throws Exception {
		logIn("13700090011");
		for (int i = 0; i < 11; i++) {
			// Eleven more users make the total ranking longer than one page of 10, so a pull up
			// has more to add.
			server.createUser("137000902" + (10 + i), "secret1");
		}
		// a task paid at 7.80 earns 7 points
		paidForATask("13700090011", "13700090111", "7.80");
		MainActivity main = launch(MainActivity.class);
		click(tab(main, R.id.tab_entertainment_radion, "EntertainmentFragment"), R.id.entertainment_radio_ranking);
		idle();
		final View ranking = main.getSupportFragmentManager().findFragmentByTag("ranking").getView();
		// ranked returns how many users score strictly more, so the shown rank is that count plus
		// one. For example, scores 9, 8 and 8 above this user's 7 give 第4名.
		final String mine = "第" + (ranked(rankList(main, "total_rank"), "137****0011", 7) + 1) + "名";
		waitFor(() -> mine.equals(text(ranking, R.id.ranking_list_current_text)));
		// a pull up adds the next ten, each ranked once
		final ListView total = rankList(main, "total_rank");
		// The list's parent is the pull-to-refresh view that takes the swipe.
		pullUp((View) total.getParent());
		waitFor(() -> total.getAdapter().getCount() > 10);
		Set<String> uids = new HashSet<String>();
		for (int i = 0; i < total.getAdapter().getCount(); i++) {
			// Set.add returns false for a uid already seen, so a user repeated across pages fails
			// the test.
			assertTrue(uids.add(((RankingListInfo) total.getAdapter().getItem(i)).uid));
		}
		click(ranking, R.id.ranking_list_weekly_rank_radio);
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("weekly_rank").isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("total_rank").isVisible());
		// The weekly list also ranks this user at 7, since the task was paid during this test.
		ranked(rankList(main, "weekly_rank"), "137****0011", 7);
	}

	@Test
	public void giftsAreShownAndOneOpens() {
		logIn("13700090012");
		LookPrizesActivity look = lookAt(launch(MainActivity.class), "3");
		assertEquals("全国通用电影兑换券一张", text(look, R.id.look_prizes_gift_presentation));
		assertEquals("兑换需要500鱼币", text(look, R.id.look_prizes_experience));
	}

	@Test
	public void deliveryAddressIsCheckedAddedAndPickedFromTheGiftExchange() throws Exception {
		String uid = logIn("13700090013");
		LookPrizesActivity look = lookAt(launch(MainActivity.class), "2");
		click(look, R.id.look_prizes_exchange_image);
		AddressManagerActivity manager = opened(look, AddressManagerActivity.class);
		AddAddressActivity form = openForm(manager);
		// The first form has a malformed phone number and a good zip code; the second has a good
		// phone number and a five-digit zip code, so each save fails on one rule.
		fillForm(form, "张三", "23800138000", "100020");
		click(form, R.id.add_address_save_text);
		assertEquals("电话号码的格式不正确", ShadowToast.getTextOfLatestToast());
		fillForm(form, "张三", "13800138000", "10002");
		click(form, R.id.add_address_save_text);
		assertEquals("邮编为六位数的数字组成", ShadowToast.getTextOfLatestToast());
		pickNewAddress(manager, form);

		click(look, R.id.look_prizes_exchange_image);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("张三", text(dialog.getWindow().getDecorView(), R.id.gift_exchange_name_text));
		// The dialog shows the picked address as area and detail joined.
		assertEquals("北京市朝阳区建国路1号", text(dialog.getWindow().getDecorView(), R.id.gift_exchange_address_text));

		// with eleven addresses, the eleventh comes with a pull up
		for (int i = 2; i <= 11; i++) {
			// Ten more addresses, added straight on the server, bring the total to 11, one more
			// than a page.
			api("app/member/addArea", "uid", uid, "mobile", "13800138000", "name", "张三", "poscode", "100020", "area", "北京市", "detail", "建国路" + i + "号");
		}
		AddressManagerActivity again = launch(AddressManagerActivity.class);
		final ListView list = loaded(again.mListView);
		pullUp((View) list.getParent());
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
		// Row 10, the eleventh, comes only with the second page.
		assertEquals("北京市建国路11号", ((AddressInfo) list.getAdapter().getItem(10)).detail);
	}

	@Test
	public void exchangingAGiftTakesItsCoinsAndTooFewIsRefused() throws Exception {
		String phone = "13700090014";
		logIn(phone);
		// A paid task of 400 gives 400 coins; a balance of 100 after the exchange means gift "1"
		// cost 300.
		paidForATask(phone, "13700090114", "400");
		MainActivity main = launch(MainActivity.class);
		LookPrizesActivity look = lookAt(main, "1");
		Intent success = exchange(look);
		assertEquals("100", server.user(phone).get("tox_money"));
		ExchangeSuccessActivity done = launch(success);
		// The success screen shows the phone number of the picked address.
		assertEquals("13800138000", text(done, R.id.exchange_success_phone_text));
		assertFalse(look.isFinishing());
		click(done, R.id.exchange_success_confirm_text);
		// The success screen's result is handed back to the gift screen, which must finish on it.
		shadowOf(look).receiveResult(success, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		assertTrue(look.isFinishing());

		LookPrizesActivity again = lookAt(main, "1");
		click(again, R.id.look_prizes_exchange_image);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gift_exchange_exchange_text).performClick();
		waitFor(toast("鱼币不足"));
		assertNull(shadowOf(again).getNextStartedActivity());
		// With 100 coins left, the second exchange is refused: no screen starts and the balance
		// does not change.
		assertEquals("100", server.user(phone).get("tox_money"));
	}

	@Test
	public void coinsAndExperienceComeFromPaidTasks() throws Exception {
		String phone = "13700090015";
		logIn(phone);
		paidForATask(phone, "13700090115", "50");
		MainActivity main = launch(MainActivity.class);
		click(prizes(main), R.id.prizes_experience);
		final MyMoneyActivity money = opened(main, MyMoneyActivity.class);
		waitFor(() -> "50".equals(text(money, R.id.money_text)));
		// Fragment tag "1" holds the full history; its first row is the payment for the task, +50.
		ListView all = loaded(moneyList(money, "1"));
		View row = all.getAdapter().getView(0, null, all);
		assertEquals("完成任务", text(row, R.id.desc_text));
		assertEquals("+50", text(row, R.id.money_text));
		click(money, R.id.expenditure_radio);
		idle();
		// Tag "3" holds spending, which is empty because nothing was spent.
		assertEquals(0, moneyList(money, "3").getAdapter().getCount());

		final View personal = tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment");
		// The personal tab shows the masked number once the user's data has loaded.
		waitFor(() -> "137****0015".equals(text(personal, R.id.personal_name_text)));
		click(personal, R.id.personal_user_info_layout);
		assertEquals("50", text(opened(main, PersonalInfoActivity.class), R.id.personal_info_experience_edit));
	}

	@Test
	public void myExchangesListTheGiftsIExchanged() {
		String phone = "13700090016";
		logIn(phone);
		// 120 coins are enough for gift "2", which exchange() takes before the list is opened.
		server.giveCoins(phone, 120);
		MainActivity main = launch(MainActivity.class);
		exchange(lookAt(main, "2"));
		click(tab(main, R.id.tab_personal_center_radion, "PersonalCenterFragment"), R.id.personal_item_layout4);
		ListView list = loaded(opened(main, MyExchangeActivity.class).mListView);
		assertEquals("帆布袋", text(list.getAdapter().getView(0, null, list), R.id.my_exchange_item_title_text));
	}

	// ---- helpers

	/** A new poster releases a task at the price, the worker signs up, and the poster accepts and pays him. */
	private static void paidForATask(String worker, String poster, String price) throws Exception {
		// The worker's uid comes from the server record, since only its phone is passed in.
		String workerUid = (String) server.user(worker).get("uid");
		// A new poster is created every call, so the task it posts is the first in its list and
		// signedUpFor finds it; the start is now in seconds.
		String id = signedUpFor(server.createUser(poster, "secret1"), poster, workerUid, "帮我排队", price, System.currentTimeMillis() / 1000);
		// The poster accepts the worker, then confirms the task, the order the doc comment
		// describes.
		api("app/task/allow", "id", id, "uid", workerUid);
		api("app/task/confirmTask", "id", id, "uid", workerUid);
	}

	/** Checks that the ranking shows the user with the score, below no one who has less; returns how many rank above. */
	private static int ranked(ListView list, String nickname, int score) {
		int ahead = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows that are not RankingListInfo are skipped.
			if (item instanceof RankingListInfo) {
				RankingListInfo row = (RankingListInfo) item;
				if (nickname.equals(row.nickname)) {
					assertEquals(String.valueOf(score), row.score);
					return ahead;
				}
				assertTrue(row.nickname + " with less ranks above", Integer.parseInt(row.score) >= score);
				// Equal scores are not counted as ahead, so users tied with this one share its
				// rank.
				ahead += Integer.parseInt(row.score) > score ? 1 : 0;
			}
		}
		throw new AssertionError(nickname + " is not ranked");
	}

	private static void idle() {
		// Fifteen rounds of one main-looper idle (waitFor with a condition that is already true)
		// and a 20 ms sleep, about 300 ms, let background answers arrive and be delivered when
		// there is no condition to wait on.
		for (int i = 0; i < 15; i++) {
			waitFor(() -> true);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Taps the button and waits until it reads the label, i.e. the server has answered. */
	private static void tapUntil(final Activity a, final int id, final String label) {
		click(a, id);
		waitFor(() -> label.equals(text(a, id)));
	}

	private static String text(View root, int id) {
		// A view that is not a TextView throws ClassCastException, which a waitFor condition turns
		// into a failure.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The list (or grid) has loaded at least one row. */
	private static <T extends AbsListView> T loaded(final T list) {
		// The adapter is null until the screen sets one, so both checks are needed.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The official events list of the Entertainment tab or of MyConcern, loaded. */
	private static ListView listOf(View root) {
		return loaded((ListView) root.findViewById(R.id.listview));
	}

	/** Position in the list of the event or gift with this id. */
	private static int position(AbsListView list, String id) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// One lookup serves both the events lists and the gift grid by matching either entity
			// type.
			if (o instanceof OfficialEventsInfo && id.equals(((OfficialEventsInfo) o).id)
					|| o instanceof GiftInfo && id.equals(((GiftInfo) o).id)) {
				return i;
			}
		}
		throw new AssertionError("no item " + id);
	}

	/** Opens the event from the Entertainment tab and waits for its detail. */
	private static EntertainmentDetailAcitvity openEvent(MainActivity main, String id) {
		ListView list = listOf(tab(main, R.id.tab_entertainment_radion, "EntertainmentFragment"));
		list.performItemClick(null, position(list, id), 0);
		final EntertainmentDetailAcitvity detail = opened(main, EntertainmentDetailAcitvity.class);
		// The share button's enabled state is taken as the sign that the detail has loaded.
		waitFor(() -> detail.findViewById(R.id.entertainment_detail_share_text).isEnabled());
		return detail;
	}

	private static ListView rankList(MainActivity main, String tag) {
		return listOf(main.getSupportFragmentManager().findFragmentByTag(tag).getView());
	}

	private static View prizes(MainActivity main) {
		click(tab(main, R.id.tab_entertainment_radion, "EntertainmentFragment"), R.id.entertainment_radio_prizes_exchange);
		// Idling lets the sub-tab's fragment commit before it is looked up by tag.
		idle();
		return main.getSupportFragmentManager().findFragmentByTag("prizes_exchange").getView();
	}

	/** Taps the gift in the prizes grid and returns the gift screen. */
	private static LookPrizesActivity lookAt(MainActivity main, String id) {
		AbsListView grid = loaded((AbsListView) prizes(main).findViewById(R.id.gridview));
		grid.performItemClick(null, position(grid, id), 0);
		return opened(main, LookPrizesActivity.class);
	}

	private static ListView moneyList(MyMoneyActivity money, String tag) {
		Fragment f = money.getSupportFragmentManager().findFragmentByTag(tag);
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	private static AddAddressActivity openForm(AddressManagerActivity manager) {
		ListView list = manager.mListView;
		// The form opens from the adapter's last row, tapped as a view rather than as a list item.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		return opened(manager, AddAddressActivity.class);
	}

	private static void fillForm(AddAddressActivity form, String name, String phone, String zip) {
		type(form, R.id.add_nickname_text, name);
		type(form, R.id.add_phone_text, phone);
		type(form, R.id.add_zip_code_text, zip);
		type(form, R.id.add_area_text, "北京市朝阳区");
		type(form, R.id.add_detail_address_text, "建国路1号");
	}

	/** Saves the form, hands its result back to the address list and picks the new address there. */
	private static void pickNewAddress(AddressManagerActivity manager, final AddAddressActivity form) {
		fillForm(form, "张三", "13800138000", "100020");
		click(form, R.id.add_address_save_text);
		waitFor(form::isFinishing);
		// The form's own intent stands for the request, and its result code and data are handed to
		// the list.
		shadowOf(manager).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ListView list = manager.mListView;
		// The new address is the last row before the footers; tapping it picks it and closes the
		// list.
		int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
		assertEquals("北京市朝阳区建国路1号", ((AddressInfo) list.getAdapter().getItem(last)).detail);
		list.performItemClick(null, last, 0);
		assertTrue(manager.isFinishing());
	}

	/** Adds and picks an address from the gift screen, then exchanges the gift; returns the success screen's intent. */
	private static Intent exchange(LookPrizesActivity look) {
		click(look, R.id.look_prizes_exchange_image);
		AddressManagerActivity manager = opened(look, AddressManagerActivity.class);
		pickNewAddress(manager, openForm(manager));
		click(look, R.id.look_prizes_exchange_image);
		// The dialog's exchange button sends the request; the success screen starts only after the
		// server answers.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gift_exchange_exchange_text).performClick();
		Intent success = waitForStarted(look);
		assertEquals(ExchangeSuccessActivity.class.getName(), success.getComponent().getClassName());
		return success;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read returns 0 or -1, then closes the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
