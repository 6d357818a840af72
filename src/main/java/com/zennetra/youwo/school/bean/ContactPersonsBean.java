/*
 * Groups a string list, a list of chat User objects and a Handler into one object with public
 * fields.
 */
package com.zennetra.youwo.school.bean;

import android.os.Handler;

import com.lorletec.ywtx.hx.chat.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ContactPersonsBean {
	public List<String> mHxFriends;
	public ArrayList<User> mLocalContacts;
	public Handler mHandel;
}
