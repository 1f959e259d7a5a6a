/*
 * Plain holder for one interface response; its four public fields carry no logic.
 */
package com.valmetor.app.base;

import java.util.List;

/**
 * 接口返回的结果：type为Flag，msg为提示，list为数据列表，Hash为接口给的Hash值
 */
public class Result<T> {
	public int type;
	public String msg;
	public List<T> list;
	public String Hash;
}
