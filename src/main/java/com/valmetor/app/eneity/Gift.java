/*
 * Holds one gift bag record, either filled field by field through setters (as GiveGifts.parse does
 * for list entries) or built by the static parse from a response that carries a single claimed
 * gift or a list of codes. Instances pass between Android components as a Parcelable. A Parcel
 * stores values by position only, so writeToParcel and the Parcel constructor must write and read
 * the same fields in the same order with the same types. game_id, is_local_download and
 * gift_ad_code are not part of that layout, so they come back null after a parcel round trip.
 */
package com.valmetor.app.eneity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valmetor.app.base.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包实体
 * 
 */
public class Gift extends BaseBean implements Parcelable {

	/**
	 * Fixed version number for Java serialization, which this class takes part in through
	 * BaseBean.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Rebuilds a gift from a Parcel written by writeToParcel and reads in exactly the order
	 * written there. For example, the first int is gift_bag_name_id and the next four strings are
	 * name, icon, content and code. Inserting a field in only one of the two methods shifts every
	 * later value.
	 */
	public Gift(Parcel in) {
		gift_bag_name_id = in.readInt();
		gift_bag_name = in.readString();
		gb_icon = in.readString();
		gb_content = in.readString();
		gb_code = in.readString();
		gb_state = in.readInt();

		no_use_count = in.readInt();
		use_count = in.readInt();
		invalid_count = in.readInt();
		total = in.readInt();
		gb_deadline = in.readString();
		gb_type = in.readInt();
		gb_user_id = in.readInt();
		append_time = in.readString();

		// Goes through the setter rather than the field, matching the getter used at the same
		// position in writeToParcel.
		setApk_download(in.readString());
		gift_bag_game_name = in.readString();
		gb_start_time = in.readString();

		setIs_get(in.readString());
		gb_platform = in.readString();

		gb_explain = in.readString();
		game_details = in.readString();
		give_me_time = in.readString();
		gb_index = in.readString();
		
		gb_way = in.readString();
		gamepackage = in.readString();

		// Last value in the layout; createStringArray returns null when null was written, so the
		// list survives a round trip as null.
		gift_tao_list = in.createStringArray();
	}

	/**
	 * Empty gift used by the JSON parsers, which set only the fields present in the response;
	 * unset ints stay 0 and unset strings stay null.
	 */
	public Gift() {
	}

	private int gift_bag_name_id;// 礼包id
	private String gift_bag_name;// 礼包名称
	private String gb_icon;// icon图标
	private String gb_content;// 领取内容
	private String gb_code;// 礼包码
	private int gb_state;// 礼包状态
	private int no_use_count;// 未使用数量
	private int use_count;// 使用数量
	private int invalid_count;// 失效数量
	private int total;// 总数量
	private String gb_deadline;// 礼包过期时间
	private int gb_type;// 礼包类型
	private int gb_user_id;// 礼包面向用户ID
	private String append_time;// 记录创建时间

	private String apk_download;// app下载地址
	private String gift_bag_game_name;// 所属游戏名称
	private String gb_start_time;// 礼包开启日期

	private String is_get;// 领取状态
	private String gb_platform;// 礼包平台

	private String gb_explain;// 礼包说明
	private String game_details;// 游戏信息

	private String give_me_time;// 领取礼包时间
	private String gb_index;// 领取的首位字符串码值
	
	private String gb_way;// 礼包获取方式
	private String gamepackage;
	
	
	public String getIs_local_download(){
		return is_local_download;
	}
	public void  setIs_local_download(String is_local_download){
		this.is_local_download=is_local_download;
	}
	/**
	 * Holds is_local_download from the list JSON, stored as the decimal text of an int (for
	 * example 1 becomes "1").
	 */
	private String is_local_download;
	
	public String getGb_way() {
		return gb_way;
	}

	public void setGb_way(String gb_way) {
		this.gb_way = gb_way;
	}

	public String[] getGift_tao_list() {
		return gift_tao_list;
	}

