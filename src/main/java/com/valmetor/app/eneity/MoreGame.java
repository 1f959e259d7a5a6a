/*
 * Turns a server reply into a list of MoreGame entries, one per element of body.moreApp, each
 * holding id, icon, name, version, download address, size and description as strings. The static
 * parse method builds each entry through the setters and keeps nothing between calls, and the
 * getters then serve those values to callers.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类  说:更多游戏bean  
 */
public class MoreGame extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String apk_size;// apk大小
	/**
	 * Filled from the JSON key spelled "discription", so the key and this field must keep that
	 * spelling for the value to arrive.
	 */
	private String discription;
	private String downloadUrl;// 下载地址
	private String game_id;// 游戏id
	private String pic;// 游戏图标
	private String title;// 游戏名称
	private String version;// 版本号

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	/**
	 * @return apk_size
	 */
	public String getApk_size() {
		return apk_size;
	}

	/**
	 * @param apk_size
	 *            要设置的 apk_size
	 */
	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}

	/**
	 * @return pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @param pic
	 *            要设置的 pic
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            要设置的 version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadUrl
	 *            要设置的 downloadUrl
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @return game_id
	 */
	public String getGame_id() {
		return game_id;
	}

	/**
	 * @param game_id
	 *            要设置的 game_id
	 */
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	/**
	 * Returns a List<MoreGame> typed as Object, so callers must cast it. A reply such as
	 * {"body":{"moreApp":[]}} gives an empty list. A missing body, a missing moreApp array or a
	 * missing key in any element stops parsing with a JSONException, which is rethrown as
	 * AppException.json, so the caller gets either the whole list or an exception.
	 */
	public static Object parse(String json) throws AppException {
		// The raw reply is printed to standard output before any parsing.
		System.out.println("moregame:" + json);
		List<MoreGame> list = new ArrayList<MoreGame>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject body = jsonObject.getJSONObject("body");
			JSONArray gameArray = body.getJSONArray("moreApp");
			for (int i = 0; i < gameArray.length(); i++) {
				MoreGame moreGame = new MoreGame();
				// Each element is read with getJSONObject, so a non-object element aborts the
				// whole parse. JSON key names differ from field names: game_icon goes to pic,
				// game_name to title, version_name to version and app_download_url to downloadUrl.
				JSONObject gameObject = gameArray.getJSONObject(i);
				// 游戏id
				moreGame.setGame_id(gameObject.getString("game_id") == null ? "" : gameObject
						.getString("game_id"));
				// 游戏图标
				moreGame.setPic(gameObject.getString("game_icon") == null ? "" : gameObject
						.getString("game_icon"));
				// 游戏名称
				moreGame.setTitle(gameObject.getString("game_name") == null ? "" : gameObject
						.getString("game_name"));
				moreGame.setVersion(gameObject.getString("version_name") == null ? ""
						: gameObject.getString("version_name"));
				moreGame.setDownloadUrl(gameObject.getString("app_download_url") == null ? ""
						: gameObject.getString("app_download_url"));
				moreGame.setApk_size(gameObject.getString("apk_size") == null ? ""
						: gameObject.getString("apk_size"));
				moreGame.setDiscription(gameObject.getString("discription") == null ? ""
						: gameObject.getString("discription"));
				list.add(moreGame);
			}
		} catch (JSONException e) {
			// The message is printed first, then wrapped so callers see only AppException.
			System.out.println(e.getMessage());
			throw AppException.json(e);
		}
		return list;
	}

}
