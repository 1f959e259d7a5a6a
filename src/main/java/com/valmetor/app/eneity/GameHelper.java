/*
 * Parses the main-screen response into three lists held together: banner ads from body.pgList,
 * display content from body.dlList, and game packages from body.packageName. The lists are filled
 * in that order. A JSONException stops the parse where it occurs but still returns the object with
 * the lists already set.
 */
package com.valmetor.app.eneity;

import com.valmetor.app.base.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameHelper {
	
	private List<HelpPackage> packagelist;
    private List<HelperAd> hAds;
    private List<HelperContents> hContents;
    
    public List<HelpPackage> getPackagelist() {
		return packagelist;
	}
	public void setPackagelist(List<HelpPackage> packagelist) {
		this.packagelist = packagelist;
	}

	public List<HelperAd> gethAds() {
		return hAds;
	}
	public void sethAds(List<HelperAd> hAds) {
		this.hAds = hAds;
	}
	public List<HelperContents> gethContents() {
		return hContents;
	}
	public void sethContents(List<HelperContents> hContents) {
		this.hContents = hContents;
	}
	//字符串转化成返回体
	public static GameHelper parse(String ret) throws AppException {
		JSONArray pgList;
        JSONObject bodyObject;
        JSONObject hContentObj;
        JSONObject hAdObject;
        JSONObject retObject;
        List<HelperAd> hAds;
        List<HelperContents> hList;
        HelperAd helperAd;
        HelperContents helperContents;
        GameHelper gameHelper=null;
        System.out.println("主界面数据:"+ret);
        // Only this exact error text is rejected, and it gives null. Any other string, including
        // invalid JSON, produces a GameHelper, with null lists where parsing failed.
        if(!"Error Response: HTTP/1.1 404 Not Found".equals(ret))
        {
			gameHelper = new GameHelper();
            try{
			retObject = new JSONObject(ret);
			bodyObject = retObject.getJSONObject("body");
			// With org.json, getJSONArray throws when pgList is missing. That skips all three
			// lists and returns an empty GameHelper.
			pgList = bodyObject.getJSONArray("pgList");
			if(pgList!=null){
			hAds = new ArrayList<HelperAd>();
			for(int i=0;i<pgList.length();i++){
				hAdObject = pgList.getJSONObject(i);
				helperAd = new HelperAd();
				helperAd.setPgp_id(hAdObject.getInt("pgp_id"));
				helperAd.setPicture_address(hAdObject.getString("picture_address"));
				helperAd.setJump_way(hAdObject.getInt("jump_way"));
				// jump_address and picture_title are optional and left unset when absent or null.
				if(!hAdObject.isNull("jump_address")){
				helperAd.setJump_address(hAdObject.getString("jump_address"));
				}
				if(!hAdObject.isNull("picture_title")){
				helperAd.setPicture_title(hAdObject.getString("picture_title"));
				}
				helperAd.setSort_index(hAdObject.getInt("sort_index"));
				helperAd.setPg_position(hAdObject.getInt("pg_position"));
				helperAd.setAppend_time(hAdObject.getString("append_time"));
				hAds.add(helperAd);
			   }
			// Each list is attached only after all of its items parse. If dlList fails partway,
			// hAds is kept but hContents and packagelist stay null.
			gameHelper.sethAds(hAds);
			}
			JSONArray dlList = bodyObject.getJSONArray("dlList");
			if(dlList!=null){
			hList = new ArrayList<HelperContents>();
			for(int j=0;j<dlList.length();j++){
				hContentObj = dlList.getJSONObject(j);
				helperContents = new HelperContents();
				helperContents.setDisplay_layout_id(hContentObj.getInt("display_layout_id"));
				helperContents.setDisplay_picture_address(hContentObj.getString("display_picture_address"));
				helperContents.setDisplay_text(hContentObj.getString("display_text"));
				helperContents.setJump_way(hContentObj.getInt("jump_way"));
				if(!hContentObj.isNull("jump_address")){
					helperContents.setJump_address(hContentObj.getString("jump_address"));
				}
				helperContents.setSort_index(hContentObj.getInt("sort_index"));
				helperContents.setAppend_time(hContentObj.getString("append_time"));
				hList.add(helperContents);
			   }
			gameHelper.sethContents(hList);
			}
			/*获取apk包内容*/
			JSONArray pakList = bodyObject.getJSONArray("packageName");
			if(pakList!=null){
				List<HelpPackage> pList=new ArrayList<HelpPackage>();
				for(int z=0;z<pakList.length();z++){
					HelpPackage helpPackage=new HelpPackage();
					helpPackage.setPackagename(pakList.getJSONObject(z).getString("packageName")==null?"":pakList.getJSONObject(z).getString("packageName"));
					helpPackage.setUrldownload(pakList.getJSONObject(z).getString("downloadUrl")==null?"":pakList.getJSONObject(z).getString("downloadUrl"));	
					helpPackage.setPackageurl(pakList.getJSONObject(z).getString("app_download_url")==null?"":pakList.getJSONObject(z).getString("app_download_url"));
					// startGameFlag is read as an int and kept as its decimal text, so 1 becomes
					// "1".
					helpPackage.setStartGameFlag(String.valueOf(pakList.getJSONObject(z).getInt("startGameFlag")));
					helpPackage.setGameIcon(pakList.getJSONObject(z).getString("game_icon")==null?"":pakList.getJSONObject(z).getString("game_icon"));
					helpPackage.setGameName(pakList.getJSONObject(z).getString("game_name")==null?"":pakList.getJSONObject(z).getString("game_name"));
					helpPackage.setGameTypeName(pakList.getJSONObject(z).getString("game_type_name")==null?"":pakList.getJSONObject(z).getString("game_type_name"));
					pList.add(helpPackage);
				}
				gameHelper.setPackagelist(pList);
			}
		
		    } catch (JSONException e) {
			// The exception is printed and not rethrown, so callers see a partially filled object
			// rather than an error.
			e.printStackTrace();
		  }
        }
		return gameHelper;
	}

}
