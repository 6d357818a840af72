// Stand-in for ThinkAndroid's TAIConfig (com.ta.util.config): the application's key/value settings. An int key is
// a resource id and means the string it names (getString(id)); a non-string resource means its entry name.
package com.ta.util.config;

public interface TAIConfig {
	String getString(int key, String defaultValue);

	void setString(int key, String value);

	int getInt(int key, int defaultValue);

	void setInt(int key, int value);

	long getLong(int key, long defaultValue);

	void setLong(int key, long value);

	boolean getBoolean(int key, boolean defaultValue);

	boolean getBoolean(String key, boolean defaultValue);

	void setBoolean(int key, boolean value);

	void setBoolean(String key, boolean value);

	double getDouble(int key, double defaultValue);

	void setDouble(int key, double value);

	/** Removes every stored setting. */
	void clear();
}
