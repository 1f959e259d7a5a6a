/*
 * Parses one response into two lists: ad banners from body.pgList as HelperAd objects, and gift
 * bags from body.giftBagList or, failing that, body.userGiftBagList as Gift objects. The ads are
 * parsed first, then the gifts, both into the same GiveGifts instance. Some keys are required and
 * others optional with defaults. Any JSON error is rethrown as AppException, so a partly parsed
 * result is never returned.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveGifts {
	/**
	 * Null when the response has no pgList.
	 */
	private List<HelperAd> hAds;
	/**
	 * Null only if gift parsing never runs; an empty JSON array gives an empty list.
	 */
	private List<Gift> gifts;

	public List<HelperAd> gethAds() {
		return hAds;
	}

	public void sethAds(List<HelperAd> hAds) {
		this.hAds = hAds;
	}

	public List<Gift> getGifts() {
		return gifts;
	}

	public void setGifts(List<Gift> gifts) {
		this.gifts = gifts;
	}

	/**
	 * 解析json数据
	 * 
	 * @throws AppException
	 */
	public static GiveGifts parse(String ret) throws AppException {
		// Prints the raw response to standard output before any check.
		System.out.println("json礼包:"+ret);
		// This exact error text is treated as no data and returns null instead of raising a JSON
		// error.
		if(("Error Response: HTTP/1.1 404 Not Found").equals(ret)){
			return null;
		}
		
		GiveGifts giveGifts = new GiveGifts();

		try {
			JSONObject jsonObject = new JSONObject(ret);
			JSONObject body = jsonObject.getJSONObject("body");
			// The banner list is optional: isNull is true for a missing or null pgList, and then
			// hAds stays null.
			if (!body.isNull("pgList")) {

				JSONArray pgList = body.getJSONArray("pgList");
				if (pgList != null) {

					List<HelperAd> hAds = new ArrayList<HelperAd>();
					// 1、解析pgList数据----------------------------
					for (int i = 0; i < pgList.length(); i++) {
						JSONObject object = pgList.getJSONObject(i);

						HelperAd helperAd = new HelperAd();
						// pgp_id, picture_address, jump_way, sort_index, pg_position and
						// append_time are required; one missing in any entry throws and aborts the
						// whole parse.
						helperAd.setPgp_id(object.getInt("pgp_id"));
						helperAd.setPicture_address(object
								.getString("picture_address"));
						helperAd.setJump_way(object.getInt("jump_way"));

						// jump_address and picture_title are optional and stay null when absent.
						if (!object.isNull("jump_address")) {
							helperAd.setJump_address(object
									.getString("jump_address"));
						}
						if (!object.isNull("picture_title")) {
							helperAd.setPicture_title(object
									.getString("picture_title"));
						}

						helperAd.setSort_index(object.getInt("sort_index"));
						helperAd.setPg_position(object.getInt("pg_position"));
						helperAd.setAppend_time(object.getString("append_time"));

						hAds.add(helperAd);

					}
					giveGifts.sethAds(hAds);
					// 1、end---------------------------------------
				}

			}
			JSONArray jsonArray = null;
			// giftBagList wins when both are present; when neither is present, getJSONArray throws
			// and the method ends with AppException.
			if (!body.isNull("giftBagList")) {
				// 有giftBagList数据
				jsonArray = body.getJSONArray("giftBagList");
			} else {
				// 否则取userGiftBagList数据
				jsonArray = body.getJSONArray("userGiftBagList");
			}
			if (jsonArray != null) {
				// 2、解析礼包列表数据----------------------------
				List<Gift> gifts = new ArrayList<Gift>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);

					Gift gift = new Gift();
					gift.setGift_bag_name_id(object.getInt("gift_bag_name_id"));
					gift.setGift_bag_name(object.getString("gift_bag_name"));
					gift.setGb_icon(object.getString("gb_icon"));
					
					if(!object.isNull("package_name")){
						gift.setGamepackage(object.getString("package_name"));
					}
					if(!object.isNull("game_id")){
						// game_id, is_local_download and gift_ad_code must be JSON numbers when
						// present; each is stored as its decimal text, for example 42 becomes
						// "42".
						gift.setGame_id(String.valueOf(object.getInt("game_id")));
					}
					if(!object.isNull("is_local_download")){
						gift.setIs_local_download(String.valueOf(object.getInt("is_local_download")));
					}
					if(!object.isNull("gift_ad_code")){
						gift.setGift_ad_code(String.valueOf(object.getInt("gift_ad_code")));
					}
					
					// gb_content is required, while gb_code and the four counts are optional;
					// absent counts stay 0.
					gift.setGb_content(object.getString("gb_content"));
					if (!object.isNull("gb_code")) {
						gift.setGb_code(object.getString("gb_code"));
					}
					if (!object.isNull("no_use_count")) {
						gift.setNo_use_count(object.getInt("no_use_count"));
					}

					if (!object.isNull("use_count")) {
						gift.setUse_count(object.getInt("use_count"));
					}

					if (!object.isNull("invalid_count")) {
						gift.setInvalid_count(object.getInt("invalid_count"));
					}
					if (!object.isNull("total")) {
						gift.setTotal(object.getInt("total"));
					}

					if (!object.isNull("get_time")) {
						// The response key get_time is stored in give_me_time.
						gift.setGive_me_time(object.getString("get_time"));
					}

					// gb_deadline, append_time, apk_download, gift_bag_game_name and gb_start_time
					// are required strings.
					gift.setGb_deadline(object.getString("gb_deadline"));

					gift.setAppend_time(object.getString("append_time"));
					gift.setApk_download(object.getString("apk_download"));
					gift.setGift_bag_game_name(object
							.getString("gift_bag_game_name"));

					gift.setGb_start_time(object.getString("gb_start_time"));

					if (!object.isNull("is_get")) {
						gift.setIs_get(object.getString("is_get"));
					} else {
						// A missing or null is_get defaults to the text "false", so getIs_get
						// never returns null for parsed entries.
						gift.setIs_get("false");
					}

					if (!object.isNull("gb_platform")) {
						gift.setGb_platform(object.getString("gb_platform"));
					} else {
						// A missing or null gb_platform defaults to "Android".
						gift.setGb_platform("Android");
					}

					// gb_explain, game_details and gb_index are required; gb_state, gb_type and
					// gb_user_id are not read here and stay 0.
					gift.setGb_explain(object.getString("gb_explain"));
					gift.setGame_details(object.getString("game_details"));
					gift.setGb_index(object.getString("gb_index"));
					gifts.add(gift);

				}
				giveGifts.setGifts(gifts);
				// 2、end---------------------------------------
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrown as AppException so the caller gets no partial GiveGifts.
			throw AppException.json(e);
		}

		return giveGifts;
	}
}
