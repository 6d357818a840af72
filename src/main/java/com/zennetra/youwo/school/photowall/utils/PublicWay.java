/*
 * Holds app-wide static state: a mutable activity list and an integer num, set to 9.
 */
package com.zennetra.youwo.school.photowall.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 *	公共数据类
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	
	public static int num = 9; 
}
