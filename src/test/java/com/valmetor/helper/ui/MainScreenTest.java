/*
 * Exercises MainActivity's home tab, left menu, gift and apps tabs, update dialog, back handling
 * and network loss with Robolectric. home() builds the screen and waits until the banner pager has
 * an adapter and the stored gameFlag reads "0". Most tests start from there. Tests that change the
 * server's version or start-game flag put back 3 and 0 in finally blocks, so later tests see an
 * update offered and the start-game controls shown. The helpers banner, dot and tile read the
 * banner pager, its dot views and the guide tile rows, so tests can click or inspect one element.
 * The looper is idled, or moved forward in time, after each dialog button and before the outcome
 * is checked.
 */
package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.eneity.HelperAd;
import com.valmetor.app.services.UpdateService;
import com.valmetor.app.util.MD5;
import com.valmetor.app.wedget.InScrollLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** MainActivity: the home tab, the left menu, and the gift and apps tabs. */
public class MainScreenTest extends AppTestCase {

	@Test
	public void homeTabShowsBannersTilesAndTheStartGameButton() {
		MainActivity main = home();
		// One dot is made per banner, so three dots means three banners were loaded.
		assertEquals(3, ((ViewGroup) view(main, "home_bottom_focus")).getChildCount());
		assertEquals(2, rows((ListView) view(main, "main_listview")));	// four tiles, two a row
		// The game's package name is read from the stored config the home load fills in; the
		// start-game code uses it.
		assertEquals("com.example.mojian", BaseApplication.gApp.mAppConfig.get("packagename"));
		assertEquals(View.VISIBLE, view(main, "start_game_btn").getVisibility());
		assertEquals(View.VISIBLE, view(main, "start_game_pic").getVisibility());
		tile(main, 0, "left_img").performClick();
		// Tile row 0's left image carries article-list ID "1".
		assertEquals("1", next(main, ArticalListActivity.class).getIntent().getStringExtra("ID"));
	}

