/*
 * Holds the server endpoints, the app id, the version and the status-code strings that replies are
 * compared against. Each endpoint goes through at, so one system property can redirect all of
 * them.
 */
package com.valmetor.app.net;

public class URLs {

	/** 设了系统属性 helper.server（如 http://127.0.0.1:8080）时，用它换掉下面接口地址的协议、主机和端口，路径不变 */
	private static String at(String url) {
		String server = System.getProperty("helper.server");
		return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
	}

	/**
	 * These values are computed once when the class loads, so the property must be set before URLs
	 * is first used.
	 */
	public final static String API_BASE_URL = at("http://www.helper-api.example:8080");

	public static final String MOGU_HELPER_VERSION = "2.0"; // 当前版本号

    /**字段 */
    public final static String MG_PREFIX_STR = "mg_prefix_";            // 存储key的通用前缀
    
    public final static String STAT_BANNER_URL =at("http://stat.helper-api.example/gonglv/banner");                          // 更新广告包名接口
    public final static String STAT_GIFT_URL = at("http://stat.helper-api.example/gonglv/gift");                      // 礼包统计
    public final static String STAT_GONGLV_DOWNLOAD_URL = at("http://stat.helper-api.example/gonglv/gonglvedown");               // 攻略下载统计
    public final static String STAT_GAME_DOWNLOAD_URL = at("http://stat.helper-api.example/gonglv/gamedown");					//下载游戏统计
    public final static String GAME_URL =at("http://manage.helper-admin.example:8081/kudongService/platform/channelManage/ad/getChlidAd.json?");  // 功略页广告接口
   
    
    /**应用ID*/
	public final static int APPID = 148;
	
	/**返回状态码*/
	public final static String normal = "00000"; //正常返回码
	public final static String errorLoginName = "50001";//账号不存在
	public final static String errorLoginPsw = "50002";//密码错误
	public final static String LoginName_is_exist = "50003";//用户已存在
	public final static String LoginName_isnull = "304";//用户名为空
	public final static String Gift_is_exist = "50007";//礼包已存在
	public final static String login_disable = "302";//该用户不可用
	public final static String game_is_disable = "306";//游戏不可用
	public final static String adcode_not_exist = "307";//广告不存在
}
