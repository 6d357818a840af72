/*
 * Lets the user pick any non-empty set of eight interest types, carried in and out as a long
 * bitmask in which bit i marks type i. onCreate reads the mask and a flag from the intent.
 * initView binds the eight rows and sets the save label from the flag, and initInterestData
 * unpacks the bits into typeSign and colours each row. Row clicks toggle typeSign but never clear
 * the last selected type, and the save button packs typeSign back into a mask returned under the
 * same extra key with RESULT_OK.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.edit_info_select_interest)
public class SelectEditInterestInfoActivity extends Activity implements View.OnClickListener {

	private RelativeLayout[] rl_type;
	private ImageView[] iv_type;
	private TextView[] tv_type;
	/**
	 * Selection state per type, indexed like the three view arrays; getInterests builds the result
	 * from this alone.
	 */
	private boolean[] typeSign;
	private long interest;
	
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_from_right);
		ViewUtils.inject(this);
		Intent i = getIntent();
		// When the extra is absent the mask defaults to 63.
		interest = i.getLongExtra("2131296673",63);
		flag = i.getBooleanExtra("flag", false);
		// initView must run first, because it creates the arrays and typeSign that
		// initInterestData fills.
		initView();
		initInterestData();
	}

	private void initView() {
		rl_type = new RelativeLayout[8];
		tv_type = new TextView[8];
		iv_type = new ImageView[8];
		typeSign = new boolean[8];
		int id;
		for (int i = 0; i < rl_type.length; i++) {
			// Rows are found by the names rl_type0 to rl_type7; if one is missing, getIdentifier
			// returns 0, findViewById returns null and setOnClickListener throws.
			id = getResources().getIdentifier("rl_type" + i, "id", getPackageName());
			rl_type[i] = (RelativeLayout) findViewById(id);
			rl_type[i].setOnClickListener(this);
			id = getResources().getIdentifier("tv_type" + i, "id", getPackageName());
			tv_type[i] = (TextView) findViewById(id);
			id = getResources().getIdentifier("iv_type" + i, "id", getPackageName());
			iv_type[i] = (ImageView) findViewById(id);
		}
		
		if(flag){
			tv_save.setText("确定");
		}else{
			tv_save.setText("保存");
		}
	}

	private void initInterestData() {

		long temp = 1;
		for (int i = 0; i < typeSign.length; i++) {
			// Example: interest 5 (binary 101) selects types 0 and 2; temp is a long, so the shift
			// stays 64-bit.
			typeSign[i] = (interest & (temp << i)) > 0;
			tv_type[i].setTextColor(typeSign[i] ? 
					Color.parseColor("#4cd964") : Color.parseColor("#979797"));
			iv_type[i].setBackgroundResource(typeSign[i] ? 
					R.drawable.selected_ordertype_sign : R.drawable.unselect_ordertype_sign);
		}
	}

	private boolean checkType() {
		for (int i = 0; i < typeSign.length; i++) {
			if (typeSign[i]) {
				return true;
			}
		}
		return false;
	}
	
	@OnClick(R.id.tv_back)
	private void back(View v){
		finish();
	}
	
	@OnClick(R.id.tv_save)
	private void confirm(View v){
		Intent i = new Intent();
		i.putExtra("2131296673", getInterests());
		setResult(Activity.RESULT_OK, i);
		finish();
	}
	
	private long getInterests() {
		long temp = 1;
		long interests = 0;
		for (int i = 0; i < typeSign.length; i++) {
			if (typeSign[i]) {
				// Example: with types 1 and 3 selected the mask is 2 | 8 = 10.
				interests = interests | (temp << i);
			}
		}
		// An empty mask falls back to 63, the same value used when no mask is passed in.
		if(interests == 0){
			interests = 63;
		}
		return interests;
	}
	
	@Override
	public void onClick(View v) {

		for (int i = 0; i < rl_type.length; i++) {
			if (v == rl_type[i]) {
				typeSign[i] = !typeSign[i];
				// at least one type must stay selected
				if (!checkType()) {
					// Restores the flag without repainting, so a click on the only selected type
					// leaves it selected.
					typeSign[i] = typeSign[i] ? false : true;
				} else {
					tv_type[i].setTextColor(typeSign[i] ? 
							Color.parseColor("#4cd964") : Color.parseColor("#979797"));
					iv_type[i].setBackgroundResource(typeSign[i] ? 
							R.drawable.selected_ordertype_sign : R.drawable.unselect_ordertype_sign);
				}
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_right,R.anim.out_from_right);
	}
}
