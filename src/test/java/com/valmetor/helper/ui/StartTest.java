/*
 * Robolectric tests of how the app starts. A first launch shows a paged guide whose click leads to
 * the main screen, and the guide does not return on the next launch. A later launch shows a splash
 * screen with a five-second logo animation; it then finishes, opens the main screen and starts a
 * service whose floating icon is visible. Exceptions thrown on worker threads go to an app-wide
 * handler that closes screens by exception type.
 */
package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.valmetor.app.base.AppException;
import com.valmetor.app.services.MainService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTestCase {

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		Activity welcome = launch();
		assertEquals(Welcome.class, welcome.getClass());
		ViewPager pager = (ViewPager) view(welcome, "viewpager");
		pager.setCurrentItem(1);
		// Runs the main looper's queued tasks, so work posted by the page change has run before
		// the page is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		// Clicks each pager child that has a click listener, so the test does not rely on knowing
		// which page view carries the button.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
		}
		MainActivity main = next(welcome, MainActivity.class);
		waitFor(() -> rows((ListView) view(main, "main_listview")) == 2);	// the home page's tiles, two a row
		System.out.println(screen(main));
		assertEquals(MainActivity.class, launch().getClass());	// the guide shows once
	}

	@Test
	public void laterRunFadesTheLogoInForFiveSecondsThenOpensTheMainScreenAndTheFloatingIcon() {
		notFirstRun();
		ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).create();
		assertEquals(5000, view(splash.get(), "launch_img").getAnimation().getDuration());
		// Only create() has run so far, so nothing is started yet; the switch to the main screen
		// has to come from a later lifecycle step or the timed animation.
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		splash.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));	// Robolectric runs the fade's frames without waiting
		assertTrue(splash.get().isFinishing());
		next(splash.get(), MainActivity.class);
		// Builds the service from the intent the splash flow started, so it is created with that
		// intent.
		MainService service = Robolectric.buildService(MainService.class, nextService(MainService.class)).create().get();
		assertEquals(View.VISIBLE, floatingIcon(service).getVisibility());
	}

	@Test
	public void aWorkerThreadsNullPointerClosesTheScreenAndOtherRuntimeExceptionsEndTheApp() throws Exception {
		MainActivity main = mainScreen();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
		Activity set = fromMenu(main, "set_btn", SetActivity.class);
		// The NullPointerException closes only the top screen, and the main screen stays open; the
		// IllegalStateException after it finishes the main screen as well.
		throwOnAWorkerThread(new NullPointerException());
		assertTrue(set.isFinishing());
		assertFalse(main.isFinishing());
		throwOnAWorkerThread(new IllegalStateException());
		assertTrue(main.isFinishing());
	}

	private static void throwOnAWorkerThread(RuntimeException e) throws InterruptedException {
		Thread worker = new Thread(() -> { throw e; });
		worker.start();
		// The default handler runs on the dying thread before join returns. The idle that follows
		// runs anything that handler posted to the main thread.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
