/*
 * Runs the share tab, profiles and private letters as two users taking turns, with the server
 * holding posts, comments, likes and letters between turns. Posts are written through publish, and
 * rows are found by waitForRow, which matches list items by their title or content. Rows are read
 * through row and shows, which bind fresh views from the adapter. Users are switched either by
 * logIn or by switchTo, and a new MainActivity is launched after each switch.
 */
package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetia.renwuyuapp.entity.PrivateLetterInfo;
import com.nordetia.renwuyuapp.entity.ShareListInfo;
import com.nordetia.renwuyuapp.entity.ShareReplyInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The share tab, other users' profiles and private letters, with two users. */
public class ShareJobsTest extends AppTest {

	/** Makes an existing user the app's logged-in user again. */
	private static void switchTo(String uid, String phone) {
		// Only uid and username are set on a new UserInfo, which is placed in CacheManager;
		// nothing is sent to the server.
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.username = phone;
		CacheManager.getInstance().setUserInfo(user);
	}

	private static ListView list(View root) {
		return (ListView) root.findViewById(R.id.listview);
	}

	/** Waits until the list holds a row with the text (a post's title, or the content of a comment, message or letter), and returns its position. */
	private static int waitForRow(final ListView list, final String text) {
		// A one-element array carries the found position out of the callable; it holds -1 until a
		// match.
		final int[] at = {-1};
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					// Reflection reads the public title field of a ShareListInfo and the public
					// content field of any other item. An item type with no public content field
					// makes getField throw out of call, and null items are skipped.
					if (item != null && text.equals(item.getClass().getField(item instanceof ShareListInfo ? "title" : "content").get(item))) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return at[0];
	}

	/** The row view at the position, as the list's adapter binds it. */
	private static View row(ListView list, int position) {
		// No recycled view is passed, so the adapter inflates and binds a new row from its current
		// data each time.
		return list.getAdapter().getView(position, null, list);
	}

