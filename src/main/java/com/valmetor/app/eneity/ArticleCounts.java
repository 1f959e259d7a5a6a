/*
 * Holds the statistics for one article: like, dislike, visit, comment and store counts, and
 * whether the current user has stored it. parse fills these from body.articleStatisticsCount in a
 * server response. Counts start at 0 and is_store starts at false, so an unparsed field reads as
 * zero or false rather than null.
 */
package com.valmetor.app.eneity;

import android.text.TextUtils;

import com.valmetor.app.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCounts{

	//点赞数
	private Integer dz_count=0;
	//不赞数
	private Integer bs_count=0;
	//访问量
	private Integer visit_count=0;
	//评论数
	private Integer comment_count=0;
	//被收藏数量
	private Integer store_count=0;
	//是否已被收藏,true:已收藏,false:未收藏
	private boolean is_store=false;	
	
	public Integer getDz_count() {
		return dz_count;
	}
	public void setDz_count(Integer dz_count) {
		this.dz_count = dz_count;
	}
	public Integer getBs_count() {
		return bs_count;
	}
	public void setBs_count(Integer bs_count) {
		this.bs_count = bs_count;
	}
	public Integer getVisit_count() {
		return visit_count;
	}
	public void setVisit_count(Integer visit_count) {
		this.visit_count = visit_count;
	}
	public Integer getComment_count() {
		return comment_count;
	}
	public void setComment_count(Integer comment_count) {
		this.comment_count = comment_count;
	}
	public Integer getStore_count() {
		return store_count;
	}
	public void setStore_count(Integer store_count) {
		this.store_count = store_count;
	}
	public boolean getIs_store() {
		return is_store;
	}
	public void setIs_store(boolean value) {
		this.is_store = value;
	}
	
	
	//字符串转化成返回体
	public static ArticleCounts parse(String retString) throws AppException {
		JSONObject bodyObject;
        JSONObject articleSingleObject;
        // The result is null for empty input and when articleStatisticsCount is missing or null.
        ArticleCounts articleCounts=null;
        if(!TextUtils.isEmpty(retString)){
        try {
			JSONObject retObject = new JSONObject(retString);			
			bodyObject = retObject.getJSONObject("body");
			if(!bodyObject.isNull("articleStatisticsCount")){
				articleSingleObject = bodyObject.getJSONObject("articleStatisticsCount");
				// The object exists before any count is read. If a count key such as bs_count is
				// missing, the JSONException leaves a partly filled object that is still returned,
				// with the remaining counts at 0.
				articleCounts = new ArticleCounts();
				articleCounts.setDz_count(articleSingleObject.getInt("dz_count"));
				articleCounts.setBs_count(articleSingleObject.getInt("bs_count"));
				articleCounts.setVisit_count(articleSingleObject.getInt("visit_count"));
				articleCounts.setComment_count(articleSingleObject.getInt("comment_count"));
				articleCounts.setStore_count(articleSingleObject.getInt("store_count"));
				// is_store is optional and stays false when absent or null.
				if(!articleSingleObject.isNull("is_store")){
				articleCounts.setIs_store(articleSingleObject.getBoolean("is_store"));
				}
			}									
		    } catch (JSONException e) {
			e.printStackTrace();
		  }
        }
		return articleCounts;
	}
	
}
