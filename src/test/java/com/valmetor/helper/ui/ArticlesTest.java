/*
 * Exercises the guide articles: article lists with paging and refresh, the detail web view with
 * its game banner, like, dislike and favourite counts, comments, favourites, search, banner pages
 * and one adapter row. Most tests go from mainScreen to a guide tile found by its HelperContents
 * tag, then to a row, and follow each started activity with next. Counts are read through badge,
 * which treats a hidden badge as 0. collect stores a favourite directly through the app's HTTP
 * task, so favourites can exist before the favourites screen loads.
 */
package com.valmetor.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.app.adapter.MianListAdapter;
import com.valmetor.app.base.BaseApplication;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.Article;
import com.valmetor.app.eneity.HelperAd;
import com.valmetor.app.eneity.HelperContents;
import com.valmetor.app.eneity.MianListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Article list, article detail, comment, favourites, search and PicWebView. */
public class ArticlesTest extends AppTestCase {

	@Test
	public void aGuideTileListsItsArticlesTenAPageAndATapOpensTheDetailWithTheGameBanner() {
		ArticalListActivity articles = tile(mainScreen(), "新手攻略");
		ListView list = (ListView) view(articles, "mian_right_list");
		waitFor(() -> rows(list) == 10);
		// Positions count the header, so position 1 is the first article.
		assertEquals("新手入门第1课：创建角色", title(list, 1));
		// a row recycled for an article without a picture shows the placeholder, not the last one's picture
		View row = list.getAdapter().getView(1, null, list);
		ImageView img = (ImageView) row.findViewById(BaseApplication.gApp.resource.getId(articles, "artical_img"));
		int placeholder = BaseApplication.gApp.resource.getDrawableId(articles, "bg_picture");
		// Waits until row 1's picture has replaced the placeholder, so that the recycle check
		// below is meaningful.
		waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != placeholder);
		// Rebinds the same row view for position 2; its image must go back to bg_picture.
		list.getAdapter().getView(2, row, list);
		assertEquals(placeholder, shadowOf(img.getDrawable()).getCreatedFromResId());
		// 10 rows, 12 after one load-more, then the end toast.
		pages(list, 10, 12, "没有更多的文章了...");
		pull(list);
		// A pull refresh goes back to the first page of 10.
		waitFor(() -> rows(list) == 10);
		refreshFails(list);

