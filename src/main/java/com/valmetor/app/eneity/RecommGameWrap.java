/*
 * Turns the recommended-games reply into a RecommGameWrap holding a list of RecommGame objects,
 * filled through their setters from body.recommGameList. The static parse method builds the
 * wrapper, and the list is set once, at the end of parsing.
 */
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
	 * Returns null only for the exact text "Error Response: HTTP/1.1 404 Not Found"; for any other
	 * input it returns a wrapper. The wrapper's list stays null when recommGameList is absent or
	 * JSON null, or when any JSONException occurs, because setGameList runs only after the loop
	 * finishes. For example, a second element without an int id also discards the first element.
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
				if (!bodyObject.isNull("recommGameList")) {
					JSONArray jsonGameList = bodyObject.getJSONArray("recommGameList");
					if (jsonGameList != null) {
						List<RecommGame> gameList = new ArrayList<RecommGame>();
						for (int i = 0; i < jsonGameList.length(); i++) {
							JSONObject jsonGame = jsonGameList.getJSONObject(i);
							RecommGame game = new RecommGame();
							// id is required. The other keys are optional, and when one is absent
							// or null its field stays null.
							game.setId(jsonGame.getInt("id"));
							if(!jsonGame.isNull("name")){
								game.setName(jsonGame.getString("name"));
							}
							if(!jsonGame.isNull("icon")){
								game.setIcon(jsonGame.getString("icon"));
							}
							if(!jsonGame.isNull("size")){
								game.setSize(jsonGame.getString("size"));
							}
							if(!jsonGame.isNull("downurl")){
								game.setDownurl(jsonGame.getString("downurl"));
							}
							if(!jsonGame.isNull("category")){
								game.setCategory(jsonGame.getString("category"));
							}
							if(!jsonGame.isNull("packagename")){
								game.setPackagename(jsonGame.getString("packagename"));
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
