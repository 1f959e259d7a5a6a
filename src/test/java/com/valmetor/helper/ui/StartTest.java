package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		Activity welcome = launch();
		assertEquals(Welcome.class, welcome.getClass());
		ViewPager pager = (ViewPager) view(welcome, "viewpager");
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
		}
		MainActivity main = next(welcome, MainActivity.class);
		waitForText(main, "攻略");
		System.out.println(screen(main));
	}
}
