/*
 * Checks that both task base classes drop the result of a run that is cancelled while its
 * doInBackground is still working. A run given "slow" counts down started and then blocks on
 * release, so a test can cancel it mid-run. afterSlow then lets it go, sleeps, and drains the main
 * looper so that any posted onResult lands in results. Tests cancel either by the what code passed
 * to execute or with the no-argument cancle. The rerun tests check that a "fast" run started after
 * the cancel still delivers.
 */
package com.valmetor.app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** AsyncHttpTask and AsyncTask: a cancelled task delivers no result. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTasksTest {

	/**
	 * Filled by onResult on the main looper and compared by its toString, so an empty list reads
	 * "[]".
	 */
	private final List<String> results = new ArrayList<String>();
	/**
	 * Counted down by the slow work, so the test knows doInBackground is running before it
	 * cancels.
	 */
	private final CountDownLatch started = new CountDownLatch(1);
	/**
	 * Holds the slow run until afterSlow counts it down.
	 */
	private final CountDownLatch release = new CountDownLatch(1);

	/** "slow" waits until released (or interrupted); anything else comes back at once. */
	private String work(String p) {
		if ("slow".equals(p)) {
			started.countDown();
			try {
				// If the thread is interrupted the wait just ends and "slow" is still returned, so
				// that result must be dropped too.
				release.await();
			} catch (InterruptedException e) {
			}
		}
		return p;
	}

	class HttpTask extends AsyncHttpTask<String, String> {
		protected String doInBackground(int what, String... p) { return work(p[0]); }
		protected void onResult(int what, String r) { results.add(r); }
	}

	class Task extends AsyncTask<String, String> {
		protected String doInBackground(int what, String... p) { return work(p[0]); }
		protected void onResult(int what, String r) { results.add(r); }
	}

	@Test
	public void httpTaskCancelledByItsWhatDeliversNothing() throws Exception {
		HttpTask t = new HttpTask();
		t.execute(1, "slow");
		started.await();
		// started.await above has made sure the run given what code 1 is already inside
		// doInBackground.
		t.cancle(1);
		assertEquals("[]", afterSlow());
	}

	@Test
	public void taskCancelledByItsWhatDeliversNothing() throws Exception {
		Task t = new Task();
		t.execute(1, "slow");
		started.await();
		t.cancle(1);
		assertEquals("[]", afterSlow());
	}

	@Test
	public void httpTaskCancelledThenRunAgainDeliversOnlyTheNewResult() throws Exception {
		HttpTask t = new HttpTask();
		t.execute("slow");
		started.await();
		t.cancle();
		// This run returns at once, so when afterSlow drains the looper, both runs have finished
		// and only "fast" may appear.
		t.execute("fast");
		assertEquals("[fast]", afterSlow());
	}

	@Test
	public void taskCancelledThenRunAgainDeliversOnlyTheNewResult() throws Exception {
		Task t = new Task();
		t.execute("slow");
		started.await();
		t.cancle();
		t.execute("fast");
		assertEquals("[fast]", afterSlow());
	}

	/** The results delivered once the slow task has been let go and has had time to finish. */
	private String afterSlow() throws InterruptedException {
		release.countDown();
		// Gives the released worker thread time to return, because idle runs only what is already
		// posted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		return results.toString();
	}
}
