/*
 * Holds one ad banner entry: picture, title, jump mode and target, position, sort order and
 * creation time. GiveGifts.parse fills it from each element of pgList through the setters, and
 * parse here returns a fresh instance with the ints at 0 and the strings null.
 */
package com.valmetor.app.eneity;

public class HelperAd {
	
	private int pgp_id;// 自增长编号
	private String picture_address;// 图片地址
	private int jump_way;// 跳转方式

	public int getPg_position() {
		return pg_position;
	}

	public void setPg_position(int pg_position) {
		this.pg_position = pg_position;
	}

	/**
	 * Read from pg_position, a required int in each pgList element.
	 */
	private int pg_position;// 广告位置

	/**
	 * Left null when the element has no jump_address.
	 */
	private String jump_address;// 跳转地址(如为app跳转则是app包名)

	private String picture_title;// 图片标题

	private int sort_index;// 排序
	private String append_time;// 广告创建时间记录

	public int getPgp_id() {
		return pgp_id;
	}

	public void setPgp_id(int pgp_id) {
		this.pgp_id = pgp_id;
	}

	public String getPicture_address() {
		return picture_address;
	}

	public void setPicture_address(String picture_address) {
		this.picture_address = picture_address;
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

	public String getPicture_title() {
		return picture_title;
	}

	public void setPicture_title(String picture_title) {
		this.picture_title = picture_title;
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
	 * Takes no input and reads nothing; it only returns a new default instance.
	 */
	public static HelperAd parse() {
		return new HelperAd();
	}
}
