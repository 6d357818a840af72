package com.zennetra.youwo.manager;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Looks up university names in schools.db (SchoolsDBHelper). */
public class SchoolUtils {
	public static SchoolUtils instance;

	public static void init() {
		if (instance == null) {
			instance = new SchoolUtils();
		}
	}

	/** The names containing key (all names for ""), in table order. */
	public List<String> searchSchool(String key) {
		List<String> names = new ArrayList<String>();
		Cursor c = SchoolsDBHelper.instance.getDB().rawQuery("select name from schools where name like ?",
				new String[] { "%" + key + "%" });
		try {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return names;
	}
}
