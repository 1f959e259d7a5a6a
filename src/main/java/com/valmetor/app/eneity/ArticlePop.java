package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an entry in a user's favourites list, with every value, including IDs, counts and
 * times, kept as a String. Two static parsers read body.userFavoriteList from a response and
 * return a List<ArticlePop> typed as Object. parse reads store_time for each entry, while newparse
 * reads update_time instead. Neither parser fills pubtime, comment_count, visit_count, bs_count or
 * dz_count. A JSONException in either parser is wrapped by AppException.json and thrown.
 */
public class ArticlePop extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * article_id is a String here, unlike Article, where it is an int.
	 */
	private String article_id;
	private String article_title;
	private String article_text;
	private String pubtime;
	private String comment_count;
	private String visit_count;
	private String store_count;
	private String bs_count;
	private String dz_count;
	private String store_time;
	private String update_time;
	private String mobile_article_url;



	public String getArticle_text() {
		return article_text;
	}
	public void setArticle_text(String article_text) {
		this.article_text = article_text;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}	
	
	public String getArticle_id() {
		return article_id;
	}
	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
	
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getStore_count() {
		return store_count;
	}
	public void setStore_count(String store_count) {
		this.store_count = store_count;
	}
	
	public String getMobile_article_url() {
		return mobile_article_url;
	}
	public void setMobile_article_url(String mobile_article_url) {
		this.mobile_article_url = mobile_article_url;
	}
	
	
	/**
	 * The declared return type is Object, so callers must cast the result to List<ArticlePop>.
	 */
	public static Object parse(String json) throws AppException{
		System.out.println(json);
		ArticlePop articlePop;
		try {
			JSONObject obj =  new JSONObject(json);
			JSONObject body = obj.getJSONObject("body");
			// A missing body or userFavoriteList throws JSONException, which ends the whole parse
			// with an AppException rather than an empty list.
			JSONArray array = body.getJSONArray("userFavoriteList");
			List<ArticlePop> list = new ArrayList<ArticlePop>();
			for (int i = 0; i <array.length(); i++) {
				articlePop = new ArticlePop();
				JSONObject itemObject = array.getJSONObject(i);
				// The JSON key article_url is stored as mobile_article_url. With org.json,
				// getString throws on a missing key, so one incomplete entry fails the whole list.
				articlePop.setArticle_id(itemObject.getString("article_id")==null?"":itemObject.getString("article_id"));
				articlePop.setArticle_text(itemObject.getString("article_text")==null?"":itemObject.getString("article_text"));
				articlePop.setArticle_title(itemObject.getString("article_title")==null?"":itemObject.getString("article_title"));
				articlePop.setMobile_article_url(itemObject.getString("article_url")==null?"":itemObject.getString("article_url"));
				articlePop.setStore_count(itemObject.getString("store_count")==null?"":itemObject.getString("store_count"));	
				articlePop.setStore_time(itemObject.getString("store_time")==null?"":itemObject.getString("store_time"));	
				list.add(articlePop);
			}
			return list;
		} catch (JSONException e) {		
			System.out.println(e.getMessage());
			// The message is printed and then wrapped, so the caller receives an AppException
			// rather than a partial list.
			throw AppException.json(e);
		}
	}
	/**
	 * Reads the same array as parse, but stores update_time instead of store_time for each entry.
	 */
	public static Object newparse(String json) throws AppException{
		System.out.println(json);
		ArticlePop articlePop;
		try {
			JSONObject obj =  new JSONObject(json);
			JSONObject body = obj.getJSONObject("body");
			JSONArray array = body.getJSONArray("userFavoriteList");
			List<ArticlePop> list = new ArrayList<ArticlePop>();
			for (int i = 0; i <array.length(); i++) {
				articlePop = new ArticlePop();
				JSONObject itemObject = array.getJSONObject(i);
				articlePop.setArticle_id(itemObject.getString("article_id"));
				articlePop.setArticle_text(itemObject.getString("article_text"));
				articlePop.setArticle_title(itemObject.getString("article_title"));
				articlePop.setMobile_article_url(itemObject.getString("article_url"));
				articlePop.setStore_count(itemObject.getString("store_count"));		
				// store_time is not set here, so getStore_time returns null for entries from
				// newparse.
				articlePop.setUpdate_time(itemObject.getString("update_time")==null?"":itemObject.getString("update_time"));
				list.add(articlePop);
			}
			return list;
		} catch (JSONException e) {		
			System.out.println(e.getMessage());
			throw AppException.json(e);
		}
	}

	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
	public String getComment_count() {
		return comment_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public String getVisit_count() {
		return visit_count;
	}
	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}
	public String getBs_count() {
		return bs_count;
	}
	public void setBs_count(String bs_count) {
		this.bs_count = bs_count;
	}
	public String getDz_count() {
		return dz_count;
	}
	public void setDz_count(String dz_count) {
		this.dz_count = dz_count;
	}
	
	
	public String getStore_time() {
		return store_time;
	}
	public void setStore_time(String store_time) {
		this.store_time = store_time;
	}
	
	

}
