/*
 * Edits a SelectBean of order filters received under "selectBean" and returns it under the same
 * key with result code 1. Gender, age, time and distance each store an index into a fixed label
 * list. They are chosen through one shared FilterOrderMsgDialog whose title tells onItemClick
 * which field to set, while money type and amount come from a SelectMoneyAndTypeDialog.
 * activeOrder is a 0/1 toggle, and the eight order types live in typeSign and are packed into
 * orderTypes only on confirm. Back finishes without setResult, so edits are not returned.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.SelectBean;
import com.zennetra.youwo.school.dialog.FilterOrderMsgDialog;
import com.zennetra.youwo.school.dialog.SelectMoneyAndTypeDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectOrderConditionActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_order;// 主动或被动
	private TextView tv_gender;
	private TextView tv_age;
	private TextView tv_time;
	private TextView tv_distance;
	private TextView tv_money;

	private FilterOrderMsgDialog dialog;
	private RelativeLayout[] rl_type;
	private ImageView[] iv_type;
	private TextView[] tv_type;
	/**
	 * Created in initData, not initView; entry i maps to bit i of selectBean.orderTypes.
	 */
	private boolean[] typeSign;

	private SelectBean selectBean;
	private SelectMoneyAndTypeDialog moneyDialog;
	private TextView tv_money_type;

	private List<String> mGenders = new ArrayList<String>();
	private List<String> mAges = new ArrayList<String>();
	private List<String> mTimes = new ArrayList<String>();
	private List<String> mDistance = new ArrayList<String>();
	private List<String> mMoneys = new ArrayList<String>();
	private List<String> mMoneyTypes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_from_right);
		setContentView(R.layout.activity_select_order_condition);
		// initView must come first, because initData writes into the views it binds.
		initView();
		initData();
	}

	private void initData() {
		selectBean = (SelectBean) getIntent().getSerializableExtra("selectBean");
		if(null == selectBean){
			// Without an incoming bean, the defaults of a new SelectBean are shown.
			selectBean = new SelectBean();
		}
		typeSign = new boolean[8];

		iv_order.setBackgroundResource(selectBean.activeOrder == 0 ? 
				R.drawable.select_order_toggle_off
				: R.drawable.select_order_toggle_on);
		// 性别
		mGenders.add("不限");
		mGenders.add("男");
		mGenders.add("女");
		// Each stored field is an index into its list, so gender must be 0-2, ageGroup 0-4,
		// startTime 0-3, distance 0-2, moneyType 0-2 and money 0-4, or get throws
		// IndexOutOfBoundsException.
		tv_gender.setText(mGenders.get(selectBean.gender));
		// 年龄
		mAges.add("不限");
		mAges.add("18-22");
		mAges.add("23-26");
		mAges.add("27-35");
		mAges.add("35以上");
		tv_age.setText(mAges.get(selectBean.ageGroup));

		// 时间
		mTimes.add("不限");
		mTimes.add("今天");
		mTimes.add("昨天");
		mTimes.add("一周内");
		tv_time.setText(mTimes.get(selectBean.startTime));

		// 距离
		mDistance.add("不限");
		mDistance.add("1Km以内");
		mDistance.add("10Km以内");
		tv_distance.setText(mDistance.get(selectBean.distance));

		// 打赏金额
		mMoneys.add("不限");
		mMoneys.add("0-200");
		mMoneys.add("201-500");
		mMoneys.add("501-2000");
		mMoneys.add("2000以上");

		mMoneyTypes.add("所有订单");
		mMoneyTypes.add("钻石");
		mMoneyTypes.add("现金");

		tv_money_type.setText(mMoneyTypes.get(selectBean.moneyType));
		// Money type 0 shows no amount; any other type shows the amount label at index money.
		if (selectBean.moneyType == 0) {
			tv_money.setText("");
		} else {
			tv_money.setText(mMoneys.get(selectBean.money));
		}
		initOrderTypes();
	}

	private void initOrderTypes() {

		for (int i = 0; i < typeSign.length; i++) {
			// Example: orderTypes 9 (binary 1001) marks types 0 and 3 as selected.
			typeSign[i] = (selectBean.orderTypes & (1 << i)) > 0;
			tv_type[i].setTextColor(typeSign[i] ? 
					Color.parseColor("#4cd964") : Color.parseColor("#979797"));
			iv_type[i].setBackgroundResource(typeSign[i] ? 
					R.drawable.selected_ordertype_sign : R.drawable.unselect_ordertype_sign);
		}
	}

	private void initView() {
		// One dialog instance serves gender, age, time and distance; onClick swaps its title and
		// data before each use.
		dialog = new FilterOrderMsgDialog(this, this,
				"");

		iv_order = (ImageView) findViewById(R.id.iv_order);
		iv_order.setOnClickListener(this);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		findViewById(R.id.rl_gender).setOnClickListener(this);
		tv_age = (TextView) findViewById(R.id.tv_age);
		findViewById(R.id.rl_age).setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.tv_time);
		findViewById(R.id.rl_time).setOnClickListener(this);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		findViewById(R.id.rl_distance).setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money_type = (TextView) findViewById(R.id.tv_money_type);
		findViewById(R.id.rl_money).setOnClickListener(this);

		rl_type = new RelativeLayout[8];
		tv_type = new TextView[8];
		iv_type = new ImageView[8];
		int id;
		for (int i = 0; i < rl_type.length; i++) {
			id = getResources().getIdentifier("rl_type" + i, "id", getPackageName());
			rl_type[i] = (RelativeLayout) findViewById(id);
			rl_type[i].setOnClickListener(this);
			id = getResources().getIdentifier("tv_type" + i, "id", getPackageName());
			tv_type[i] = (TextView) findViewById(id);
			id = getResources().getIdentifier("iv_type" + i, "id", getPackageName());
			iv_type[i] = (ImageView) findViewById(id);
		}

		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	private void confirm() {

		// The mask is rebuilt from typeSign, so deselected types drop out; adding distinct powers
		// of two equals OR-ing them, e.g. types 0 and 3 give 1 + 8 = 9.
		selectBean.orderTypes = 0;
		for (int i = 0; i < typeSign.length; i++) {
			if (typeSign[i]) {
				selectBean.orderTypes += (1 << i);
			}
		}
		Intent data = new Intent();
		data.putExtra("selectBean", selectBean);
		// Result code 1, not RESULT_OK, so the caller must compare against 1.
		setResult(1, data);
		finish();
	}

	@Override
	public void onClick(View v) {

		// Type rows are checked before the id switch and return early, so their clicks never reach
		// it.
		for (int i = 0; i < rl_type.length; i++) {
			if (v == rl_type[i]) {
				typeSign[i] = !typeSign[i];
				// at least one type must stay selected
				if (!checkType()) {
					// Restores the flag without repainting when the click would leave no type
					// selected.
					typeSign[i] = typeSign[i] ? false : true;
				} else {
					tv_type[i].setTextColor(typeSign[i] ? 
							Color.parseColor("#4cd964") : Color.parseColor("#979797"));
					iv_type[i].setBackgroundResource(typeSign[i] ? 
							R.drawable.selected_ordertype_sign : R.drawable.unselect_ordertype_sign);
				}
				return;
			}
		}
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_confirm:
			confirm();
			break;
		case R.id.iv_order:
			// Flips activeOrder between 0 and 1.
			selectBean.activeOrder = 1 - selectBean.activeOrder;
			iv_order.setBackgroundResource(selectBean.activeOrder == 0 ? 
					R.drawable.select_order_toggle_off
					: R.drawable.select_order_toggle_on);
			break;
		case R.id.rl_gender:
			dialog.show();
			dialog.setTitle("性别");
			dialog.setDatas(mGenders);
			break;
		case R.id.rl_age:
			dialog.show();
			dialog.setTitle("年龄");
			dialog.setDatas(mAges);
			break;
		case R.id.rl_time:
			dialog.show();
			dialog.setTitle("时间");
			dialog.setDatas(mTimes);
			break;
		case R.id.rl_distance:
			dialog.show();
			dialog.setTitle("距离");
			dialog.setDatas(mDistance);
			break;
		case R.id.rl_money:

			if (null == moneyDialog) {
				moneyDialog = new SelectMoneyAndTypeDialog(this,
						this);
			}
			moneyDialog.show();
			break;
		case R.id.bt_money_confirm:

			// Index 0 of the returned array is the money type and index 1 the amount index; this
			// relies on moneyDialog having been created in the rl_money case.
			int[] ans = moneyDialog.getMoneyAndType();

			selectBean.moneyType = ans[0];
			selectBean.money = ans[1];

			tv_money_type.setText(mMoneyTypes.get(selectBean.moneyType));
			if (selectBean.moneyType == 0) {
				tv_money.setText("");
			} else {
				tv_money.setText(mMoneys.get(selectBean.money));
			}
			moneyDialog.dismiss();
			break;
		default:
			break;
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

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_right,R.anim.out_from_right);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title is read from the tag of the TextView stored as the clicked view's tag, and it
		// must equal one of the four titles set in onClick for any field to change.
		String title = (String) ((TextView) view.getTag()).getTag();
		if (title.equals("性别")) {

			selectBean.gender = position;
			tv_gender.setText(mGenders.get(position));
		} else if (title.equals("年龄")) {

			selectBean.ageGroup = position;
			tv_age.setText(mAges.get(position));
		} else if (title.equals("距离")) {

			selectBean.distance = position;
			tv_distance.setText(mDistance.get(position));
		} else if (title.equals("时间")) {

			selectBean.startTime = position;
			tv_time.setText(mTimes.get(position));
		}

		if (dialog.isShowing())
			dialog.dismiss();
	}
}
