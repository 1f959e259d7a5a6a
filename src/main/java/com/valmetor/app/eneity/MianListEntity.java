/*
 * Holds one notification list entry: title, content, read flag, a message field, hidden title and
 * a time string, all as text. The fields are public and also have getters and setters, so both
 * kinds of access reach the same values. Serialization comes through BaseBean.
 */
package com.valmetor.app.eneity;

/**
 * 通知列表
 * */
public class MianListEntity extends BaseBean{
  /**
   * Fixed version number for Java serialization inherited through BaseBean.
   */
  private static final long serialVersionUID = 1L;
  public String title;
  public String content;
  public String checkRead;
  /**
   * A field named getMsg, so its accessors are getGetMsg and setGetMsg.
   */
  public String getMsg;
  public String hideTitle;
  public String nowTime;
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public String getContent() {
	return content;
}
public void setContent(String content) {
	this.content = content;
}
public String getCheckRead() {
	return checkRead;
}
public void setCheckRead(String checkRead) {
	this.checkRead = checkRead;
}
public String getGetMsg() {
	return getMsg;
}
public void setGetMsg(String getMsg) {
	this.getMsg = getMsg;
}
public String getHideTitle() {
	return hideTitle;
}
public void setHideTitle(String hideTitle) {
	this.hideTitle = hideTitle;
}
public String getNowTime() {
	return nowTime;
}
public void setNowTime(String nowTime) {
	this.nowTime = nowTime;
}

}
