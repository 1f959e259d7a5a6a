package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommGameWrap {
	private List<RecommGame> mGameList;

	public List<RecommGame> getGameList() {
		return mGameList;
	}

	public void setGameList(List<RecommGame> gameList) {
		this.mGameList = gameList;
	}
	
	/**
	 * Returns null only for the exact 404 error text. Otherwise it returns a wrapper whose list
	 * stays null when recommGameList is absent, null, or malformed. JSON errors are printed, not
	 * thrown.
	 */
	public static RecommGameWrap parse(String json) throws AppException {
		System.out.println("json\u793c\u5305:" + json);
		RecommGameWrap mGameWrap = null;
		if ("Error Response: HTTP/1.1 404 Not Found".equals(json)) {
			mGameWrap = null;
		} else {
			mGameWrap = new RecommGameWrap();
			try {
				JSONObject jObject = new JSONObject(json);
				JSONObject bodyObject = jObject.getJSONObject("body");
				// isNull is true for both a missing key and a JSON null, so neither makes
				// getJSONArray throw.
				if (!bodyObject.isNull("recommGameList")) {
					JSONArray jsonGameList = bodyObject.getJSONArray("recommGameList");
					if (jsonGameList != null) {
						List<RecommGame> gameList = new ArrayList<RecommGame>();
						for (int i = 0; i < jsonGameList.length(); i++) {
							JSONObject jObject2 = jsonGameList.getJSONObject(i);
							RecommGame game = new RecommGame();
							// id is required; if it is missing, getInt throws and the whole list
							// is dropped, since setGameList is never reached.
							game.setId(jObject2.getInt("id"));
							// Optional fields left out or null in the JSON stay null on the game.
							if(!jObject2.isNull("name")){
								game.setName(jObject2.getString("name"));
							}
							if(!jObject2.isNull("icon")){
								game.setIcon(jObject2.getString("icon"));
							}
							if(!jObject2.isNull("size")){
								game.setSize(jObject2.getString("size"));
							}
							if(!jObject2.isNull("downurl")){
								game.setDownurl(jObject2.getString("downurl"));
							}
							if(!jObject2.isNull("category")){
								game.setCategory(jObject2.getString("category"));
							}
							if(!jObject2.isNull("packagename")){
								game.setPackagename(jObject2.getString("packagename"));
							}
							gameList.add(game);
						}
						mGameWrap.setGameList(gameList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mGameWrap;
	}
}
