/*
 * Drives MainService's floating icon and the MainView popup it opens through Robolectric. icon()
 * launches the app, builds the service from the intent that the launch started, and takes the
 * window manager's most recently added view as the icon. popup() clicks that icon and builds
 * MainView from the activity intent the service recorded. It also waits for a known article, so
 * each test starts from a loaded list. The service field is the state these steps share, so icon()
 * must run first. Rows are found by the text of their TextViews, and the main looper is idled
 * after each gesture or tap so that posted work has run before anything is asserted.
 */
package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.UserTO;
import com.valmetor.app.floatmanager.MainView;
import com.valmetor.app.services.MainService;
import com.valmetor.app.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** MainService's floating icon and the MainView popup it opens. */
public class FloatingTest extends AppTestCase {

	/**
	 * Set by icon() and read by popup() and the first test; it stays null until icon() has run.
	 */
	private MainService service;

	@Test
	public void theIconIsDraggedToAnEdgeHiddenByTheCloseBroadcastAndATapOpensThePopup() {
		View icon = icon();
		// dragged near the left edge in the upper half, it snaps to the left edge, keeping its height
		touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
		// The move ends at x 60 and y 200, so the drop point lies near the left edge and in the
		// upper half, as the comment above requires.
		touch(icon, MotionEvent.ACTION_MOVE, 60, 200);
		touch(icon, MotionEvent.ACTION_UP, 60, 200);
		// The cast holds because the icon was added through the WindowManager, so its parameters
		// are window layout parameters.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals(0, lp.x);
		// The expected y is the drop's y less the icon's height less 25; for an icon 40 pixels
		// high that is 200 - 40 - 25 = 135.
		assertEquals(200 - icon.getHeight() - 25, lp.y);
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);	// keys and outside touches reach the app beneath

		service.sendBroadcast(new Intent(MainService.ACTION_CLOSE));
		// The broadcast is delivered on the main looper, so the receiver only runs once the looper
		// is idled.
		idle();
		assertEquals(View.GONE, icon.getVisibility());

		// performClick also fires on a GONE view, so this checks the click handler and not whether
		// the icon can be seen.
		icon.performClick();
		// The click starts MainView from the service's context, which is why the service's shadow,
		// and not an activity's, holds the intent.
		assertEquals(MainView.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectAsksForLoginFirstThenCollectsTheArticle() {
		MainView main = popup();
		View row = waitForRow(main, "newapp_listview", "法师输出手法");
		ListView list = (ListView) view(main, "newapp_listview");
		// The position comes from getPositionForView, because the list's child index and its
		// adapter position differ once the list has scrolled.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals(server.url() + "/article/17.html", shadowOf((WebView) view(main, "web_webview")).getLastLoadedUrl());
		click(main, "head_txt");	// 返回
		assertEquals(View.VISIBLE, view(main, "layout_main").getVisibility());

		tap(row, "news_hide");	// 收藏, without a user
		assertEquals(View.VISIBLE, view(main, "my_login").getVisibility());
		click(main, "tecent_qq_img_login");
		// The login panel hiding is taken as the sign that sign-in has finished; the user id is
		// read only after that.
		waitFor(() -> view(main, "my_login").getVisibility() == View.GONE);
		String qqUser = BaseApplication.gApp.getUserID();
		// The row is looked up again rather than reused, so the tap reaches whichever view shows
		// the title now.
		tap(waitForRow(main, "newapp_listview", "法师输出手法"), "news_hide");
		waitFor(() -> "收藏成功,请到我的收藏查看!".equals(ShadowToast.getTextOfLatestToast()));

		tab(main, 3);	// 我的收藏
		waitForRow(main, "myhide_listview", "法师输出手法");

		// the login page's QQ button signs in the same QQ user
		LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(page, "tecent_qq_login");
		// The page finishing is the signal that its login step is done, before the user id is
		// compared.
		waitFor(page::isFinishing);
		assertEquals(qqUser, BaseApplication.gApp.getUserID());
	}

	@Test
	public void aClaimedGiftShowsAsTakenInMyGiftsAndCannotBeClaimedAgain() {
		MainView main = popup();
		tab(main, 1);	// 礼包中心
		// With nobody signed in, this tap leads to the login panel, whose register tab is used
		// next.
		tap(waitForRow(main, "giftcenter_listview", "魔剑传说强化礼包"), "gift_take");
		// a new user, from the login page's register tab
		click(main, "register_good");
		((EditText) view(main, "mg_account_input_edit_register")).setText("float" + System.nanoTime());
		((EditText) view(main, "mg_pwd_input_edit_register")).setText("abc123");
		click(main, "mg_btn_register_comm");
		// Registering signs the new user in and hides the login panel, just as a login does.
		waitFor(() -> view(main, "my_login").getVisibility() == View.GONE);

		TextView take = take(waitForRow(main, "giftcenter_listview", "魔剑传说强化礼包"));
		assertEquals("领取", take.getText().toString());
		take.performClick();
		// The label changes only after the claim has been answered, so the loop waits for it
		// rather than checking at once.
		waitFor(() -> "已领取".equals(take.getText().toString()));
		// A second tap on a taken gift must not claim again; only the toast is expected.
		take.performClick();
		assertEquals("不能重复领取礼包!", toast());
		tab(main, 2);	// 我的礼包
		waitForRow(main, "mygift_listview", "魔剑传说强化礼包");

		tab(main, 1);	// gift 10 has no codes left: its row stays 领取
		TextView none = take(waitForRow(main, "giftcenter_listview", "魔剑传说限量礼包"));
		none.performClick();
		// Claiming opens a dialog; once it is gone, the failed claim has been handled and the
		// label can be checked.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("领取", none.getText().toString());
	}

	@Test
	public void cancellingAFavouriteRemovesItFromMyFavourites() throws Exception {
		// The favourite is stored for demo before the popup opens, so it already shows in 我的收藏
		// after login.
		collectedElsewhere(16);
		MainView main = popup();
		tab(main, 3);	// 我的收藏 asks for login, then comes back to it
		login(main);
		tap(waitForRow(main, "myhide_listview", "剑士加点心得"), "news_hide");	// 取消
		waitFor(() -> "取消文章收藏成功!".equals(toast()));
		// row() returns null once no visible child shows the title at any scroll position.
		waitFor(() -> row(main, "myhide_listview", "剑士加点心得") == null);
		refreshFails((ListView) view(main, "myhide_listview"));
	}

	/** The floating icon of the service that LaunchActivity started. */
	private View icon() {
		launch();
		// LaunchActivity starts the service through the application, so its intent is read from
		// the application's shadow.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(MainService.class, started).create().get();
		// Idling lets the work the service posts during create add its views before they are read.
		idle();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// This relies on the icon being the last view added; another overlay added after it would
		// be picked instead.
		return views.get(views.size() - 1);
	}

	private MainView popup() {
		icon().performClick();
		// The activity is built from the very intent the click started, so it gets the same extras
		// the service put in.
		MainView main = Robolectric.buildActivity(MainView.class, shadowOf(service).getNextStartedActivity()).setup().get();
		waitForRow(main, "newapp_listview", "法师输出手法");
		return main;
	}

	/** demo collected the article earlier, somewhere else. */
	private void collectedElsewhere(int articleId) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("username", "demo");
		// The password is sent as its MD5 hash, the form the login request carries.
		m.put("password", MD5.toMD5("123456"));
		// Login_Task returns the parsed user; its id is needed to store the article for that user.
		UserTO user = (UserTO) BaseApplication.gApp.mHttpTask.Login_Task(HeaderUtil.buildRequestData(m, app));
		m = new HashMap<String, Object>();
		m.put("articleId", articleId);
		m.put("userId", user.getUserId());
		BaseApplication.gApp.mHttpTask.userStoreArticle(HeaderUtil.buildRequestData(m, app));
	}

