/*
 * A raw HashMap wrapper that stores values under string keys and reads them back with conversions.
 * The number and boolean setters store their String form, and the numeric getters parse that
 * String through getString, so a key written by setInt can be read by getInt, getLong or
 * getDouble. A missing or empty entry gives each getter a fixed default instead of throwing, while
 * text that cannot be parsed throws NumberFormatException.
 */
package com.valmetor.app.help.httpstream;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Function: 专门用来解析数据的类，不要再去写其他的
 */
@SuppressWarnings("unchecked")
public class HashMapUtil extends HashMap {

	private static final long serialVersionUID = 1L;

	public HashMapUtil() {
	}

	public void setString(String key, String value) {
		// Whitespace-only input passes the length check and is trimmed to "", so null, empty and
		// blank values are all stored as the empty string.
		if (value != null && value.length() > 0) {
			setKey(key, value.trim());
		} else {
			setKey(key, "");
		}
	}

	public void setInt(String key, int value) {
		setKey(key, String.valueOf(value));
	}

	public void setDouble(String key, int newScale, double value) {
		// A scale of -1 skips rounding. Otherwise ROUND_FLOOR rounds toward negative infinity:
		// 2.567 at scale 2 is stored as "2.56", and -1.234 as "-1.24".
		if (newScale != -1) {
			BigDecimal bd = new BigDecimal(value);
			setKey(key, String.valueOf(bd.setScale(newScale,
					BigDecimal.ROUND_FLOOR).doubleValue()));
		} else {
			setKey(key, String.valueOf(value));
		}
	}

	public void setBoolean(String key, boolean value) {
		setKey(key, String.valueOf(value));
	}

	public void setBytes(String key, byte[] value) {
		setKey(key, value);
	}

	public void setObject(String key, Object value) {
		setKey(key, value);
	}

	private void setKey(String key, Object value) {
		super.put(key, value);
	}

	private void setTimestamp(String key, Timestamp value) {
		setKey(key, value);
	}

	public int getInt(String key) {
		return getString(key) != null && getString(key).length() > 0 ? Integer
				.valueOf(getString(key)).intValue() : 0;
	}

	public float getFloat(String key) {
		return getString(key) != null && getString(key).length() > 0 ? Float
				.parseFloat(getString(key)) : 0.0F;
	}

	public long getLong(String key) {
		return getString(key) != null && getString(key).length() > 0 ? Long
				.parseLong(getString(key)) : Long.parseLong("0");
	}

	public double getDouble(String key) {
		return getString(key) != null && getString(key).length() > 0 ? Double
				.parseDouble(getString(key)) : 0.0D;
	}

	/**
	 * Parses like getDouble, but a missing or empty entry yields 1.0 rather than 0.0.
	 */
	public double getPolicyMoney(String key) {
		return getString(key) != null && getString(key).length() > 0 ? Double
				.parseDouble(getString(key)) : 1.0D;
	}

	public String getString(String key) {
		// A missing key or a stored null returns null; any other stored object, including a list
		// or byte array, becomes text through its toString.
		return super.get(key) == null ? (String) super.get(key) : super.get(key)
				.toString();
	}

	public List getList(String key) {
		return (List) super.get(key);
	}

	public byte[] getBytes(String key) {
		return (byte[]) super.get(key);
	}

	public BigDecimal getBigDecimal(String key) {
		return getString(key) != null && getString(key).length() > 0 ? new BigDecimal(
				getString(key)) : new BigDecimal(-1);
	}

	public Timestamp getTimestamp(String key) {
		return (Timestamp) super.get(key);
	}

	/**
	 * Expects a String array under the key: {"a","b"} gives "a,b", and a missing key gives "". Any
	 * other stored type fails the cast with ClassCastException.
	 */
	public String getRMSID(String key) {
		StringBuffer sb = new StringBuffer();
		if (super.get(key) != null) {
			String[] rmsid = (String[]) super.get(key);
			for (int i = 0; i < rmsid.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(rmsid[i]);
			}
		}
		return sb.toString();
	}

}
