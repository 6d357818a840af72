// Stand-in for ThinkAndroid's SharedPreferences-backed TAIConfig (com.ta.util.config). Doubles are kept as the
// bits of a long.
package com.ta.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class TAPreferenceConfig implements TAIConfig {
	private final Resources res;
	private final SharedPreferences prefs;

	public TAPreferenceConfig(Context context, String name) {
		this.res = context.getResources();
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String key(int resId) {
		return "string".equals(res.getResourceTypeName(resId)) ? res.getString(resId) : res.getResourceEntryName(resId);
	}

	private SharedPreferences.Editor edit() {
		return prefs.edit();
	}

	@Override
	public String getString(int key, String defaultValue) {
		return prefs.getString(key(key), defaultValue);
	}

	@Override
	public void setString(int key, String value) {
		edit().putString(key(key), value).commit();
	}

	@Override
	public int getInt(int key, int defaultValue) {
		return prefs.getInt(key(key), defaultValue);
	}

	@Override
	public void setInt(int key, int value) {
		edit().putInt(key(key), value).commit();
	}

	@Override
	public long getLong(int key, long defaultValue) {
		return prefs.getLong(key(key), defaultValue);
	}

	@Override
	public void setLong(int key, long value) {
		edit().putLong(key(key), value).commit();
	}

	@Override
	public boolean getBoolean(int key, boolean defaultValue) {
		return getBoolean(key(key), defaultValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	@Override
	public void setBoolean(int key, boolean value) {
		setBoolean(key(key), value);
	}

	@Override
	public void setBoolean(String key, boolean value) {
		edit().putBoolean(key, value).commit();
	}

	@Override
	public double getDouble(int key, double defaultValue) {
		String k = key(key);
		return prefs.contains(k) ? Double.longBitsToDouble(prefs.getLong(k, 0L)) : defaultValue;
	}

	@Override
	public void setDouble(int key, double value) {
		edit().putLong(key(key), Double.doubleToRawLongBits(value)).commit();
	}

	@Override
	public void clear() {
		edit().clear().commit();
	}
}