	private void login(MainView main) {
		((EditText) view(main, "mg_account_input_edit")).setText("demo");
		((EditText) view(main, "mg_pwd_input_edit")).setText("123456");
		click(main, "mg_btn_login");
	}

	private void tab(MainView main, int i) {
		((ViewGroup) view(main, "radioGroup")).getChildAt(i).performClick();
		idle();
	}

	private void tap(View row, String idName) {
		// Ids are looked up by name at run time through the app's resource helper and then
		// searched within this row only.
		row.findViewById(BaseApplication.gApp.resource.getId(row.getContext(), idName)).performClick();
		idle();
	}

	private TextView take(View row) {
		return (TextView) row.findViewById(BaseApplication.gApp.resource.getId(row.getContext(), "gift_take"));
	}

	private void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the meta state is 0, so each event stands
		// alone; the calls must still go in order DOWN, MOVE, UP.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	private View waitForRow(Activity a, String listId, String text) {
		waitFor(() -> row(a, listId, text) != null);
		return row(a, listId, text);
	}

	/** The row of the list that shows the text, scrolled into view; null when none does. */
	private View row(Activity a, String listId, String text) {
		ListView lv = (ListView) view(a, listId);
		// Each setSelection puts row i at the top, and stepping by 3 assumes at least three rows
		// fit on screen. With 10 items the passes start at 0, 3, 6 and 9, so every row is visible
		// at least once.
		for (int i = 0; i < lv.getCount(); i += 3) {
			lv.setSelection(i);
			idle();
			for (int c = 0; c < lv.getChildCount(); c++) {
				// Matching text plus a newline requires a TextView's text to end with the title,
				// so a longer title that only starts with it does not match.
				if (texts(lv.getChildAt(c)).contains(text + "\n")) return lv.getChildAt(c);
			}
		}
		return null;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// EditText and Button are TextViews too, so their text is included as well.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			// Depth first, so texts come in layout order, each followed by a newline.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private void idle() {
		// This runs the tasks due now on the paused main looper; it does not move the clock
		// forward, so delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
