/*
 * Drives the account and gift screens through the AppTestCase helpers against the shared server.
 * It covers login and registration with good and bad input, the two third-party sign-in buttons
 * and logout, the gift lists, claiming, copying and downloading a gift code, and paging the codes
 * of an exhausted gift. Each test starts from openMain, taps views by resource name and uses
 * waitFor to pump the main looper until replies arrive. Screens started for a result are completed
 * by signUpForResult, which replays the result that ResultAtFinish captured. server.stats shows
 * which requests and JSON fields reached the server.
 */
package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.util.MD5;
import com.valmetor.app.wedget.DownloadDialog;
import com.valmetor.app.wedget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Login / register, the gift center and gift detail. */
@Config(shadows = AccountTest.ResultAtFinish.class)
public class AccountTest extends AppTestCase {

	/** As on a device, the result handed back is the one set when finish() runs (Robolectric keeps the last). */
	@Implements(Activity.class)
	public static class ResultAtFinish extends ShadowActivity {
		/**
		 * Result code captured at finish; it stays 0 until finish has run.
		 */
		int code;
		Intent data;

		@Implementation
		protected void finish() {
			// Captured before super.finish, so a setResult made after finish cannot change what
			// signUpForResult hands back.
			code = getResultCode();
			data = getResultIntent();
			super.finish();
		}
	}

