/*
 * Shows a ResidencePicker and, on confirm, returns the picked province, city and area with result
 * code 1. They are sent separately under "provice", "city" and "area" and joined without
 * separators under "location". Cancel finishes with no result set.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.ResidencePicker;

public class SelectResidenceActivity extends Activity implements View.OnClickListener {

	private ResidencePicker mResidencePicker;
	private Button bt_confirm;
	private Button bt_cancel;
	private String [] residence;
	
	private String provinceName = "北京市";
	private String cityName = "东城区";
	private String areaName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youwo_activity_dialog_residence_picker);
		mResidencePicker = (ResidencePicker) findViewById(R.id.residencePicker);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_confirm.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:
			// getResidence must return at least three entries, read as province, city and area in
			// that order.
			residence      = mResidencePicker.getResidence();
			provinceName   = residence[0];
			cityName       = residence[1];
			areaName       =  residence[2];
			// Example: parts "X", "Y" and "Z" give "XYZ".
			String location = provinceName + cityName + areaName;

			Intent intent = new Intent();
			intent.putExtra("location", location);
			intent.putExtra("provice", provinceName);
			intent.putExtra("city", cityName);
			intent.putExtra("area", areaName);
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
