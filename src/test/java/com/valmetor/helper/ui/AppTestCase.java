package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetor.app.base.BaseApplication;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Runs the app from LaunchActivity under Robolectric against the API stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so one server serves every test class in the run.
	 */
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() {
		// Started once; later classes reuse it and its URL stays in the helper.server property.
		if (server == null) {
			server = ApiServer.start(0);
			System.setProperty("helper.server", server.url());
		}
	}

	/** Opens the app at its launcher activity and waits out the splash; returns the screen it opens. */
	protected Activity launch() {
		Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Advances the main looper's clock by 6 seconds so the splash's delayed posts run without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return next(splash, null);
	}

	/** Marks the first run (and its guide) as past. */
	protected static void notFirstRun() {
		// commit() writes at once, so the flag is in place before the launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("isFirstStart", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirstStart", false).commit();
	}

	/** The main screen, as on a run after the first. */
	protected MainActivity mainScreen() {
		notFirstRun();
		return (MainActivity) launch();
	}

	/** Opens the left menu from the header and taps the named button. */
	protected <T extends Activity> T fromMenu(MainActivity main, String button, Class<T> expected) {
		click(main, "login_LinearLayout");
		click(main, button);
		return next(main, expected);
	}

	/** The activity that {@code from} started last, created and resumed; of class {@code expected} when given. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// fail throws, so intent is never null below.
		if (intent == null) fail("nothing was started from " + from.getClass().getSimpleName());
		// A null expected accepts any started activity.
		if (expected != null) assertEquals(expected.getName(), intent.getComponent().getClassName());
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The shown alert dialog with that title or message, or null. */
	protected static AlertDialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a missing title or message into "null" instead of throwing.
			if (d instanceof AlertDialog && d.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
					|| text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))) return (AlertDialog) d;
		}
		return null;
	}

	/** Lets the background work post its results, until the condition holds. */
	protected void waitFor(BooleanSupplier condition) {
		// A real-time limit of 15 s; each round runs the main looper, then sleeps 20 ms so
		// background threads can finish and post.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected void waitForText(Activity a, String text) {
		waitFor(() -> screen(a).contains(text));
	}

	protected View view(Activity a, String idName) {
		return a.findViewById(BaseApplication.gApp.resource.getId(a, idName));
	}

	protected void click(Activity a, String idName) {
		view(a, idName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts the screen shows, one a line. */
	protected String screen(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden view hides its children too, so their texts are left out.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}

	protected void type(Activity a, String idName, String text) {
		((EditText) view(a, idName)).setText(text);
	}

	protected String text(Activity a, String idName) {
		return ((TextView) view(a, idName)).getText().toString();
	}

	/** The text of the latest toast, also when it shows it in a view of its own (BaseActivity.showText). */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		// A plain text toast is read from the shadow; a custom view toast from its text1 view.
		if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
		TextView tv = t.getView().findViewById(BaseApplication.gApp.resource.getId(t.getView().getContext(), "text1"));
		return tv.getText().toString();
	}

	/** Scrolls to the end of the list and taps its footer (查看更多). */
	protected static void loadMore(ListView list) {
		// Selecting the last item and laying out brings the footer on screen as the last child.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(list.getChildCount() - 1).performClick();
	}

	/** Taps the tab of the main screen's bottom bar (0 home, 1 gifts, 2 apps). */
	protected static void tab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(BaseApplication.gApp.resource.getId(main, "mRadioGroup"))).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Data rows of the list, without its header and footer. */
	protected static int rows(ListView list) {
		// No adapter counts as 0; e.g. 13 adapter items with one header and one footer give 11
		// rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static void tapRow(ListView list, int position) {
		ListAdapter ad = list.getAdapter();
		// position counts in the adapter, header views included.
		list.performItemClick(ad.getView(position, null, list), position, ad.getItemId(position));
	}

	/** The service of that class that the app asked to start last. */
	protected static Intent nextService(Class<?> cls) {
		Intent i;
		// Started services of other classes ahead of it are taken off the queue and dropped.
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (i != null && !cls.getName().equals(i.getComponent().getClassName()));
		if (i == null) throw new AssertionError(cls.getSimpleName() + " was not started");
		return i;
	}

	/** The view that the service put above other apps (a TYPE_PHONE window). */
	protected static View floatingIcon(Service service) {
		ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			// The floating icon is the one window added as TYPE_PHONE.
			if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) return v;
		}
		throw new AssertionError("no floating icon");
	}

	/** Loads the list page by page: {@code first} rows, {@code all} after load-more, then load-more says {@code end}. */
	protected void pages(ListView list, int first, int all, String end) {
		waitFor(() -> rows(list) == first);
		loadMore(list);
		waitFor(() -> rows(list) == all);
		loadMore(list);
		// The second load-more finds nothing more: its toast shows and the row count stays at all.
		waitFor(() -> end.equals(toast()));
		assertEquals(all, rows(list));
	}

	/** Scrolls to the top, drags the list down and lets go. */
	protected static void pull(ListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves in 50 px steps to y 450, up at y 450: a 440 px drag over 500
		// ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 450; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** With the server down, a pull-to-refresh of the list still ends. */
	protected void refreshFails(ListView list) {
		server.down = true;
		try {
			pull(list);
			waitFor(() -> list.findViewById(BaseApplication.gApp.resource.getId(list.getContext(), "xlistview_header_progressbar"))
					.getVisibility() == View.GONE);
		} finally {
			// Back up in finally, since the server is shared with every later test.
			server.down = false;
		}
	}

	/**
	 * Counts sign-ups in this run so each name is new.
	 */
	private static int names;

	/** Registers a new name on the register page; registration logs it in. */
	protected void signUp(LoginActivity login) {
		// E.g. player12345x3: the time part keeps names apart between runs, the counter within
		// one.
		String name = "player" + System.currentTimeMillis() % 100000 + "x" + (++names);
		click(login, "register_good");
		type(login, "mg_account_input_edit_register", name);
		type(login, "mg_pwd_input_edit_register", "abc123");
		click(login, "mg_btn_register_comm");
		// Registration logs in and finishes the login screen.
		waitFor(login::isFinishing);
		assertEquals(name, BaseApplication.gApp.getUserName());
		assertEquals(name, BaseApplication.gApp.mAppConfig.get("username"));
	}
}