		tapRow(list, 2);
		ArticleInfoDetail detail = next(articles, ArticleInfoDetail.class);
		// The detail loads the article page by its id, 2 here.
		assertEquals(server.url() + "/article/2.html", shadowOf((WebView) view(detail, "helper_details_wv")).getLastLoadedUrl());
		assertEquals(View.GONE, view(detail, "head_txt").getVisibility());	// no user: no counts, no favourite state
		// the game MainActivity saved (startGameFlag 0, not installed) offers its download
		assertEquals(View.VISIBLE, view(detail, "llGameDown").getVisibility());
		assertEquals("魔剑传说", text(detail, "game_title"));
		assertEquals("角色扮演", text(detail, "game_type"));
		// The download opens the game's apk URL as an ACTION_VIEW.
		click(detail, "btn_gamedown");
		Intent down = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, down.getAction());
		assertEquals(server.url() + "/download/game.apk", down.getDataString());
	}

	@Test
	public void theDetailShowsCountsLikesDislikesFavouritesAndOpensCommentAndShare() {
		ArticleInfoDetail detail = open(tile(signedIn(), "副本攻略"), 2);	// counts 150 / 57 / 0 / 0
		waitFor(() -> "收藏".equals(text(detail, "head_txt")) && view(detail, "head_txt").getVisibility() == View.VISIBLE);
		// A count of 150 shows as "100+", so the like below leaves the text unchanged at 151.
		assertEquals("100+", text(detail, "tvDing"));
		int dislikes = badge(detail, "tvCai");
		assertTrue(dislikes > 0);
		// The favourite badge is hidden at count 0.
		assertEquals(View.GONE, view(detail, "tvCollate").getVisibility());

		click(detail, "btnDing");
		waitFor(() -> "点赞成功!".equals(toast()));
		click(detail, "btnCai");
		waitFor(() -> "点踩成功!".equals(toast()));
		// Only the dislike badge shows its exact count, so it must rise by exactly one.
		waitFor(() -> badge(detail, "tvCai") == dislikes + 1);
		assertEquals("100+", text(detail, "tvDing"));

		click(detail, "btnCollage");
		// btnCollage and head_txt both toggle the favourite; their toasts and the badge must
		// agree.
		waitFor(() -> "取消收藏".equals(text(detail, "head_txt")));
		assertEquals("文章收藏成功!", toast());
		click(detail, "head_txt");
		waitFor(() -> "收藏".equals(text(detail, "head_txt")));
		assertEquals("取消文章收藏成功!", toast());
		click(detail, "head_txt");
		// Collecting again brings the badge to 1, and un-collecting returns it to 0.
		waitFor(() -> "取消收藏".equals(text(detail, "head_txt")) && badge(detail, "tvCollate") == 1);
		click(detail, "btnCollage");
		waitFor(() -> "收藏".equals(text(detail, "head_txt")) && badge(detail, "tvCollate") == 0);

		click(detail, "btnComment");
		Intent comment = shadowOf(detail).getNextStartedActivity();
		assertEquals(LeaveCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen gets the article's id as a string extra; the article at row 2 has id
		// 14.
		assertEquals("14", comment.getStringExtra("articleId"));
		click(detail, "ivFenXiang");
		Intent share = shadowOf(detail).getNextStartedActivity();
		// Sharing wraps a text intent in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("蘑菇攻略"));
	}

	@Test
	public void aCommentIsPostedForTheArticleAndTheFieldCleared() {
		ArticalListActivity articles = tile(signedIn(), "副本攻略");
		ArticleInfoDetail detail = open(articles, 3);
		waitFor(() -> view(detail, "head_txt").getVisibility() == View.VISIBLE);
		// Read before posting, so the reopened detail can be compared against it.
		int comments = badge(detail, "tvComment");
		click(detail, "btnComment");
		LeaveCommentActivity comment = next(detail, LeaveCommentActivity.class);
		type(comment, "etComment", "打法很实用");
		click(comment, "btnSend");
		waitFor(() -> "发布成功".equals(toast()));
		// After a successful post the comment field is cleared.
		assertEquals("", text(comment, "etComment"));

		ArticleInfoDetail again = open(articles, 3);
		// A newly opened detail fetches the counts again and shows one more comment.
		waitFor(() -> badge(again, "tvComment") == comments + 1);
	}

	@Test
	public void myFavouritesPageOpenTheDetailAndReloadOnReturn() throws Exception {
		MainActivity main = mainScreen();
		LoginActivity login = fromMenu(main, "feedback_btn", LoginActivity.class);	// 我的收藏, without a user: login first
		signUp(login);
		for (int id = 1; id <= 11; id++) collect(id);	// collected earlier, somewhere else
		// After sign-up, login started the favourites screen; it is built through a controller
		// kept in c, so its lifecycle can be replayed.
		Intent favourites = shadowOf(login).getNextStartedActivity();
		assertEquals(MeHideActivity.class.getName(), favourites.getComponent().getClassName());
		ActivityController<MeHideActivity> c = Robolectric.buildActivity(MeHideActivity.class, favourites).setup();
		MeHideActivity hide = c.get();
		ListView list = (ListView) view(hide, "me_hide_list");
		// 11 collected articles: 10 rows, then 11 after one load-more.
		pages(list, 10, 11, "没有更多的数据了...");
		refreshFails(list);

		tapRow(list, 1);
		ArticleInfoDetail detail = next(hide, ArticleInfoDetail.class);
		// The detail gets the article's title as the titleName extra.
		assertEquals("新手入门第1课：创建角色", detail.getIntent().getStringExtra("titleName"));
		waitFor(() -> "取消收藏".equals(text(detail, "head_txt")));
		click(detail, "head_txt");
		waitFor(() -> "收藏".equals(text(detail, "head_txt")));
		detail.finish();
		// Replays the return to the favourites screen. The list reloads without article 1, so row
		// 1 becomes article 2.
		c.pause().stop().restart().start().resume();
		waitFor(() -> rows(list) == 10 && "新手入门第2课：主线任务".equals(title(list, 1)));
	}

	@Test
	public void searchPagesTheKeywordsArticlesAndANewKeywordStartsAgain() {
		MainActivity main = mainScreen();
		click(main, "RightText_Abstract");
		SearchActivity search = next(main, SearchActivity.class);
		ListView list = (ListView) view(search, "search_list");
		// The keyword field has the id btn_search.
		type(search, "btn_search", "新手入门");
		click(search, "RightText_Abstract_btn");
		pages(list, 10, 12, "没有更多的数据了...");
		refreshFails(list);

		type(search, "btn_search", "剑士");
		click(search, "RightText_Abstract_btn");
		// A new keyword replaces the results instead of adding to them.
		waitFor(() -> rows(list) == 1);
		tapRow(list, 1);
		ArticleInfoDetail detail = next(search, ArticleInfoDetail.class);
		assertEquals("剑士加点心得", detail.getIntent().getStringExtra("titleName"));
		// The search hit opens the detail of article 16.
		assertEquals(server.url() + "/article/16.html", shadowOf((WebView) view(detail, "helper_details_wv")).getLastLoadedUrl());
	}

	@Test
	public void aBannerOpensItsPageInPicWebView() {
		MainActivity main = mainScreen();
		ViewPager pager = (ViewPager) view(main, "home_focus_vp");
		waitFor(() -> pager.getChildCount() > 0);
		server.stats.clear();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page is picked by its HelperAd tag, not by its index among the pager's children.
			if (((HelperAd) pager.getChildAt(i).getTag()).getPgp_id() == 1) pager.getChildAt(i).performClick();
		}
		PicWebView page = next(main, PicWebView.class);
		assertEquals(server.url() + "/article/1.html", shadowOf((WebView) view(page, "webview_pic")).getLastLoadedUrl());
		// Opening the banner reports position "1" to /gonglv/banner.
		waitFor(() -> server.stats.stream().anyMatch(s -> s.startsWith("/gonglv/banner ") && s.contains("\"position\":\"1\"")));
	}

	@Test
	public void emptyCommentAndKeywordAreRefusedAndNoHitOrNoFavouriteShowTheirViews() throws Exception {
		MainActivity main = mainScreen();
		click(main, "RightText_Abstract");
		SearchActivity search = next(main, SearchActivity.class);
		click(search, "RightText_Abstract_btn");
		// An empty keyword is refused with a toast before any request is made.
		assertEquals("关键字不能为空", toast());
		ListView list = (ListView) view(search, "search_list");
		type(search, "btn_search", "剑士");
		click(search, "RightText_Abstract_btn");
		waitFor(() -> rows(list) == 1);
		type(search, "btn_search", "无此攻略");
		click(search, "RightText_Abstract_btn");
		waitFor(() -> "暂无数据".equals(text(search, "search_none_tv")));
		// With no hits, the list is hidden and the empty text is shown instead.
		assertEquals(View.GONE, list.getVisibility());

		LoginActivity login = fromMenu(main, "feedback_btn", LoginActivity.class);
		signUp(login);
		MeHideActivity hide = next(login, MeHideActivity.class);
		waitFor(() -> view(hide, "hide_txt").getVisibility() == View.VISIBLE);
		// A new user has no favourites: the empty view shows and the list is hidden.
		assertEquals(View.GONE, view(hide, "me_hide_list").getVisibility());
		collect(1);	// collected somewhere else, then back to the favourites
		// onRestart reloads the favourites, so the article stored from outside now appears.
		hide.onRestart();
		waitFor(() -> view(hide, "me_hide_list").getVisibility() == View.VISIBLE && rows((ListView) view(hide, "me_hide_list")) == 1);
		assertEquals(View.GONE, view(hide, "hide_txt").getVisibility());

		ArticleInfoDetail detail = open(tile(main, "职业心得"), 2);
		click(detail, "btnComment");
		LeaveCommentActivity comment = next(detail, LeaveCommentActivity.class);
		// A comment of only spaces is refused.
		type(comment, "etComment", "  ");
		click(comment, "btnSend");
		assertEquals("请输入文字", toast());
	}

	@Test
	public void withoutAUserFavouriteAndCommentOpenLoginWhichComesBackToThem() {
		ArticleInfoDetail detail = open(tile(mainScreen(), "职业心得"), 1);
		// Without a user, the comment screen still opens; the login check happens only when
		// sending.
		click(detail, "btnComment");
		LeaveCommentActivity comment = next(detail, LeaveCommentActivity.class);
		click(detail, "btnCollage");
		// Favouriting without a user finishes the detail and opens login with the article title in
		// Artical_Connect.
		assertTrue(detail.isFinishing());
		LoginActivity login = next(detail, LoginActivity.class);
		assertEquals("剑士加点心得", login.getIntent().getStringExtra("Artical_Connect"));

		type(comment, "etComment", "写得好");
		click(comment, "btnSend");
		// Sending without a user also finishes the comment screen and opens login.
		assertTrue(comment.isFinishing());
		LoginActivity fromComment = next(comment, LoginActivity.class);
		signUp(fromComment);
		// After sign-up, login reopens the comment screen with the same article id and the typed
		// text kept.
		LeaveCommentActivity again = next(fromComment, LeaveCommentActivity.class);
		assertEquals("16", again.getIntent().getStringExtra("articleId"));
		assertEquals("写得好", text(again, "etComment"));

		signUp(login);
		// This login screen goes back to the detail of the same article, 16, which then shows its
		// favourite state.
		ArticleInfoDetail back = next(login, ArticleInfoDetail.class);
		assertEquals("16", back.getIntent().getStringExtra("articleID"));
		assertEquals(server.url() + "/article/16.html", shadowOf((WebView) view(back, "helper_details_wv")).getLastLoadedUrl());
		waitFor(() -> "收藏".equals(text(back, "head_txt")));
	}

	@Test
	public void aMianListRowShowsItsEntryWhetherNewOrRecycled() {	// no screen uses this adapter yet
		MianListEntity a = new MianListEntity(), b = new MianListEntity();
		a.title = "暗影神殿通关";
		a.nowTime = "2015/03/13";
		b.title = "熔岩地窟首领打法";
		b.nowTime = "2015/03/14";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MianListAdapter adapter = new MianListAdapter(activity, Arrays.asList(a, b));
		// A new row is inflated when no view is passed in.
		View row = adapter.getView(0, null, null);
		TextView title = (TextView) row.findViewById(BaseApplication.gApp.resource.getId(activity, "article_title_tv"));
		TextView time = (TextView) row.findViewById(BaseApplication.gApp.resource.getId(activity, "article_time_tv"));
		assertEquals("暗影神殿通关 2015/03/13", title.getText() + " " + time.getText());
		// Rebinding the same row for the second entry must overwrite both texts.
		adapter.getView(1, row, null);
		assertEquals("熔岩地窟首领打法 2015/03/14", title.getText() + " " + time.getText());
	}

	/** Signs up from the left menu; login goes back to a new main screen. */
	private MainActivity signedIn() {
		LoginActivity login = fromMenu(mainScreen(), "loginLayout", LoginActivity.class);
		signUp(login);
		return next(login, MainActivity.class);
	}

	/** Taps the home tab's guide tile of that name. */
	private ArticalListActivity tile(MainActivity main, String name) {
		ListView home = (ListView) view(main, "main_listview");
		// The tiles are built only after the home list has loaded.
		waitFor(() -> rows(home) > 0);
		// left_img serves as the tag key under which each tile keeps its HelperContents.
		int key = BaseApplication.gApp.resource.getId(main, "left_img");
		for (int i = 0; i < home.getAdapter().getCount(); i++) {
			// Builds each list row and searches it depth-first for the tile whose display text
			// matches.
			View tile = find(home.getAdapter().getView(i, null, home), key, name);
			if (tile != null) {
				tile.performClick();
				return next(main, ArticalListActivity.class);
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** Taps the article in that row of the list. */
	private ArticleInfoDetail open(ArticalListActivity articles, int row) {
		ListView list = (ListView) view(articles, "mian_right_list");
		// Waits until the list has loaded at least as many rows as the position to tap.
		waitFor(() -> rows(list) >= row);
		tapRow(list, row);
		return next(articles, ArticleInfoDetail.class);
	}

	private static View find(View v, int key, String name) {
		Object t = v.getTag(key);
		// Returns the first view in depth-first order whose tag matches, or null if none does.
		if (t instanceof HelperContents && name.equals(((HelperContents) t).getDisplay_text())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), key, name);
				if (f != null) return f;
			}
		}
		return null;
	}

	private static String title(ListView list, int position) {
		// The adapter item at that position is an Article.
		return ((Article) list.getItemAtPosition(position)).getArticle_title();
	}

	/** A count badge: hidden at 0. */
	private int badge(ArticleInfoDetail detail, String id) {
		TextView tv = (TextView) view(detail, id);
		// parseInt would fail on "100+", so only badges below that cap are read this way.
		return tv.getVisibility() == View.GONE ? 0 : Integer.parseInt(tv.getText().toString());
	}

	private void collect(int articleId) throws Exception {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("articleId", articleId);
		// Meant to run after signUp, so that getUserID holds the new user.
		m.put("userId", BaseApplication.gApp.getUserID());
		BaseApplication.gApp.mHttpTask.userStoreArticle(HeaderUtil.buildRequestData(m, BaseApplication.gApp));
	}
}
