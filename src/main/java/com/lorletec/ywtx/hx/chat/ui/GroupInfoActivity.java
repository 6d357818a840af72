/*
 * A group info screen whose back button calls back(); processData reads a Bundle from the response
 * and looks up its groupID string.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAFragmentActivity;
import com.ta.mvc.common.TAResponse;

@ContentView(R.layout.youwo_group_info)
public class GroupInfoActivity extends TAFragmentActivity {

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		// The response data must be a Bundle: another type throws ClassCastException, and null
		// makes getString throw NullPointerException.
		Bundle extras = (Bundle) response.getData();
		extras.getString("groupID");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@OnClick(R.id.ll_back)
	public void BackClick(View view) {
		back();
	}
}
