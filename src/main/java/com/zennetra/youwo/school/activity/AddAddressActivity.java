/*
 * Lets the user pick a point on a map screen, add a detail line and save the combined address.
 * Tapping the address row starts FixedPointAcitivity for a result. onActivityResult keeps the
 * returned address text and coordinates in fields. save later reads those fields, appends the
 * typed detail, writes them through UserAddressDao and broadcasts them before closing the screen.
 */
package com.zennetra.youwo.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.hx.chat.db.UserAddressDao;

/**
 * 添加地址
 */

@ContentView(R.layout.add_address_act)
public class AddAddressActivity extends TAActivity {

	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.rl_address)
	private RelativeLayout rl_address;
	@ViewInject(R.id.et_detail_address)
	private EditText et_detail_address;
	private double longitude;
	private double latitude;
	/**
	 * onActivityResult matches this request code to recognise the map picker's result.
	 */
	public static final int REQUEST_CODE_MAP = 11;
	private String address;
	private UserAddressDao	   userAddressDao;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		userAddressDao = UserAddressDao.getInstance(this);
	}

	@OnClick(R.id.rl_address)
	public void selectAddress(View v) {
		startActivityForResult(new Intent(this, FixedPointAcitivity.class), REQUEST_CODE_MAP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_MAP) {
				String city = data.getStringExtra("city");
				address = data.getStringExtra("address");
				// Strips the city name out of the returned address: city "Beijing" with address
				// "BeijingChaoyang Road" leaves "Chaoyang Road".
				if (!TextUtils.isEmpty(city) && address.contains(city)) {
					address = address.replace(city, "");
				}
				tv_address.setText(address);
				tv_address.setTextColor(Color.parseColor("#333333"));
				// Coordinates fall back to 0 when the picker leaves them out.
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
			}
		}
	}

	@OnClick(R.id.tv_save)
	public void save(View v) {

		// Saving is refused until a map address has been picked, because address is set only in
		// onActivityResult.
		if (address == null || address.equals("")) {

			Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();

		} else {
			// The detail text is appended with no separator, and the result overwrites the address
			// field itself.
			address += et_detail_address.getText().toString().trim();
			userAddressDao.insert(address, longitude, latitude);
			// Receivers of this action get the same address and coordinates that were just
			// inserted.
			Intent addressIntent = new Intent("com.youwo.refresh.address");
			addressIntent.putExtra("address", address);
			addressIntent.putExtra("latitude", latitude);
			addressIntent.putExtra("longitude", longitude);
			sendBroadcast(addressIntent);
			// The soft keyboard is hidden before the screen closes.
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(et_detail_address.getWindowToken(), 0);
			}
			justFinishCurrent();
		}
	}

	@OnClick(2131493094)
	public void back(View v) {
		justFinishCurrent();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		justFinishCurrent();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
