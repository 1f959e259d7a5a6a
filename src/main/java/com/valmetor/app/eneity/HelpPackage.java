/*
 * Holds the package name, download URL, package URL, start flag and display text of one game, with
 * accessors only. Every field starts as an empty string, so the getters return "" rather than null
 * until a setter stores null.
 */
package com.valmetor.app.eneity;

public class HelpPackage {
private String packagename="";
private String urldownload="";
private String packageurl="";

private String startGameFlag="";//该字段标记是否打开游戏
private String game_name="";//游戏名称
private String game_type_name="";//游戏类型
private String game_icon="";//游戏icon

/**
 * The accessors for game_name, game_type_name and game_icon use camel-case names that differ from
 * the field names.
 */
public String getGameName() {
	return game_name;
}
public void setGameName(String gamename) {
	this.game_name=gamename;
}
public String getGameTypeName() {
	return game_type_name;
}
public void setGameTypeName(String gametypename) {
	this.game_type_name=gametypename;
}
public String getGameIcon() {
	return game_icon;
}
public void setGameIcon(String gameicon) {
	this.game_icon=gameicon;
}
public String getStartGameFlag() {
	return startGameFlag;
}
public void setStartGameFlag(String startGameFlag) {
	this.startGameFlag = startGameFlag;
}
public String getPackagename() {
	return packagename;
}
public void setPackagename(String packagename) {
	this.packagename = packagename;
}
public String getUrldownload() {
	return urldownload;
}
public void setUrldownload(String urldownload) {
	this.urldownload = urldownload;
}
public String getPackageurl() {
	return packageurl;
}
public void setPackageurl(String packageurl) {
	this.packageurl = packageurl;
} 

}