	@Test
	public void bannersScrollEveryFiveSecondsMovingTheDotAndJumpWayThreeOpensTheAddressItself() {
		MainActivity main = home();
		ViewPager pager = (ViewPager) view(main, "home_focus_vp");
		// idleFor moves the looper clock forward five seconds, so the banner timer fires exactly
		// once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		// Dots are compared by drawable name: "hot" marks the current banner and "normal" the
		// rest.
		assertEquals("home_focus_point_hot", dot(main, 1));
		assertEquals("home_focus_point_normal", dot(main, 0));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, pager.getCurrentItem());
		banner(main).performClick();	// jump_way 3
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The banner's jump address is opened as a view intent, with no screen of the app in
		// between.
		assertEquals(server.url() + "/download/game.apk", open.getDataString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());	// after the last, the first again
		assertEquals("home_focus_point_hot", dot(main, 0));
		assertEquals("home_focus_point_normal", dot(main, 2));
	}

	@Test
	public void eachTileOpensTheArticleListOfItsLayoutButJumpWayThreeOpensFeedback() {
		MainActivity main = home();
		// The right image of tile row 0 opens ID "2", the one after the left image's "1".
		tile(main, 0, "right_img").performClick();
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("ID"));
		tile(main, 1, "right_img").performClick();	// 意见反馈, jump_way 3: Umeng's own feedback screen
		// No activity is recorded through this activity's shadow, so the feedback screen opens by
		// another route.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theUpdateDialogShowsOnlyWhenTheServersVersionIsAboveTheInstalledOne() {
		try {
			server.setAppVersion(2);	// the manifest's versionCode
			home();
			// The stored update text shows that the version check has finished, so a missing
			// dialog is a real outcome and not a timing accident.
			waitFor(() -> "当前已是最新版本".equals(BaseApplication.gApp.getUpdateTxt()));
			assertNull(dialog("软件升级"));
		} finally {
			// The finally block puts version 3 back even when an assertion fails.
			server.setAppVersion(3);
		}
		home();
		waitFor(() -> dialog("软件升级") != null);
		// The positive button starts UpdateService, and idling runs its click handling before the
		// service intent is read.
		dialog("软件升级").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The download address is passed to the service as the "downUrl" extra.
		assertEquals(server.url() + "/download/helper.apk", nextService(UpdateService.class).getStringExtra("downUrl"));
	}

	@Test
	public void startGameShowsOnlyForFlagZeroAndAfterAskingOpensTheInstalledGame() throws Exception {
		try {
			server.setStartGameFlag(1);
			MainActivity main = mainScreen();
			// The wait is on the stored flag, so the visibility checks run only after the flag has
			// been applied.
			waitFor(() -> "1".equals(BaseApplication.gApp.mAppConfig.get("gameFlag")));
			assertEquals(View.GONE, view(main, "start_game_btn").getVisibility());
			assertEquals(View.GONE, view(main, "start_game_pic").getVisibility());
		} finally {
			server.setStartGameFlag(0);
		}
		ComponentName game = new ComponentName("com.example.mojian", "com.example.mojian.Start");
		// The game is registered with a MAIN and LAUNCHER filter, so the package manager's
		// launch-intent lookup for the package finds this activity.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(game, launcher);
		MainActivity main = home();
		click(main, "start_game_pic");
		// Launching is confirmed in a dialog first; the game activity starts only after the
		// positive button.
		dialog("确定要启动游戏吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game, shadowOf(main).getNextStartedActivity().getComponent());
	}

	@Test
	public void leftMenuOpensItsScreensForAGuest() {
		MainActivity main = home();
		assertEquals("Main_Collect", fromMenu(main, "feedback_btn", LoginActivity.class).getIntent().getStringExtra("Main_Collect"));	// 我的收藏
		click(main, "share_btn");
		// The share goes through a chooser, which wraps the real send intent in EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text ends with the game's download address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("尽在蘑菇攻略:" + server.url() + "/download/game.apk"));
		click(main, "start_game_btn");	// the game is not installed: download it
		assertEquals(server.url() + "/download/game.apk", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals("你没有下载该游戏,请下载该游戏", toast());
		click(main, "myfavorite_btn");	// 首页
		// Choosing 首页 closes the left menu, so its login row is no longer shown.
		assertFalse(view(main, "loginLayout").isShown());
		assertEquals("Main", fromMenu(main, "loginLayout", LoginActivity.class).getIntent().getStringExtra("Main"));
		// Opening login from the menu also finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void theStoredUserLogsInOnStartSeesFavouritesAndMyGiftsAndMayLogOut() {
		// With a user name and hashed password stored before the screen opens, the start-up login
		// uses them.
		BaseApplication.gApp.mAppConfig.set("username", "demo");
		BaseApplication.gApp.mAppConfig.set("password", MD5.toMD5("123456"));	// as login stores it
		MainActivity main = home();
		// The menu shows the user's name once the stored login has finished.
		waitFor(() -> "demo".equals(text(main, "smsItemName")));
		assertFalse(BaseApplication.gApp.getUserID().isEmpty());
		// A signed-in user goes straight to MeHideActivity from this entry, where a guest is sent
		// to LoginActivity.
		fromMenu(main, "feedback_btn", MeHideActivity.class);

		tab(main, 1);
		click(main, "send_info_megift");	// no login asked
		assertNull(shadowOf(main).getNextStartedActivity());
		// Either outcome is accepted, because the user may have no gifts: the empty hint or at
		// least one row.
		waitFor(() -> view(main, "get_codetxt").getVisibility() == View.VISIBLE || rows((ListView) view(main, "Mygift_listview")) > 0);

		click(main, "loginLayout");
		// The negative button keeps the user signed in, as the next assertion checks.
		dialog("确定注销登录?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("demo", text(main, "smsItemName"));
		click(main, "loginLayout");
		// The positive button signs out, clears the user id and removes the stored password.
		dialog("确定注销登录?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未登陆", text(main, "smsItemName"));
		assertEquals("", BaseApplication.gApp.getUserID());
		assertNull(BaseApplication.gApp.mAppConfig.get("password"));	// the next start logs nobody in
	}

	@Test
	public void backOpensTheMenuThenTwoBacksWithinThreeSecondsLeave() throws Exception {
		MainActivity main = home();
		// The first back press opens the left menu instead of leaving.
		back(main);
		assertTrue(view(main, "loginLayout").isShown());
		back(main);
		assertEquals("再按一次退出程序", toast());
		// This sleeps in real time past three seconds rather than moving the looper clock forward.
		Thread.sleep(3200);
		back(main);	// too late: asks again
		assertFalse(main.isFinishing());
		// This press follows the previous one at once, inside the window, so the screen finishes.
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void giftTabPagesWithLoadMoreAndPullToRefresh() {
		MainActivity main = home();
		tab(main, 1);
		// Tab 1 scrolls the layout to screen 1 and selects the matching radio button alone.
		assertEquals(1, ((InScrollLayout) view(main, "scrollLayout")).getCurScreen());
		ViewGroup tabs = (ViewGroup) view(main, "mRadioGroup");
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
		ListView list = (ListView) view(main, "gift_listview");
		pages(list, 10, 11, "没有更多的数据了...");
		pull(list);
		// Pull to refresh reloads only the first page, so the list drops back to 10 rows.
		waitFor(() -> rows(list) == 10);
		refreshFails(list);
	}

	@Test
	public void appsTabPagesWithLoadMoreAndPullToRefresh() {
		MainActivity main = home();
		tab(main, 2);
		ListView list = (ListView) view(main, "moreGame_listview");
		// The first page is awaited through a known title before paging starts.
		waitForText(main, "星际远征攻略");
		pages(list, 10, 12, "没有更多的数据了...");
		pull(list);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void withoutNetworkTheHomeAndGiftTabsSayItAndLoadOnceItIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later in the test.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = mainScreen();
		// With no active network the screen shows a toast and the placeholder, and leaves the list
		// hidden.
		assertEquals("网络不给力哦...", toast());
		assertEquals(View.VISIBLE, view(main, "include_main_act").getVisibility());
		assertEquals(View.GONE, view(main, "main_listview").getVisibility());
		// Clearing the toasts makes the next check see only the gift tab's own message.
		ShadowToast.reset();
		tab(main, 1);
		assertEquals("网络不给力哦...", toast());
		assertEquals(View.GONE, view(main, "gift_listview").getVisibility());

		shadowOf(cm).setActiveNetworkInfo(net);
		// Opening the tab again reloads it now that the network is back.
		click(main, "send_info_gift");	// 礼包中心 again
		waitFor(() -> rows((ListView) view(main, "gift_listview")) == 10);
		assertEquals(View.VISIBLE, view(main, "gift_listview").getVisibility());
		tab(main, 0);
		// Two rows means the four tiles were loaded.
		waitFor(() -> rows((ListView) view(main, "main_listview")) == 2);
		assertEquals(View.VISIBLE, view(main, "main_listview").getVisibility());
		assertEquals(View.GONE, view(main, "include_main_act").getVisibility());
	}

	@Test
	public void losingTheNetworkOnTheMainScreenSaysSo() {
		MainActivity main = mainScreen();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The test sends the connectivity broadcast itself, so the activity's receiver runs
		// against the now missing network.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络关闭,请打网络", toast());
	}

	/** The main screen with its home page loaded. */
	private MainActivity home() {
		MainActivity main = mainScreen();
		// Both conditions are needed: banners loaded, and the game flag applied as "0", so the
		// start-game controls are settled.
		waitFor(() -> ((ViewPager) view(main, "home_focus_vp")).getAdapter() != null && "0".equals(BaseApplication.gApp.mAppConfig.get("gameFlag")));
		return main;
	}

	/** The image of the banner the pager shows. */
	private View banner(MainActivity main) {
		ViewPager pager = (ViewPager) view(main, "home_focus_vp");
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pager children are not in page order, so each child's HelperAd tag is matched. Sort
			// index is counted from 1 and the current item from 0, so current item 2 matches sort
			// index 3.
			if (((HelperAd) pager.getChildAt(i).getTag()).getSort_index() == pager.getCurrentItem() + 1) return pager.getChildAt(i);
		}
		throw new AssertionError("no banner " + pager.getCurrentItem());
	}

	/** The drawable name of the banner's dot. */
	private String dot(MainActivity main, int i) {
		View dot = ((ViewGroup) view(main, "home_bottom_focus")).getChildAt(i);
		// The dot's background is traced back to the resource id it was created from, then turned
		// into its entry name.
		return main.getResources().getResourceEntryName(shadowOf(dot.getBackground()).getCreatedFromResId());
	}

	/** The left or right image of a row of guide tiles. */
	private View tile(MainActivity main, int row, String side) {
		ListView list = (ListView) view(main, "main_listview");
		// Tile row r is at adapter position r + 1. A fresh view is made with no convert view, so
		// the result does not depend on what the list shows.
		return list.getAdapter().getView(row + 1, null, list).findViewById(BaseApplication.gApp.resource.getId(main, side));
	}

	private static void back(Activity a) {
		// Only the key-down event is sent, and that is enough to trigger the back handling checked
		// here.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
