package com.nordetia.renwuyuapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.dialog.NumberPicker;
import com.nordetia.renwuyuapp.entity.TaskListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs C1–C10 and B3: the task square, a task's detail and releasing a task, against the stand-in server. */
public class TaskJobsTest extends AppTest {

	/** Releases a task from MainActivity's publish button, from 10:00 to 12:00 today; returns the matching screen's intent. */
	private static Intent release(MainActivity main, String content) {
		click(main, R.id.img_publish);
		ReleaseTaskActivity release = opened(main, ReleaseTaskActivity.class);
		type(release, R.id.release_task_content_text, content);
		type(release, R.id.release_task_count_edit, "2");
		type(release, R.id.release_task_money_edit, "30");
		type(release, R.id.release_task_phone_edit, "13700070000");
		click(release, R.id.release_task_time_layout);
		ReleaseTaskSelectTimeActivity time = opened(release, ReleaseTaskSelectTimeActivity.class);
		((NumberPicker) time.findViewById(R.id.start_hour_numberPicker)).setValue(10);
		((NumberPicker) time.findViewById(R.id.end_hour_numberPicker)).setValue(12);
		click(time, R.id.post_text);
		assertTrue(time.isFinishing());
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		click(release, R.id.release_task_match_text);
		return waitForStarted(release);
	}

	/** The task square's row that shows the content, once the list has loaded it. */
	private static View row(MainActivity main, final String content) {
		final ListView list = (ListView) tab(main, R.id.tab_task_radion, "TaskFragment").findViewById(R.id.listview);
		final int[] at = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item instanceof TaskListInfo && content.equals(((TaskListInfo) item).content)) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return list.getAdapter().getView(at[0], null, list);
	}

	@Test
	public void c10_releasedTaskIsSeenAndSignedUpForByAnotherUser() {
		logIn("13700070001");
		MainActivity main = launch(MainActivity.class);
		Intent match = release(main, "帮忙搬家 c10");
		assertEquals(MacthTaskActivity.class.getName(), match.getComponent().getClassName());

		logIn("13700070002");
		main = launch(MainActivity.class);
		View row = row(main, "帮忙搬家 c10");
		assertEquals("￥30.00", ((TextView) row.findViewById(R.id.task_list_price_text)).getText().toString());
		final TextView accept = (TextView) row.findViewById(R.id.task_list_accept_text);
		assertEquals("报名", accept.getText().toString());
		accept.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "报名成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// the server keeps the sign-up: a fresh square shows it
		main = launch(MainActivity.class);
		assertEquals("已报名", ((TextView) row(main, "帮忙搬家 c10").findViewById(R.id.task_list_accept_text)).getText().toString());
	}
}
