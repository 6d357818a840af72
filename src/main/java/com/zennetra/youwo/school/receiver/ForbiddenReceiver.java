/*
 * Broadcast receiver whose onReceive does nothing, so any intent delivered to it is ignored.
 */
package com.zennetra.youwo.school.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ForbiddenReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
