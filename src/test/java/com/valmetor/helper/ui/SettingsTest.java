/*
 * Checks the settings, About and more-games screens, each opened through fromMenu from
 * MainActivity. The settings test builds MainService from the intent MainActivity started and
 * keeps its floating icon. It then checks that each switch writes "true" or "false" to the app
 * config and shows or hides that icon. The update test drives the dialog, then builds
 * UpdateService from the intent it received. It waits for the install intent and reads back the
 * file written under AppConfig.App_Update_Path. The server's version is changed and put back in a
 * finally block.
 */
package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valmetor.app.base.AppConfig;
import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.services.MainService;
import com.valmetor.app.services.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings, About (with the update check and UpdateService) and More games, each from the left menu. */
public class SettingsTest extends AppTestCase {

	@Test
	public void settingsSwitchesStoreTheirStateAndTheGuideReturns() {
		MainActivity main = mainScreen();
		// The service gets the intent MainActivity started, so it is the instance whose icon the
		// settings switch controls.
		MainService service = Robolectric.buildService(MainService.class, nextService(MainService.class)).create().get();
		View icon = floatingIcon(service);

		Activity set = fromMenu(main, "set_btn", SetActivity.class);
		// Both switches start on, and their labels read "开".
		assertTrue(((CheckBox) view(set, "set_push_btn")).isChecked());
		assertEquals("开", text(set, "set_push"));
		assertEquals("开", text(set, "set_pop"));
		click(set, "set_push_btn");
		// Switch state is stored as the strings "true" and "false", not as booleans.
		assertEquals("false", BaseApplication.gApp.mAppConfig.get("IsPushCheck"));
		click(set, "set_show_btn");
		assertEquals("false", BaseApplication.gApp.mAppConfig.get("IsKey"));
		// Turning the show switch off hides the floating icon at once, with no restart.
		assertEquals(View.GONE, icon.getVisibility());

		Activity again = fromMenu(main, "set_btn", SetActivity.class);
		// A new settings screen reads the stored values, so both switches come back off with "关"
		// labels.
		assertFalse(((CheckBox) view(again, "set_push_btn")).isChecked());
		assertEquals("关", text(again, "set_push"));
		assertFalse(((CheckBox) view(again, "set_show_btn")).isChecked());
		assertEquals("关", text(again, "set_pop"));
		click(again, "set_show_btn");
		assertEquals("true", BaseApplication.gApp.mAppConfig.get("IsKey"));
		assertEquals(View.VISIBLE, icon.getVisibility());

		click(again, "setting_shop_gps");
		Welcome welcome = next(again, Welcome.class);
		ViewPager pager = (ViewPager) view(welcome, "viewpager");
		// Page 1 is made current, and idling lets the pager create its views before they are
		// searched.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only the view with a click listener is tapped; that tap closes the guide.
			if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
		}
		assertTrue(welcome.isFinishing());
		// Opened from settings, the guide finishes without starting another screen.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void logOutClosesSettingsAndTheMenuShowsNoUserOnReturn() {
		LoginActivity login = fromMenu(mainScreen(), "loginLayout", LoginActivity.class);
		signUp(login);
		// The controller is kept so the activity can be paused and resumed after logging out.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		MainActivity main = c.get();
		assertEquals(BaseApplication.gApp.getUserName(), text(main, "smsItemName"));
		Activity set = fromMenu(main, "set_btn", SetActivity.class);
		click(set, "mg_btn_exit");
		// Logging out closes settings and clears the user id in one step.
		assertTrue(set.isFinishing());
		assertEquals("", BaseApplication.gApp.getUserID());
		// Resuming makes the menu read the user again, so it now shows "未登陆".
		c.pause().resume();
		assertEquals("未登陆", text(main, "smsItemName"));
	}

	@Test
	public void aboutShowsTheVersionTheBlogsAndTheChannel() {
		Activity about = fromMenu(mainScreen(), "about_btn", AboutActivity.class);
		assertEquals("当前版本：V2.0", text(about, "tvAboutVer"));
		click(about, "about_logo");
		// Tapping the logo shows a toast that joins two values with "|".
		assertEquals("helper|10001", ShadowToast.getTextOfLatestToast());
		click(about, "main_blog_sina");
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://weibo.com/u/1234567890", page.getDataString());
		click(about, "main_blog_tencent");
		assertEquals("http://t.qq.com/exampleuser", shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateCheckNewerOpensTheDialogAndDownloadsNotNewerSaysLatest() throws Exception {
		Activity about = fromMenu(mainScreen(), "about_btn", AboutActivity.class);
		try {
			// The dialog shown before is saved, so the wait accepts only a new update dialog and
			// not a stale one.
			Dialog before = ShadowDialog.getLatestDialog();
			click(about, "update_version");
			waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& ShadowDialog.getLatestDialog().isShowing()
					&& "软件升级".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The dialog's positive button starts UpdateService with the app name and download
			// address as extras.
			Intent start = nextService(UpdateService.class);
			assertEquals("攻略助手", start.getStringExtra("app_name"));
			assertEquals(server.url() + "/download/helper.apk", start.getStringExtra("downUrl"));

			// Flags 0 and start id 1 stand for a plain first start of the service.
			Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
			Application app = RuntimeEnvironment.getApplication();
			// The service starts the install activity through the application once the download is
			// done, so that is what the wait watches.
			waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent install = shadowOf(app).getNextStartedActivity();
			// The file is named after the "app_name" extra plus ".apk".
			File apk = new File(AppConfig.App_Update_Path, "攻略助手.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.getPath(), install.getData().getPath());
			// The file must hold exactly the bytes served for /download/helper.apk.
			assertEquals("stand-in apk /download/helper.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

			server.setAppVersion(2);
			click(about, "update_version");
			// At version 2 nothing is newer, so the screen text changes and a toast ending in "!"
			// appears.
			waitForText(about, "当前已是最新版本");
			assertEquals("当前已是最新版本!", toast());
		} finally {
			server.setAppVersion(3);
		}
	}

	@Test
	public void moreGamesPageRefreshAndDownload() {
		Activity games = fromMenu(mainScreen(), "more_btn", MoreGameActivity.class);
		ListView list = (ListView) view(games, "moreGame_listview");
		waitForText(games, "星际远征攻略");

		pages(list, 10, 12, "没有更多的数据了...");
		pull(list);
		waitFor(() -> rows(list) == 10);
		refreshFails(list);

		// Tapping row 1 opens a details dialog; its download button opens the app's address and
		// closes the dialog.
		list.getChildAt(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(BaseApplication.gApp.resource.getId(games, "download_btn")).performClick();
		Intent open = shadowOf(games).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.url() + "/download/app1.apk", open.getDataString());
		assertFalse(dialog.isShowing());

		// The row's own download button skips the dialog and opens that app's address directly.
		list.getChildAt(2).findViewById(BaseApplication.gApp.resource.getId(games, "more_download")).performClick();
		assertEquals(server.url() + "/download/app2.apk", shadowOf(games).getNextStartedActivity().getDataString());
		// The download is also reported to the server: a recorded request to /gonglv/gonglvedown
		// whose body carries app id "202".
		waitFor(() -> server.stats.stream().anyMatch(s -> s.startsWith("/gonglv/gonglvedown ") && s.contains("\"fk_down_appid\":\"202\"")));
	}
}