	/** True once the row, bound again, shows the text in the view. */
	private static Callable<Boolean> shows(final ListView list, final int position, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Because the row is bound again on each poll, the checked text follows updates to
				// the adapter's data.
				return text.equals(((TextView) row(list, position).findViewById(id)).getText().toString());
			}
		};
	}

	/** Writes a post from the share tab's pencil, with or without a picture chosen from the album, and waits until it is sent. */
	private static void publish(MainActivity main, View share, String title, boolean picture) throws Exception {
		// The pencil on the share tab opens PublishedShareActivity.
		click(share, R.id.share_wirte_image);
		final PublishedShareActivity publish = opened(main, PublishedShareActivity.class);
		if (picture) {
			// The first picture slot opens a popup whose album button asks for a picture for a
			// result.
			click(publish, R.id.published_iamge1);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.popup_album).performClick();
			// A 40 by 30 RGB PNG is written to a temp file and returned as the album's result with
			// RESULT_OK.
			File png = File.createTempFile("album", ".png");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
			Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
			shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			// the album's intent is not a screen of the app
			shadowOf(publish).clearNextStartedActivities();
			// The first delete button becomes visible once the picture has been taken.
			assertEquals(View.VISIBLE, publish.findViewById(R.id.published_iamge_delete_1).getVisibility());
		}
		type(publish, R.id.published_title_edite, title);
		// The content is the title with the prefix 内容：, which the detail test checks.
		type(publish, R.id.published_content_edite, "内容：" + title);
		click(publish, R.id.titlebar_right_layout);
		// Sending is complete once the activity is finishing.
		waitFor(finishing(publish));
	}

	/**
	 * Starts the header refresh of the view's BIPullToRefreshView directly, not through a touch
	 * gesture.
	 */
	private static void pullDown(View root) {
		((BIPullToRefreshView) root.findViewById(R.id.pullToRefreshView)).headerRefreshing();
	}

	@Test
	public void onePostsTheOtherLikesCommentsAndWritesToTheFirstWhoSeesTheLetter() throws Exception {
		// the first user publishes a post with a picture, which a pull brings into the list
		String first = logIn("13700100001");
		MainActivity main = launch(MainActivity.class);
		View share = tab(main, R.id.tab_share_radion, "ShareFragment");
		publish(main, share, "周末一起爬山", true);
		pullDown(share);
		int at = waitForRow(list(share), "周末一起爬山");
		ShareListInfo post = (ShareListInfo) list(share).getAdapter().getItem(at);
		// The post belongs to the first user and carries the one picture.
		assertEquals(first, post.uid);
		assertEquals(1, post.image.size());

		// the second user likes it and comments on it from the list
		String second = logIn("13700100002");
		main = launch(MainActivity.class);
		share = tab(main, R.id.tab_share_radion, "ShareFragment");
		ListView posts = list(share);
		at = waitForRow(posts, "周末一起爬山");
		// The first like raises the count to 1; a second is refused with a toast and the count
		// stays at 1.
		click(row(posts, at), R.id.share_item_praise_text);
		waitFor(shows(posts, at, R.id.share_item_praise_text, "1"));
		click(row(posts, at), R.id.share_item_praise_text);
		waitFor(toast("您已经赞过了"));
		assertEquals("1", ((TextView) row(posts, at).findViewById(R.id.share_item_praise_text)).getText().toString());
		// The comment button opens the input bar at the bottom of the tab, and sending it empty
		// gives a toast.
		click(row(posts, at), R.id.share_item_comments_text);
		assertEquals(View.VISIBLE, share.findViewById(R.id.review_buttom_layout).getVisibility());
		click(share, R.id.review_send_text);
		assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
		((TextView) share.findViewById(R.id.review_content_text)).setText("算我一个");
		// After a real comment the count shows 1 and the input bar is hidden.
		click(share, R.id.review_send_text);
		waitFor(shows(posts, at, R.id.share_item_comments_text, "1"));
		assertEquals(View.GONE, share.findViewById(R.id.review_buttom_layout).getVisibility());

		// the author's profile from the avatar
		click(row(posts, at), R.id.share_item_head_image);
		final OtherInformationActivity profile = opened(main, OtherInformationActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The profile shows the author's phone number 13700100001 with its middle four
				// digits masked.
				return "137****0001".equals(((TextView) profile.findViewById(R.id.nickname_text)).getText().toString());
			}
		});

		// 私信 opens a talk, and the letter is sent
		click(profile, R.id.send_msg_text);
		// The letter screen is launched from the intent the profile started.
		PrivateLetterActivity asking = launch(waitForStarted(profile));
		type(asking, R.id.send_content_edit, "周六几点出发？");
		click(asking, R.id.send_text);
		// The sent letter appears in the chat's own list.
		waitForRow(list(asking.getWindow().getDecorView()), "周六几点出发？");

		// the first user finds the letter under the task tab's message icon, and answers it
		switchTo(first, "13700100001");
		main = launch(MainActivity.class);
		click(main, R.id.titlebar_msg_image);
		MyReplyActivity messages = opened(main, MyReplyActivity.class);
		click(messages, R.id.my_reply_news_radio);
		// Idling lets the tab switch finish before the news fragment is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		ListView talks = list(messages.getSupportFragmentManager().findFragmentByTag("news").getView());
		int row = waitForRow(talks, "周六几点出发？");
		// The conversation row carries the sender's uid, the second user's.
		assertEquals(second, ((PrivateLetterInfo) talks.getAdapter().getItem(row)).uid);
		// Tapping the conversation opens a chat that lists the same letter from the same sender.
		talks.performItemClick(null, row, 0);
		PrivateLetterActivity answering = opened(messages, PrivateLetterActivity.class);
		ListView letters = list(answering.getWindow().getDecorView());
		row = waitForRow(letters, "周六几点出发？");
		assertEquals(second, ((PrivateLetterInfo) letters.getAdapter().getItem(row)).uid);
		type(answering, R.id.send_content_edit, "上午九点");
		click(answering, R.id.send_text);
		// The answer shows in the first user's chat right away.
		waitForRow(letters, "上午九点");
		// the asker's open chat polls every five seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitForRow(list(asking.getWindow().getDecorView()), "上午九点");
	}

	@Test
	public void theListIsPagedNewestFirstAndAPullReloadsTheFirstPage() throws Exception {
		logIn("13700100011");
		MainActivity main = launch(MainActivity.class);
		View share = tab(main, R.id.tab_share_radion, "ShareFragment");
		// Eleven posts are written, one more than a full page.
		for (int i = 1; i <= 11; i++) {
			publish(main, share, "分页帖" + i, false);
		}
		// A new MainActivity loads the list from the start.
		main = launch(MainActivity.class);
		share = tab(main, R.id.tab_share_radion, "ShareFragment");
		ShareFragment fragment = (ShareFragment) main.getSupportFragmentManager().findFragmentByTag("ShareFragment");
		ListView posts = list(share);
		// Newest first with ten per page: post 11 is at index 0, post 2 at index 9, and post 1 is
		// not loaded yet.
		assertEquals(0, waitForRow(posts, "分页帖11"));
		assertEquals(9, waitForRow(posts, "分页帖2"));
		assertEquals(10, posts.getAdapter().getCount());
		// pulling up adds the next page, pulling down goes back to the first
		fragment.onFooterRefresh((BIPullToRefreshView) share.findViewById(R.id.pullToRefreshView));
		// Post 1 arrives as the eleventh row, at index 10.
		assertEquals(10, waitForRow(posts, "分页帖1"));
		// After the pull the list is back to ten rows.
		pullDown(share);
		final ListView first = posts;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.getAdapter().getCount() == 10;
			}
		});
	}

	@Test
	public void aPostOpensWithItsCommentsFromTheListAndFromTheMessageCentre() throws Exception {
		String author = logIn("13700100021");
		MainActivity main = launch(MainActivity.class);
		publish(main, tab(main, R.id.tab_share_radion, "ShareFragment"), "求推荐好书", true);

		logIn("13700100022");
		main = launch(MainActivity.class);
		ListView posts = list(tab(main, R.id.tab_share_radion, "ShareFragment"));
		// A tap on the post's row opens ShareDetailActivity.
		posts.performItemClick(null, waitForRow(posts, "求推荐好书"), 0);
		final ShareDetailActivity detail = opened(main, ShareDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The empty-comments text shows once the detail has loaded with no comments.
				return ((TextView) detail.findViewById(R.id.no_data_titile)).getText().toString().equals("这里还没评论");
			}
		});
		assertEquals("内容：求推荐好书", ((TextView) detail.findViewById(R.id.share_item_content_text)).getText().toString());
		// The single picture in the post gives one child in the image layout.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.share_item_list_image_layout)).getChildCount());
		type(detail, R.id.review_content_text, "《百年孤独》");
		click(detail, R.id.review_send_text);
		ListView comments = list(detail.getWindow().getDecorView());
		waitForRow(comments, "《百年孤独》");
		// Liking from the detail raises its count to 1.
		click(detail, R.id.share_item_praise_text);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.share_item_praise_text)).getText().toString().equals("1");
			}
		});

		// the author is told of the comment, and the message opens the post by its id
		switchTo(author, "13700100021");
		main = launch(MainActivity.class);
		click(main, R.id.titlebar_msg_image);
		MyReplyActivity messages = opened(main, MyReplyActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling above lets the msg fragment attach before it is looked up by tag.
		ListView centre = list(messages.getSupportFragmentManager().findFragmentByTag("msg").getView());
		// Tapping the comment's message opens the post's detail by id, with its title, comment and
		// like count loaded from the server.
		centre.performItemClick(null, waitForRow(centre, "《百年孤独》"), 0);
		ShareDetailActivity byId = opened(messages, ShareDetailActivity.class);
		waitForRow(list(byId.getWindow().getDecorView()), "《百年孤独》");
		assertEquals("求推荐好书", ((TextView) byId.findViewById(R.id.share_item_title_text)).getText().toString());
		assertEquals("1", ((TextView) byId.findViewById(R.id.share_item_praise_text)).getText().toString());
	}

	@Test
	public void aCommentsThreadIsReadAndAnswered() throws Exception {
		String uid = logIn("13700100031");
		MainActivity main = launch(MainActivity.class);
		View share = tab(main, R.id.tab_share_radion, "ShareFragment");
		publish(main, share, "楼中楼测试", false);
		pullDown(share);
		// The post is opened from the list once the pull has brought it in.
		list(share).performItemClick(null, waitForRow(list(share), "楼中楼测试"), 0);
		ShareDetailActivity detail = opened(main, ShareDetailActivity.class);
		type(detail, R.id.review_content_text, "一楼");
		click(detail, R.id.review_send_text);
		ListView comments = list(detail.getWindow().getDecorView());
		// Tapping the comment opens its thread.
		comments.performItemClick(null, waitForRow(comments, "一楼"), 0);

		ShareReviewDetailsActivity thread = opened(detail, ShareReviewDetailsActivity.class);
		click(thread, R.id.review_send_text);
		// An empty answer is refused with a toast.
		assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
		type(thread, R.id.review_content_text, "二楼回一楼");
		click(thread, R.id.review_send_text);
		ListView replies = list(thread.getWindow().getDecorView());
		waitForRow(replies, "二楼回一楼");

		// the server keeps the thread and counts it on the comment
		detail = launch(new Intent(RuntimeEnvironment.getApplication(), ShareDetailActivity.class).putExtra("info",
				(ShareListInfo) list(share).getAdapter().getItem(waitForRow(list(share), "楼中楼测试"))));
		comments = list(detail.getWindow().getDecorView());
		// The detail launched above from the list's item passes the post as the info extra, so its
		// comments are loaded again.
		int at = waitForRow(comments, "一楼");
		// The comment's answer count is 1, from the one answer in the thread.
		assertEquals("1", ((TextView) row(comments, at).findViewById(R.id.share_detail_item_reply)).getText().toString());
		// with eleven answers, the eleventh comes with a pull up, and none shows twice
		ShareReplyInfo first = (ShareReplyInfo) comments.getAdapter().getItem(at);
		// Ten more answers, 第2条 to 第11条, are posted straight to the server's replyLzl call as the
		// same user, making eleven together with 二楼回一楼.
		for (int i = 2; i <= 11; i++) {
			api("app/share/replyLzl", "share_id", ((ShareListInfo) detail.getIntent().getSerializableExtra("info")).id,
					"uid", uid, "to_uid", first.uid, "cid", first.id, "content", "第" + i + "条");
		}
		comments.performItemClick(null, at, 0);
		thread = opened(detail, ShareReviewDetailsActivity.class);
		replies = list(thread.getWindow().getDecorView());
		waitForRow(replies, "二楼回一楼");
		// Pulls up on the list's parent view to load the next page of answers.
		pullUp((View) replies.getParent());
		waitForRow(replies, "第11条");
		// All eleven answers are listed once each, not counting header and footer views.
		assertEquals(11, replies.getAdapter().getCount() - replies.getHeaderViewsCount() - replies.getFooterViewsCount());
	}

	@Test
	public void theLetterDotStaysUntilTheLettersTabIsLeft() {
		logIn("13700100051");
		// the count the push service keeps for new letters
		new BIPreferences(RuntimeEnvironment.getApplication(), "private_letter_unread_count").setDataInt("private_letter_unread_count", 2);
		// The activity is built with an ActivityController so that its lifecycle can be paused and
		// resumed by hand below.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// With an unread count of 2, the title bar shows the dot.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.titlebar_dot_image).getVisibility());
		click(main.get(), R.id.titlebar_msg_image);
		ActivityController<MyReplyActivity> messages = Robolectric.buildActivity(MyReplyActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		// The messages screen shows its own dot on the letters tab.
		assertEquals(View.VISIBLE, messages.get().findViewById(R.id.my_reply_news_dot_image).getVisibility());
		click(messages.get(), R.id.my_reply_news_radio);
		shadowOf(Looper.getMainLooper()).idle();
		final View letters = messages.get().getSupportFragmentManager().findFragmentByTag("news").getView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the letters tab shows its empty text.
				return "您还没有收到聊天消息".equals(((TextView) letters.findViewById(R.id.no_data_titile)).getText().toString());
			}
		});
		// The dot is gone only after the messages screen is stopped and the main screen is
		// resumed.
		messages.pause().stop();
		main.pause().resume();
		assertEquals(View.GONE, main.get().findViewById(R.id.titlebar_dot_image).getVisibility());
	}

}