	@Test
	public void loginFromTheLeftMenuKeepsTheUserAndGoesBackToTheMainScreen() {
		LoginActivity login = loginFromMenu(openMain());
		type(login, "mg_account_input_edit", "demo");
		type(login, "mg_pwd_input_edit", "123456");
		// System.out goes to a buffer around the login, so the asserts below can check that
		// neither the MD5 of the password nor a "token" key was printed.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			click(login, "mg_btn_login");
			waitFor(login::isFinishing);
		} finally {
			// Restored in finally, so a waitFor timeout does not leave output redirected.
			System.setOut(out);
		}
		assertFalse("the password went to the log", log.toString().contains(MD5.toMD5("123456")));
		assertFalse("the session token went to the log", log.toString().contains("\"token\""));
		assertEquals("登录成功", toast());
		assertEquals("demo", BaseApplication.gApp.getUserName());
		assertFalse(BaseApplication.gApp.getUserID().isEmpty());
		assertEquals("demo", BaseApplication.gApp.mAppConfig.get("username"));
		assertEquals(MD5.toMD5("123456"), BaseApplication.gApp.mAppConfig.get("password"));	// not the password itself
		// next also asserts that the finished login screen started MainActivity.
		next(login, MainActivity.class);
	}

	@Test
	public void loginAndRegisterRefuseBadInput() {
		LoginActivity login = loginFromMenu(openMain());
		// Each row holds account, password and the expected toast. The last two rows need a server
		// reply, so every case waits for its toast instead of asserting at once.
		String[][] logins = { { "", "123456", "用户名不能为空!" }, { "demo", "", "密码不能为空!" },
				{ "nobody", "123456", "登陆错误的用户名或用户名不存在" }, { "demo", "654321", "登陆系统错误的密码！" } };
		for (String[] c : logins) {
			type(login, "mg_account_input_edit", c[0]);
			type(login, "mg_pwd_input_edit", c[1]);
			// After the reset, toast() returns null until a new toast shows, so a toast from the
			// previous case cannot satisfy this wait.
			ShadowToast.reset();
			click(login, "mg_btn_login");
			waitFor(() -> c[2].equals(toast()));
		}
		click(login, "register_good");
		assertEquals("蘑菇注册", text(login, "TitleText_Abstract"));
		// The third row has a five-character password, which is refused by the length check. The
		// fourth row uses a name that already exists.
		String[][] registers = { { "", "abc123", "用户名不能为空!" }, { "newname", "", "密码不能为空!" },
				{ "newname", "abc12", "请输入6-16位数字或密码!" },
				{ "demo", "abc123", "用户名已存在,请重新填写！" } };
		for (String[] c : registers) {
			type(login, "mg_account_input_edit_register", c[0]);
			type(login, "mg_pwd_input_edit_register", c[1]);
			ShadowToast.reset();
			click(login, "mg_btn_register_comm");
			waitFor(() -> c[2].equals(toast()));
		}
		assertFalse(login.isFinishing());
		// After every refused attempt, no user is set: the ID is the empty string, not null.
		assertEquals("", BaseApplication.gApp.getUserID());
		// server is static and shared, so down is reset in finally for the later tests.
		server.down = true;
		try {
			type(login, "mg_account_input_edit", "demo");
			type(login, "mg_pwd_input_edit", "123456");
			click(login, "mg_btn_login");
			// Taken right after the click, while the dialog shown for the request is the latest
			// one.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> "服务器出错".equals(toast()));
			assertFalse(loading.isShowing());
		} finally {
			server.down = false;
		}
	}

	@Test
	public void qqAndSinaSignInLogInThroughTheServer() {
		LoginActivity login = loginFromMenu(openMain());
		click(login, "tecent_qq_login");
		// The sign-in goes through the server and ends with the login screen finishing, as a
		// password login does.
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		MainActivity main = next(login, MainActivity.class);
		click(main, "login_LinearLayout");
		// With a user logged in, the same menu entry asks to log out; confirming clears the user
		// ID.
		click(main, "loginLayout");
		dialog("确定注销登录?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirm button before the ID is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", BaseApplication.gApp.getUserID());
		LoginActivity again = loginFromMenu(main);
		click(again, "sina_weibo_login");
		waitFor(again::isFinishing);
		assertFalse(BaseApplication.gApp.getUserID().isEmpty());
	}

	@Test
	public void giftCenterFromTheLeftMenuShowsMyGiftsThenPagesTheGiftList() {
		MainActivity main = openMain();
		// Without a user, gift_btn opens login first; after sign-up, login starts MyGiftActivity.
		LoginActivity login = fromMenu(main, "gift_btn", LoginActivity.class);
		signUp(login);
		MyGiftActivity gifts = next(login, MyGiftActivity.class);
		// get_codetxt shows once the user's own list has loaded; a new user has none, hence the
		// empty message.
		waitFor(() -> view(gifts, "get_codetxt").getVisibility() == View.VISIBLE);
		assertTrue(screen(gifts).contains("您还没有领取礼包"));

		click(gifts, "send_info_gift");
		XListView list = (XListView) view(gifts, "gift_listview");
		// 10 rows, 11 after one load-more, then the end toast on the next one.
		pages(list, 10, 11, "没有更多的数据了...");
		refreshFails(list);
		tapRow(list, 3);
		MyGiftDetailActivity detail = next(gifts, MyGiftDetailActivity.class);
		assertTrue(screen(detail).contains("魔剑传说公会礼包"));
		gifts.onRestart();	// back on the gift tab: it reloads
		tapRow(list, 3);	// before the reload arrives
		// Even with the row tapped mid-reload, the list ends back at its first page of 10 rows.
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void myGiftsOnTheGiftTabLogInFirstThenShowTheUsersGifts() {
		MainActivity main = openMain();
		// Index 1 is the gifts tab.
		tab(main, 1);
		click(main, "send_info_megift");
		// Without a user, send_info_megift starts login for a result; signUpForResult completes
		// that round trip.
		signUpForResult(main);
		waitFor(() -> view(main, "get_codetxt").getVisibility() == View.VISIBLE);
	}

	@Test
	public void giftListWithoutNetworkShowsTheNoNetworkViewUntilRetried() {
		MainActivity main = openMain();
		// The real network info is kept so it can be restored; null makes the app see no
		// connection.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main, "gift_center");
		MyGiftActivity gifts = next(main, MyGiftActivity.class);
		assertEquals("网络不给力哦...", toast());
		assertEquals(View.VISIBLE, view(gifts, "include_main_act").getVisibility());
		assertEquals(View.GONE, view(gifts, "gift_listview").getVisibility());

		// With the network back, tapping the no-network view retries the load.
		shadowOf(cm).setActiveNetworkInfo(net);
		click(gifts, "main_layout_act");
		XListView list = (XListView) view(gifts, "gift_listview");
		waitFor(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, view(gifts, "include_main_act").getVisibility());
	}

	@Test
	public void giftDetailClaimsCopiesAndDownloadsAfterLogin() {
		MainActivity main = openMain();
		tab(main, 1);
		XListView list = (XListView) view(main, "gift_listview");
		waitFor(() -> rows(list) == 10);
		tapRow(list, 3);
		MyGiftDetailActivity detail = next(main, MyGiftDetailActivity.class);
		String screen = screen(detail);
		// (?s) lets .* cross the newlines that screen puts between texts. The pattern needs a
		// remaining count and a count out of 6.
		assertTrue(screen, screen.contains("魔剑传说公会礼包") && screen.contains("金币x3000，强化石x15") && screen.matches("(?s).*还剩:\\d+个礼包.*\\d+/6.*"));
		assertEquals("领取礼包", text(detail, "df_dl_btnGetGift"));
		// is_local_download 0: the row waits for the child-ad lookup (148 + gift_ad_code 1001)
		waitFor(() -> view(detail, "RlDownLoad").getVisibility() == View.VISIBLE);
		assertEquals("下载游戏", text(detail, "enter_game"));

		// Cleared so the stat checks below see only requests made from here on.
		server.stats.clear();
		click(detail, "df_dl_btnGetGift");
		signUpForResult(detail);
		// After login returns, the new user has no code for this gift yet, so the claim button
		// shows again with its claim text.
		waitFor(() -> view(detail, "df_dl_btnGetGift").getVisibility() == View.VISIBLE);
		assertEquals("领取礼包", text(detail, "df_dl_btnGetGift"));

		click(detail, "df_dl_btnGetGift");
		// A successful claim turns the button into a copy button; the card text is MJ03000 plus
		// one digit.
		waitFor(() -> "复制卡号".equals(text(detail, "df_dl_btnGetGift")));
		assertEquals("领取成功!", toast());
		assertTrue(text(detail, "df_dl_tvCard").matches("MJ03000\\d"));
		// The claim is also reported to /gonglv/gift with action "4".
		waitFor(() -> stat("/gonglv/gift", "\"action\":\"4\""));

		// A second press copies the card text to the clipboard and reports action "5".
		click(detail, "df_dl_btnGetGift");
		assertEquals("复制成功", toast());
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text(detail, "df_dl_tvCard"), clip.getPrimaryClip().getItemAt(0).getText().toString());
		waitFor(() -> stat("/gonglv/gift", "\"action\":\"5\""));

		// The download starts an ACTION_VIEW on the apk URL and reports the gift id 1001 to
		// /gonglv/gamedown.
		click(detail, "enter_game");
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url() + "/download/game.apk", view.getDataString());
		waitFor(() -> stat("/gonglv/gamedown", "\"fk_gift_id\":\"1001\""));

		// 我的礼包: 复制 on the claimed gift fetches the gift's download link and offers it
		click(main, "send_info_megift");
		XListView mine = (XListView) view(main, "Mygift_listview");
		waitFor(() -> rows(mine) == 1);
		// Builds the first data row, past the header views, straight from the adapter so its
		// button can be clicked.
		View row = mine.getAdapter().getView(mine.getHeaderViewsCount(), null, mine);
		row.findViewById(BaseApplication.gApp.resource.getId(main, "btn_card_number")).performClick();
		// The download dialog shows only after the link lookup answers.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(BaseApplication.gApp.resource.getId(main, "download_btn")).performClick();
		assertEquals(server.url() + "/download/game.apk", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void giftWithNoCodeLeftOffersTaoHaoPagesOfThreeCodes() {
		MainActivity main = openMain();
		tab(main, 1);
		XListView list = (XListView) view(main, "gift_listview");
		waitFor(() -> rows(list) == 10);
		// The gift at position 10 has no code left, as the asserts below show.
		tapRow(list, 10);
		MyGiftDetailActivity detail = next(main, MyGiftDetailActivity.class);
		assertTrue(screen(detail).contains("还剩:0个礼包"));
		assertEquals("0/6", text(detail, "txt_code"));
		assertEquals("淘号", text(detail, "df_dl_btnGetGift"));

		// without a user 淘号 opens login; back from it the user's code is checked: none, so 领取礼包, and nothing is left
		click(detail, "df_dl_btnGetGift");
		signUpForResult(detail);
		waitFor(() -> "领取礼包".equals(text(detail, "df_dl_btnGetGift")) && view(detail, "df_dl_btnGetGift").getVisibility() == View.VISIBLE);
		click(detail, "df_dl_btnGetGift");
		// Claiming with nothing left only toasts; no code is shown.
		assertEquals("已经领完", toast());

		// logged in, the gift opens on 淘号; each press shows the next three codes, a row copies its code
		tapRow(list, 10);
		MyGiftDetailActivity tao = next(main, MyGiftDetailActivity.class);
		assertEquals("淘号", text(tao, "df_dl_btnGetGift"));
		// Cleared so that the action "6" check below sees only the 淘号 request.
		server.stats.clear();
		ListView codes = (ListView) view(tao, "tao_list");
		click(tao, "df_dl_btnGetGift");
		// The adapter is set only after the first reply, so the wait checks for null first.
		waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 3);
		assertEquals("MJ100001", code(codes, 0));
		assertEquals(View.VISIBLE, view(tao, "tao_LinearLayout").getVisibility());
		waitFor(() -> stat("/gonglv/gift", "\"action\":\"6\""));
		click(tao, "df_dl_btnGetGift");
		// The second press moves on to the next three codes, MJ100004 to MJ100006.
		waitFor(() -> "MJ100004".equals(code(codes, 0)));
		assertEquals("MJ100006", code(codes, 2));
		// Each row copies its own code: row 1 holds MJ100005.
		codes.getAdapter().getView(1, null, codes).findViewById(BaseApplication.gApp.resource.getId(tao, "btn_card_number")).performClick();
		ClipboardManager clip = (ClipboardManager) tao.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("MJ100005", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制卡号成功", toast());

		// is_local_download 1: the row shows at once and downloads the gift's own apk
		assertEquals("下载游戏", text(tao, "enter_game"));
		click(tao, "enter_game");
		assertEquals(server.url() + "/download/game.apk", shadowOf(tao).getNextStartedActivity().getDataString());
		// With a local download, the report carries the gift's own id, 10.
		waitFor(() -> stat("/gonglv/gamedown", "\"fk_gift_id\":\"10\""));
	}

	private MainActivity openMain() {
		MainActivity main = mainScreen();
		// gameFlag "0" in the app config marks the startup reply as handled before a test acts.
		waitFor(() -> "0".equals(BaseApplication.gApp.mAppConfig.get("gameFlag")));
		return main;
	}

	private LoginActivity loginFromMenu(MainActivity main) {
		return fromMenu(main, "loginLayout", LoginActivity.class);
	}

	/** Signs up on the login screen that {@code from} opened for a result, and hands the result back to it. */
	private void signUpForResult(Activity from) {
		// The pending request is taken off the queue, so each call handles one login round trip.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		// Built from the captured intent, so the login screen sees the extras the app sent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
		signUp(login);
		ResultAtFinish r = (ResultAtFinish) shadowOf(login);
		// Hands back the code and data captured at finish, then idles so that work posted from
		// onActivityResult runs.
		shadowOf(from).receiveResult(asked.intent, r.code, r.data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String code(ListView codes, int row) {
		// Reads a freshly built row view rather than the list's own children.
		View v = codes.getAdapter().getView(row, null, codes);
		return ((TextView) v.findViewById(BaseApplication.gApp.resource.getId(codes.getContext(), "gift_detail_title"))).getText().toString();
	}

	private boolean stat(String path, String part) {
		for (String s : server.stats) {
			// Entries are the path, a space, then the body, so part is matched against the JSON
			// body. Any earlier request for the same path also counts.
			if (s.startsWith(path) && s.contains(part)) return true;
		}
		return false;
	}
}
