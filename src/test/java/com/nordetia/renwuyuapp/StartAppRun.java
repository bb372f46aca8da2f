package com.nordetia.renwuyuapp;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The README's start command: launches the app in Robolectric against the stand-in server and prints
 * the screen each start reaches. Left out of the test suite (pom.xml); run it with -Dtest=StartAppRun,
 * and with -Dphone=.. -Dpassword=.. to create that user on the server and log in first.
 */
public class StartAppRun extends AppTest {

	private static String start() {
		// afterSplash gives the intent the splash started, and only its class name is kept.
		String screen = afterSplash().getComponent().getShortClassName();
		System.out.println("screen reached: " + screen);
		return screen;
	}

	@Test
	public void run() {
		System.out.println("stand-in API server at " + server.origin());
		start();
		start();
		String phone = System.getProperty("phone");
		if (phone != null && phone.length() > 0) {
			server.createUser(phone, System.getProperty("password"));
			LoginAcitvity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginAcitvity.class));
			type(login, R.id.login_phone_edit, phone);
			type(login, R.id.login_pwd_edit, System.getProperty("password"));
			click(login, R.id.login_submit_text);
			// The login answer arrives asynchronously as a toast, so the closing start only runs
			// once the server has answered.
			waitForAnswer();
			start();
		}
	}

	private static void waitForAnswer() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		System.out.println("log in: " + ShadowToast.getTextOfLatestToast());
	}
}
