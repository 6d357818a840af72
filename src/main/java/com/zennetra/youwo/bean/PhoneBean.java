package com.zennetra.youwo.bean;

import android.text.TextUtils;

import com.easemob.util.HanziToPinyin;
import com.zennetra.youwo.php.bean.UserInfo;

import java.util.ArrayList;
import java.util.Locale;

// A phone-book contact: name, number, the account found for the number (if any) and the index letter of the name
public class PhoneBean {
	public String username;
	public long number;
	public UserInfo userInfo;
	private String header;

	public PhoneBean(String username, long number) {
		this.username = username;
		this.number = number;
	}

	/** The upper-case first pinyin letter of the name, or "#" when it starts with no letter. */
	public String getHeader() {
		if (header == null) {
			header = "#";
			if (!TextUtils.isEmpty(username)) {
				ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(username.substring(0, 1));
				String first = tokens != null && tokens.size() > 0 ? tokens.get(0).target : username;
				if (!TextUtils.isEmpty(first) && Character.isLetter(first.charAt(0))) {
					header = first.substring(0, 1).toUpperCase(Locale.ROOT);
				}
			}
		}
		return header;
	}
}
