/*
 * Holds one article's display data and moves it between Android components as a Parcelable. parse
 * builds a list of these objects from a server response. Each article comes from an element of
 * body.articleList, or of body.userFavoriteList when articleList is null. Optional JSON fields are
 * skipped, so their Java defaults remain. The Parcel constructor and writeToParcel must stay in
 * step field by field.
 */
package com.valmetor.app.eneity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valmetor.app.base.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Article extends BaseBean implements Parcelable {

	//文章ID
	private int article_id;
	//图片类型
	private int display_layout_id;
	//标题
	private String article_title;
    //简介
	private String article_text;
	//文章url
	private String article_url;
	//点赞数
	private int dz_count;
	//不赞数
	private int bs_count;
	//发布时间
	private String append_time;
	//访问数
	private int visit_count;
	//评论数
	private int comment_count;
	//路径
	private String path;
	
	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public int getDisplay_layout_id() {
		return display_layout_id;
	}

	public void setDisplay_layout_id(int display_layout_id) {
		this.display_layout_id = display_layout_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_text() {
		return article_text;
	}

	public void setArticle_text(String article_text) {
		this.article_text = article_text;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}

	public int getDz_count() {
		return dz_count;
	}

	public void setDz_count(int dz_count) {
		this.dz_count = dz_count;
	}

	public int getBs_count() {
		return bs_count;
	}

	public void setBs_count(int bs_count) {
		this.bs_count = bs_count;
	}

	public String getAppend_time() {
		return append_time;
	}

	public void setAppend_time(String append_time) {
		this.append_time = append_time;
	}

	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them.
	 */
	public Article(Parcel in) {
		this.article_id = in.readInt();
		this.display_layout_id = in.readInt();
		this.article_title = in.readString();
		this.article_text = in.readString();
		this.article_url = in.readString();
		this.dz_count = in.readInt();
		this.bs_count = in.readInt();
		this.append_time = in.readString();
		this.visit_count = in.readInt();
		this.comment_count = in.readInt();
		this.path = in.readString();
	}

	public Article() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order and types here must match the Parcel constructor exactly; adding a field
		// means adding it in the same position in both places.
		out.writeInt(this.article_id);
		out.writeInt(this.display_layout_id);
		out.writeString(this.article_title);
		out.writeString(this.article_text);
		out.writeString(this.article_url);
		out.writeInt(this.dz_count);
		out.writeInt(this.bs_count);
		out.writeString(this.append_time);
		out.writeInt(this.visit_count);
		out.writeInt(this.comment_count);
		out.writeString(this.path);
	}

	/**
	 * Android uses CREATOR to rebuild an Article from a Parcel, which it does through the Parcel
	 * constructor.
	 */
	public final static Parcelable.Creator<Article> CREATOR = new Creator<Article>() {

		// 重建
		@Override
		public Article createFromParcel(Parcel parcel) {

			return new Article(parcel);
		}

		@Override
		public Article[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};

	
	//字符串转化成返回体
	public static List<Article> parse(String ret) throws AppException {
		JSONArray articleList;
        JSONObject bodyObject;
        JSONObject itemObject;
        JSONObject retObject;
        List<Article> listItems;
        // The result stays null when ret is empty, so callers must handle null as well as an empty
        // list.
        listItems = null;
        Article item;
        System.out.println("传回的数据:"+ret);
        if(!TextUtils.isEmpty(ret)){
        try {
			retObject = new JSONObject(ret);
			bodyObject = retObject.getJSONObject("body");
			// isNull is true both for a missing key and for a JSON null, and either case switches
			// to the favourites array.
			if(bodyObject.isNull("articleList")){
			articleList = bodyObject.getJSONArray("userFavoriteList");	
			}else{
			articleList = bodyObject.getJSONArray("articleList");
			}
			if(articleList!=null){
			// The list is created before any item is read. If a later item fails, the items
			// already added are still returned.
			listItems = new ArrayList<Article>();
			for(int i=0;i<articleList.length();i++){
					itemObject = articleList.getJSONObject(i);
					item = new Article();
					item.setArticle_id(itemObject.getInt("article_id"));
					if(!itemObject.isNull("display_layout_id")){
					item.setDisplay_layout_id(itemObject.getInt("display_layout_id"));
					}else{
						// -1 marks an article that has no layout ID.
						item.setDisplay_layout_id(-1);
					}
					item.setArticle_title(itemObject.getString("article_title"));
					item.setArticle_text(itemObject.getString("article_text"));
					// When article_url is absent or null it is left unset, so getArticle_url
					// returns null.
					if(!itemObject.isNull("article_url")){
					item.setArticle_url(itemObject.getString("article_url"));
					}
					item.setDz_count(itemObject.getInt("dz_count"));
					item.setBs_count(itemObject.getInt("bs_count"));
					// The publish time comes from the JSON key pubtime, not append_time.
					item.setAppend_time(itemObject.getString("pubtime"));
					// visit_count and comment_count stay 0 when absent or null, and path stays
					// null.
					if(!itemObject.isNull("visit_count")){
					item.setVisit_count(itemObject.getInt("visit_count"));
					}
					if(!itemObject.isNull("comment_count")){
					item.setComment_count(itemObject.getInt("comment_count"));
					}
					if(!itemObject.isNull("path")){
					item.setPath(itemObject.getString("path"));
					}
					listItems.add(item);
				}
			  }
		    } catch (JSONException e) {
			// A JSONException is printed, not rethrown. For example, if the third item lacks
			// article_title, the caller gets a list of the first two items.
			e.printStackTrace();
		  }
        }
		return listItems;
	}

	public int getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(int visit_count) {
		this.visit_count = visit_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

}
