/*
 * Base activity that hooks into YouWoHXSDKHelper's activity tracking: it pushes itself on resume
 * and resets the notifier, and on stop it pushes and then pops itself.
 */
package com.zennetra.youwo.activity;

import com.zennetra.youwo.im.controller.HXSDKHelper;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.ta.TAActivity;

public class IMFragmentActivity extends TAActivity {

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the helper singleton to be a YouWoHXSDKHelper.
		YouWoHXSDKHelper sdkHelper = (YouWoHXSDKHelper) YouWoHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);
		// reset the notifier when entering the foreground
		HXSDKHelper.getInstance().getNotifier().reset();
	}
	
	@Override
	protected void onStop() {
		YouWoHXSDKHelper sdkHelper = (YouWoHXSDKHelper) YouWoHXSDKHelper.getInstance();
		sdkHelper.pushActivity(this);
		sdkHelper.popActivity(this);
		super.onStop();
	}
}
