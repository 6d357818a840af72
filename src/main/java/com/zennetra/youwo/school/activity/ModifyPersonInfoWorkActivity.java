/*
 * Dialog-style screen for choosing a work value on an EmotionPicker. Confirm returns the value as
 * a string extra with result code 1 and closes; cancel closes without setting a result, so the
 * caller gets the default cancelled result.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.EmotionPicker;

public class ModifyPersonInfoWorkActivity extends Activity implements View.OnClickListener {
	private EmotionPicker sexpicker;
	private Button bt_confirm;
	private Button bt_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_sex_picker);
		sexpicker = (EmotionPicker) findViewById(R.id.workpicker);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);

		bt_confirm.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			Intent intent = new Intent();

			String sex = String.valueOf(sexpicker.getWork());
			// The key is "date" although the value is the picked work value.
			intent.putExtra("date", sex);

			Log.d("Modify", "--------------->>>>获得职业的值是" + sexpicker.getWork());

			// Code 1 is not RESULT_OK (-1), so callers must test for 1 explicitly.
			setResult(1, intent);

			finish();

			break;
		case R.id.bt_cancel:
			finish();
			break;

		default:
			break;
		}

	}
}
