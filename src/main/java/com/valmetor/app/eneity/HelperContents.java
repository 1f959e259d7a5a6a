/*
 * Holds one display row: icon address, text, jump mode and target, sort order and creation time.
 * It is passed between Android components as a Parcelable. The Parcel constructor reads the seven
 * fields in the order writeToParcel writes them, int, String, String, int, String, int, String,
 * and the two methods must change together because a Parcel stores values by position only.
 */
package com.valmetor.app.eneity;

import android.os.Parcel;
import android.os.Parcelable;

public class HelperContents extends BaseBean implements Parcelable {

	private int display_layout_id;// 展示主键id
	private String display_picture_address;// 左边图标
	private String display_text;// 中间文字展示
	private int jump_way;// 跳转方式
	private String jump_address;// 跳转链接地址
	private int sort_index;// 排序
	private String append_time;// 记录创建时间

	public int getDisplay_layout_id() {
		return display_layout_id;
	}

	public void setDisplay_layout_id(int display_layout_id) {
		this.display_layout_id = display_layout_id;
	}

	public String getDisplay_picture_address() {
		return display_picture_address;
	}

	public void setDisplay_picture_address(String display_picture_address) {
		this.display_picture_address = display_picture_address;
	}

	public String getDisplay_text() {
		return display_text;
	}

	public void setDisplay_text(String display_text) {
		this.display_text = display_text;
	}

	public int getJump_way() {
		return jump_way;
	}

	public void setJump_way(int jump_way) {
		this.jump_way = jump_way;
	}

	public String getJump_address() {
		return jump_address;
	}

	public void setJump_address(String jump_address) {
		this.jump_address = jump_address;
	}

	public int getSort_index() {
		return sort_index;
	}

	public void setSort_index(int sort_index) {
		this.sort_index = sort_index;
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
	public static final Creator<HelperContents> CREATOR = new Creator<HelperContents>() {

		@Override
		public HelperContents createFromParcel(Parcel source) {
			return new HelperContents(source);
		}

		@Override
		public HelperContents[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};

	/**
	 * Default instance with ints at 0 and strings null, also returned by parse.
	 */
	public HelperContents() {
		
	}

	/**
	 * Reads in the same order as writeToParcel; for example the fourth value is jump_way, an int.
	 */
	public HelperContents(Parcel in) {
		display_layout_id = in.readInt();
		display_picture_address = in.readString();
		display_text = in.readString();
		jump_way = in.readInt();
		jump_address = in.readString();
		sort_index = in.readInt();
		append_time = in.readString();

	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Order here defines the parcel layout that the Parcel constructor reads.
		dest.writeInt(display_layout_id);
		dest.writeString(display_picture_address);
		dest.writeString(display_text);
		dest.writeInt(jump_way);
		dest.writeString(jump_address);
		dest.writeInt(sort_index);
		dest.writeString(append_time);

	}
	/**
	 * Takes no input and returns a new default instance.
	 */
	public static HelperContents parse() {
		return new HelperContents();
	}

}