	public void setGift_tao_list(String[] gift_tao_list) {
		this.gift_tao_list = gift_tao_list;
	}

	/**
	 * Filled only by parse when the body carries giftBagList; each entry is one string from that
	 * array.
	 */
	private String[] gift_tao_list;
	
	public String getGb_index() {
		return gb_index;
	}

	public void setGb_index(String gb_index) {
		this.gb_index = gb_index;
	}

	public String getGive_me_time() {
		return give_me_time;
	}

	public void setGive_me_time(String give_me_time) {
		this.give_me_time = give_me_time;
	}

	public int getGift_bag_name_id() {
		return gift_bag_name_id;
	}

	public void setGift_bag_name_id(int gift_bag_name_id) {
		this.gift_bag_name_id = gift_bag_name_id;
	}

	public String getGift_bag_name() {
		return gift_bag_name;
	}

	public void setGift_bag_name(String gift_bag_name) {
		this.gift_bag_name = gift_bag_name;
	}

	public String getGb_icon() {
		return gb_icon;
	}

	public void setGb_icon(String gb_icon) {
		this.gb_icon = gb_icon;
	}

	public String getGb_content() {
		return gb_content;
	}

	public void setGb_content(String gb_content) {
		this.gb_content = gb_content;
	}

	public String getGb_code() {
		return gb_code;
	}

	public void setGb_code(String gb_code) {
		this.gb_code = gb_code;
	}

	public int getGb_state() {
		return gb_state;
	}

	public void setGb_state(int gb_state) {
		this.gb_state = gb_state;
	}

	public int getNo_use_count() {
		return no_use_count;
	}

	public void setNo_use_count(int no_use_count) {
		this.no_use_count = no_use_count;
	}

	public int getUse_count() {
		return use_count;
	}

	public void setUse_count(int use_count) {
		this.use_count = use_count;
	}

	public int getInvalid_count() {
		return invalid_count;
	}

