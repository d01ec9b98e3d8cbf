/*
 * Shared helpers that read fields by position from a record split on '^'. Each getter checks the
 * index against the split length and falls back to a default. Subclasses override parse and call
 * these helpers in field order.
 */
package com.pelnetro.jihai.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

public abstract class BaseMatchEntity implements IEntity {
	
	protected static final String MATCH_SPLIT = "!";
	/**
	 * String.split takes a regex, so the caret is escaped; an unescaped ^ would only match the
	 * start of the text.
	 */
	protected static final String MATCH_PROPERTY = "\\^";
	protected static final String LEAGUE_MATCH = "\\$\\$";
	public static final String COLOR_PRE = "#";
	public static final String HEXADECIMAL_PRE = "0x";
	public static final String MATCH_COMMA_SPLIT = ",";
	
	@Override
	public IEntity parse(String entityStr) {
		return null;
	}
	
	/**
	 * Returns "" rather than null when the index is past the end, so callers can chain calls such
	 * as trim. String.split drops trailing empty fields: "a^7^^" gives size 2, so index 2 lands
	 * here.
	 */
	protected static String getString(int index, String[] properties, int size) {
		return index < size ? properties[index] : "";
	}
	
	/**
	 * An out-of-range field and an empty field both give defaultValue.
	 */
	protected static String getString(int index, String[] properties, int size, String defaultValue) {
		if (index < size) {
			String result = properties[index];
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
        }
		return defaultValue;
	}
	
	protected static int getInt(int index, String[] properties, int size) {
		return getInt(index, properties, size, 0);
	}
	
	/**
	 * A non-numeric field is not caught here, so Integer.parseInt throws NumberFormatException to
	 * the caller.
	 */
	protected static int getInt(int index, String[] properties, int size, int defaultValue) {
		if (index < size) {
			String result = properties[index];
			if (!TextUtils.isEmpty(result)) {
				return Integer.parseInt(result);
			}
        }
		return defaultValue;
	}
	
	protected static long getLong(int index, String[] properties, int size, long defaultValue) {
		if (index < size) {
			String result = properties[index];
			if (!TextUtils.isEmpty(result)) {
				return Long.parseLong(result);
			}
        }
		return defaultValue;
	}
	
	protected static float getFloat(int index, String[] properties, int size) {
		return getFloat(index, properties, size, 0);
	}
	
	protected static float getFloat(int index, String[] properties, int size, float defaultValue) {
		if (index < size) {
			String result = properties[index];
			if (!TextUtils.isEmpty(result)) {
				return Float.parseFloat(result);
			}
        }
		return defaultValue;
	}

}
