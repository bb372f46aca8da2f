package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.nordetia.renwuyuapp.database.DBUtilsManger;
import com.nordetia.renwuyuapp.entity.LoginInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start of the app, against the stand-in server. */
public class StartJobsTest extends AppTest {

	/**
	 * Sets the start count the splash reads before it routes, then runs the splash. A count of 0
	 * leads to GuideActivity, and a count of 2 with no stored login leads to LoginSelectActivity.
	 */
	private static Intent afterSplash(int startCount) {
		new BIPreferences(RuntimeEnvironment.getApplication(), "start_count").setDataInt("start_count", startCount);
		return afterSplash();
	}

	@Test
	public void splashRoutesFirstRunToGuideThenLoginOrMain() throws Exception {
		assertEquals(GuideActivity.class.getName(), afterSplash(0).getComponent().getClassName());
		assertEquals(LoginSelectActivity.class.getName(), afterSplash(2).getComponent().getClassName());

		// A stored login: the user goes to the cache's persistent store and the uid to the
		// login_info preferences. Clearing the in-memory user afterwards makes the splash read it
		// back, which the username assertion proves.
		UserInfo user = new UserInfo();
		user.uid = "42";
		user.username = "13900000042";
		CacheManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), user);
		LoginInfo login = new LoginInfo();
		login.uid = "42";
		new BIPreferences(RuntimeEnvironment.getApplication(), "login_info").setLoginInfo(login);
		CacheManager.getInstance().setUserInfo(null);
		assertEquals(MainActivity.class.getName(), afterSplash(2).getComponent().getClassName());
		assertEquals("13900000042", CacheManager.getInstance().getUserInfo().username);
	}

	@Test
	public void lastGuidePageGoesOnToLogin() {
		GuideActivity guide = launch(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.leading_view_pager);
		// Jumps to the last guide page without scrolling; the idle lets the pager lay its pages
		// out before they are clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Pager children are not kept in page order, so the image of every loaded page is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			// only the last page answers a click
			pager.getChildAt(i).findViewById(R.id.leading_list_image).performClick();
		}
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
		// The selector gets the to_path extra it later forwards to the login screen.
		assertEquals(5, next.getIntExtra("to_path", 0));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void selectorOpensLoginOrRegister() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSelectActivity.class).putExtra("to_path", 5);
		LoginSelectActivity select = launch(intent);
		// Register is opened with flag 2, while login receives the to_path this selector was
		// given, 5.
		click(select, R.id.login_register_register_text);
		Intent register = shadowOf(select).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(2, register.getIntExtra("flag", 0));
		click(select, R.id.login_register_login_text);
		Intent login = shadowOf(select).getNextStartedActivity();
		assertEquals(LoginAcitvity.class.getName(), login.getComponent().getClassName());
		assertEquals(5, login.getIntExtra("to_path", 0));
		assertTrue(select.isFinishing());
	}

	/**
	 * Launches a fresh login screen for each attempt, so each toast or finish belongs to one
	 * submit.
	 */
	private LoginAcitvity loginWith(String phone, String pwd) {
		LoginAcitvity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginAcitvity.class).putExtra("to_path", 5));
		type(login, R.id.login_phone_edit, phone);
		type(login, R.id.login_pwd_edit, pwd);
		click(login, R.id.login_submit_text);
		return login;
	}

	@Test
	public void loginChecksTheFormThenStoresTheUser() throws Exception {
		// These four form checks answer without the server, one per bad field: an empty phone, an
		// empty password, a number starting with 2, and the five-character password short, which
		// is under the six-character minimum.
		loginWith("", "secret1");
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		loginWith("13900000002", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		loginWith("23900000002", "secret1");
		assertEquals("电话号码的格式不正确", ShadowToast.getTextOfLatestToast());
		loginWith("13900000002", "short");
		assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());

		// The wrong password reaches the server. toastChanged is built after the click, so only a
		// later toast, the server's answer, ends the wait, and the screen must stay open.
		String uid = server.createUser("13900000002", "secret1");
		LoginAcitvity wrong = loginWith("13900000002", "secret2");
		waitFor(toastChanged());
		assertFalse(wrong.isFinishing());

		// A correct login opens MainActivity and finishes the login screen. It leaves the uid in
		// login_info and the user row, found by uid, in the xUtils database.
		LoginAcitvity login = loginWith("13900000002", "secret1");
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(uid, new BIPreferences(login, "login_info").getLoginInfo().uid);
		UserInfo stored = DBUtilsManger.getInstance(login).findFirst(Selector.from(UserInfo.class).where("uid", "=", uid));
		assertEquals("13900000002", stored.username);
	}

	private Callable<Boolean> toastChanged() {
		// The snapshot is taken when the condition is built, and the condition holds once a
		// further toast is counted or the latest text differs. String.valueOf turns a null text
		// into "null", so the comparison works before any toast has been shown.
		final CharSequence before = ShadowToast.getTextOfLatestToast();
		final int shown = ShadowToast.shownToastCount();
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown || !String.valueOf(before).equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		};
	}

	private RegisterActivity register(int flag, String phone) {
		// Opens the register screen in the mode given by flag (2 in the registration test, 3 in
		// the reset test), types the phone and asks for a code. A bad phone is refused at once by
		// toast.
		RegisterActivity reg = launch(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra("flag", flag).putExtra("to_path", 5));
		type(reg, R.id.register_phone_edit, phone);
		click(reg, R.id.register_get_code_text);
		return reg;
	}

	@Test
	public void registerWithSmsCodeAndCity() {
		// A phone starting with 2 is refused before any code is sent.
		register(2, "23900000003");
		assertEquals("电话号码的格式不正确", ShadowToast.getTextOfLatestToast());
		RegisterActivity reg = register(2, "13900000003");
		final String phone = "13900000003";
		// The SMS code only exists once the server has handled the request, so the test waits for
		// it and types the code the server recorded.
		waitFor(codeSentTo(phone));
		type(reg, R.id.register_code_edit, server.lastSmsCode(phone));
		type(reg, R.id.register_pwd1_edit, "secret3");
		// Mismatched passwords are refused first; once both match, the missing city is the next
		// refusal.
		type(reg, R.id.register_pwd2_edit, "secret4");
		click(reg, R.id.register_submit_text);
		assertEquals("两次密码长度不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_pwd2_edit, "secret3");
		click(reg, R.id.register_submit_text);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		click(reg, R.id.register_xieyi);
		assertEquals(UserAgreementActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		click(reg, R.id.register_city_text);
		// The city screen is started for a result and launched from that intent. Its result is
		// delivered back by hand, because the two activities are launched separately under
		// Robolectric.
		Intent forCity = shadowOf(reg).getNextStartedActivityForResult().intent;
		CitySelectActivity cities = launch(forCity);
		click(cities, R.id.beijing_text);
		assertTrue(cities.isFinishing());
		shadowOf(reg).receiveResult(forCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("北京", ((TextView) reg.findViewById(R.id.register_city_text)).getText().toString());

		// With a city chosen but the agreement box unticked, the submit is refused and no user
		// reaches the server.
		click(reg, R.id.register_submit_text);
		assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		assertNull(server.user(phone));

		click(reg, R.id.register_checkbox);
		// Drops earlier started intents, so the intent waitForStarted sees can only come from this
		// submit.
		shadowOf(reg).clearNextStartedActivities();
		click(reg, R.id.register_submit_text);
		Intent next = waitForStarted(reg);
		// Registration goes on to SelectTimeActivity with the chosen city, stores the password on
		// the server and caches the new uid.
		assertEquals(SelectTimeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("北京", next.getStringExtra("city"));
		assertEquals("secret3", server.user(phone).get("pass"));
		assertEquals(server.user(phone).get("uid"), CacheManager.getInstance().getUserId());
	}

	@Test
	public void cityListIsIndexedByFirstLetter() {
		final CitySelectActivity cities = launch(CitySelectActivity.class);
		// The city list loads asynchronously, and its adapter is only set once loading is done.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) cities.findViewById(R.id.listview)).getAdapter() != null;
			}
		});
		cities.onTouchingLetterChanged("B");
		assertEquals("B", ((TextView) cities.findViewById(R.id.letterTv)).getText().toString());
		// alphaIndexer gives a position in the city data. The header views are added because the
		// ListView's adapter counts them in its positions.
		int at = cities.alphaIndexer("B");
		ListView list = (ListView) cities.findViewById(R.id.listview);
		Object first = list.getAdapter().getItem(at + list.getHeaderViewsCount());
		assertEquals("B", ((com.nordetia.renwuyuapp.entity.CitySelectInfo) first).pinyin);
	}

	@Test
	public void agreementShowsTheAssetText() {
		UserAgreementActivity agreement = launch(UserAgreementActivity.class);
		// More than 20 characters shows that the agreement asset was read into the view.
		assertTrue(((TextView) agreement.findViewById(R.id.user_afreement_content_text)).getText().length() > 20);
	}

	@Test
	public void forgottenPasswordIsReset() {
		String phone = "13900000004";
		server.createUser(phone, "oldpass1");
		// Flag 3 sends the same form to a password reset for an existing user.
		RegisterActivity reg = register(3, phone);
		waitFor(codeSentTo(phone));
		type(reg, R.id.register_code_edit, server.lastSmsCode(phone));
		type(reg, R.id.register_pwd1_edit, "newpass1");
		type(reg, R.id.register_pwd2_edit, "newpass1");
		click(reg, R.id.register_submit_text);
		// The reset ends by finishing the screen. By then the new password is on the server and
		// the phone is the saved login name.
		waitFor(finishing(reg));
		assertEquals("newpass1", server.user(phone).get("pass"));
		assertEquals(phone, new BIPreferences(reg, "login_info").getLoginInfo().loginName);
	}

	/**
	 * Polls the server until it has recorded an SMS code for the phone.
	 */
	private static Callable<Boolean> codeSentTo(final String phone) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return server.lastSmsCode(phone) != null;
			}
		};
	}

	@Test
	public void freeHoursAreSavedThenMain() {
		// Only the uid is cached; it is the user the saved hours belong to.
		String uid = server.createUser("13900000005", "secret5");
		UserInfo user = new UserInfo();
		user.uid = uid;
		CacheManager.getInstance().setUserInfo(user);
		SelectTimeActivity time = launch(new Intent(RuntimeEnvironment.getApplication(), SelectTimeActivity.class).putExtra("city", "上海"));
		// Confirming with nothing chosen is refused.
		click(time, R.id.titlebar_right_layout);
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

		ListView week = (ListView) time.findViewById(R.id.list_week);
		ListView day = (ListView) time.findViewById(R.id.list_day);
		// Picks week row 1 and day row 2 through rows built by the adapters. The server then holds
		// the match value [109], and the city extra goes into the cached user.
		week.getAdapter().getView(1, null, week).findViewById(R.id.item_city_select_layout).performClick();
		day.getAdapter().getView(2, null, day).findViewById(R.id.item_city_select_layout).performClick();
		click(time, R.id.titlebar_right_layout);
		assertEquals(MainActivity.class.getName(), waitForStarted(time).getComponent().getClassName());
		assertEquals("[109]", String.valueOf(server.user("13900000005").get("match")));
		assertEquals("上海", CacheManager.getInstance().getUserInfo().city.name);
	}

	@Test
	public void tabsSwitchAndPublishOpensReleaseTask() {
		MainActivity main = launch(MainActivity.class);
		// MainActivity opens on the task tab.
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TaskFragment"));
		int[] tabs = { R.id.tab_entertainment_radion, R.id.tab_share_radion, R.id.tab_personal_center_radion, R.id.tab_task_radion };
		String[] shown = { "EntertainmentFragment", "ShareFragment", "PersonalCenterFragment", "TaskFragment" };
		// Each click is followed by an idle, so the fragment transaction runs before visibility is
		// checked. The order ends back on the task tab.
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown[i], main.getSupportFragmentManager().findFragmentByTag(shown[i]).isVisible());
		}
		click(main, R.id.img_publish);
		assertEquals(ReleaseTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeaves() {
		MainActivity main = launch(MainActivity.class);
		String hint = main.getString(R.string.exit_app_once_more);
		// The first back press only shows the hint.
		main.onBackPressed();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		// 3.1 seconds pass, beyond the three-second window, so the next back press counts as a
		// first press again: the hint is shown anew and the screen stays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// Clearing the toasts makes the second hint check fail unless a new toast was shown.
		ShadowToast.reset();
		main.onBackPressed();
		assertEquals(hint, ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// A third back press inside the window calls System.exit(0). This security manager turns
		// the exit into an exception the test catches. It allows every other permission so it can
		// be installed and removed, and the old manager is put back in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {}
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The exception stopped everything after the exit call, so the screen was finished before
		// it.
		assertTrue(main.isFinishing());
	}
}
