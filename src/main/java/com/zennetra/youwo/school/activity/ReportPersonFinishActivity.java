/*
 * Shows the finished-report screen from its annotated layout. processData keeps the userId from
 * the response Bundle, and the annotated back handler closes the screen.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.view.View;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;

@ContentView(R.layout.activity_report_person_finished)
public class ReportPersonFinishActivity extends TAActivity {
	private long userId;

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle data = (Bundle) response.getData();
		// Bundle.getLong returns 0 when the Bundle has no "userId" entry.
		userId = data.getLong("userId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@OnClick(2131492996)
	private void back(View v) {
		justFinishCurrent();
	}
}