	public void setInvalid_count(int invalid_count) {
		this.invalid_count = invalid_count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getGb_deadline() {
		return gb_deadline;
	}

	public void setGb_deadline(String gb_deadline) {
		this.gb_deadline = gb_deadline;
	}

	public int getGb_type() {
		return gb_type;
	}

	public void setGb_type(int gb_type) {
		this.gb_type = gb_type;
	}

	public int getGb_user_id() {
		return gb_user_id;
	}

	public void setGb_user_id(int gb_user_id) {
		this.gb_user_id = gb_user_id;
	}

	public String getAppend_time() {
		return append_time;
	}

	public void setAppend_time(String append_time) {
		this.append_time = append_time;
	}

	/**
	 * Parcelable factory; createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<Gift> CREATOR = new Creator<Gift>() {

		@Override
		public Gift createFromParcel(Parcel source) {
			return new Gift(source);
		}

		@Override
		public Gift[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Counterpart of the Parcel constructor; any field added here must be read at the same
	 * position there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gift_bag_name_id);
		dest.writeString(gift_bag_name);
		dest.writeString(gb_icon);
		dest.writeString(gb_content);
		dest.writeString(gb_code);
		dest.writeInt(gb_state);

		dest.writeInt(no_use_count);
		dest.writeInt(use_count);
		dest.writeInt(invalid_count);
		dest.writeInt(total);
		dest.writeString(gb_deadline);
		dest.writeInt(gb_type);
		dest.writeInt(gb_user_id);
		dest.writeString(append_time);

		// Uses the getter where the constructor uses setApk_download, so both sides refer to the
		// same field.
		dest.writeString(getApk_download());
		dest.writeString(gift_bag_game_name);
		dest.writeString(gb_start_time);

		dest.writeString(getIs_get());
		dest.writeString(gb_platform);

		dest.writeString(gb_explain);
		dest.writeString(game_details);
		dest.writeString(give_me_time);
		dest.writeString(gb_index);
		
		dest.writeString(gb_way);
		dest.writeString(gamepackage);
		// Written last so it matches createStringArray at the end of the constructor.
		dest.writeStringArray(gift_tao_list);
	}

	public String getGamepackage() {
		return gamepackage;
	}
	public void setGamepackage(String gamepackage) {
		this.gamepackage = gamepackage;
	}
	/**
	 * Stored as text; GiveGifts.parse reads it as an int and converts it with String.valueOf.
	 */
	private String game_id;
		
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	/**
	 * 解析json数据
	 * 
	 * @throws AppException
	 */
	public static Gift parse(String retString) throws AppException {
		// Returns null for null or empty input, so callers must check for null before use.
		if (TextUtils.isEmpty(retString)) {
			return null;
		}
		// Created before parsing, so a JSON error still yields this object, with only the fields
		// set up to the point of failure.
		Gift gift = new Gift();
		try {
			JSONObject json = new JSONObject(retString);
			// A missing body raises JSONException, which is caught below and leaves the gift
			// blank.
			JSONObject body = json.getJSONObject("body");
			// isNull is true both for a missing key and for an explicit JSON null, so giftBag
			// takes priority and giftBagList is read only when giftBag is absent.
			if (!body.isNull("giftBag")) {
				JSONObject joGiftBag = body.getJSONObject("giftBag");
				int gift_bag_name_id = joGiftBag.getInt("gift_bag_name_id");
				String gb_code = joGiftBag.getString("gb_code");
				gift.setGift_bag_name_id(gift_bag_name_id);
				gift.setGb_code(gb_code);
			}else if(!body.isNull("giftBagList")){
				JSONArray jsonGiftBagList = body.getJSONArray("giftBagList");
				// The array is sized to the JSON list, so an empty list gives a zero-length array
				// rather than null.
				String[] giftTaoList = new String[jsonGiftBagList.length()];
				for(int i=0;i<giftTaoList.length;i++){
					giftTaoList[i] = jsonGiftBagList.getString(i);
				}
				gift.setGift_tao_list(giftTaoList);
			}
		} catch (JSONException e) {
			// The exception is only printed and not rethrown, unlike GiveGifts.parse.
			e.printStackTrace();
		}
		return gift;
	}

	public String getApk_download() {
		return apk_download;
	}

	public void setApk_download(String apk_download) {
		this.apk_download = apk_download;
	}

	/**
	 * 所属游戏名称
	 * 
	 * @return
	 */
	public String getGift_bag_game_name() {
		return gift_bag_game_name;
	}

	public void setGift_bag_game_name(String gift_bag_game_name) {
		this.gift_bag_game_name = gift_bag_game_name;
	}

	/**
	 * 礼包开启日期
	 * 
	 * @return
	 */
	public String getGb_start_time() {
		return gb_start_time;
	}

	public void setGb_start_time(String gb_start_time) {
		this.gb_start_time = gb_start_time;
	}

	/**
	 * 领取状态
	 * 
	 * @return
	 */
	public String getIs_get() {
		return is_get;
	}

	public void setIs_get(String is_get) {
		this.is_get = is_get;
	}

	/**
	 * 礼包平台
	 * 
	 * @return
	 */
	public String getGb_platform() {
		return gb_platform;
	}

	public void setGb_platform(String gb_platform) {
		this.gb_platform = gb_platform;
	}

	/**
	 * 礼包说明
	 * 
	 * @return
	 */
	public String getGb_explain() {
		return gb_explain;
	}

	public void setGb_explain(String gb_explain) {
		this.gb_explain = gb_explain;
	}

	/**
	 * 游戏信息
	 * 
	 * @return
	 */
	public String getGame_details() {
		return game_details;
	}

	public void setGame_details(String game_details) {
		this.game_details = game_details;
	}

	public String getGift_ad_code() {
		return gift_ad_code;
	}

	public void setGift_ad_code(String gift_ad_code) {
		this.gift_ad_code = gift_ad_code;
	}
	
	/**
	 * Holds gift_ad_code from the list JSON as the decimal text of an int.
	 */
	private String gift_ad_code;
}
