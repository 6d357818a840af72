/*
 * Pairs a uids string with the name TextView, CircularImageView header and Activity that should
 * display that user's information, so loading code receives its target views in one object. It
 * holds references to them for as long as it lives.
 */
package com.zennetra.youwo.school.bean;

import android.app.Activity;
import android.widget.TextView;

import com.lorletec.ywtx.hx.chat.myview.ninepic.CircularImageView;

public class SetUserInfoBean {
	private String uids;
	private TextView tvName;
	private Activity activity;
	private CircularImageView cirHeader;

	public String getUids() {
		return uids;
	}

	public void setUids(String uids) {
		this.uids = uids;
	}

	public TextView getTvName() {
		return tvName;
	}

	public void setTvName(TextView tvName) {
		this.tvName = tvName;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public CircularImageView getCirHeader() {
		return cirHeader;
	}

	public void setCirHeader(CircularImageView cirHeader) {
		this.cirHeader = cirHeader;
	}

	public SetUserInfoBean(String uids, TextView tvName, Activity activity,
			CircularImageView cirHeader) {
		this.uids = uids;
		this.tvName = tvName;
		this.activity = activity;
		this.cirHeader = cirHeader;
	}

	@Override
	public String toString() {
		// The views and the Activity appear through their default toString, not through their
		// content.
		return "SetUserInfoBean [uids=" + uids + ", tvName=" + tvName
				+ ", activity=" + activity + ", cirHeader=" + cirHeader + "]";
	}

}
