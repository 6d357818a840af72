/*
 * Bundles a group id with the views that should show that group's data: a name TextView, a
 * CircularImageView icon and an ImageView. It also holds the Activity that owns them, so one
 * object can be handed to code that loads the group and fills those views. The object keeps
 * references to the views and the Activity for as long as it lives.
 */
package com.zennetra.youwo.school.bean;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletec.ywtx.hx.chat.myview.ninepic.CircularImageView;

public class SetGroupBean {
	private String groupId;
	private TextView groupName;
	private CircularImageView civIcon;
	private Activity activity;
	private ImageView imageView;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public TextView getGroupName() {
		return groupName;
	}

	public void setGroupName(TextView groupName) {
		this.groupName = groupName;
	}

	public CircularImageView getCivIcon() {
		return civIcon;
	}

	public void setCivIcon(CircularImageView civIcon) {
		this.civIcon = civIcon;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public String toString() {
		// Prints the views and the Activity through their own toString, so the output shows object
		// identities rather than the text they display.
		return "SetGroupBean [groupId=" + groupId + ", groupName=" + groupName
				+ ", civIcon=" + civIcon + ", activity=" + activity
				+ ", imageView=" + imageView + "]";
	}

	public SetGroupBean(String groupId, TextView groupName,
			CircularImageView civIcon, Activity activity, ImageView imageView) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.civIcon = civIcon;
		this.activity = activity;
		this.imageView = imageView;
	}

}
