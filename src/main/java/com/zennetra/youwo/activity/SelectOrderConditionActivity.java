/*
 * Lets the user edit an order filter and hand it back to the caller. The filter arrives as a
 * SelectBean under the intent extra "selectBean", or starts as a new one if that extra is absent.
 * initView binds the rows, and initData then shows the bean's stored indexes as labels from the
 * local option lists. onClick, onItemClick and the money dialog's confirm button each write one
 * choice back into the bean. The six order-type flags live in typeSign and are copied into the
 * bean only when the top-right button is pressed, which returns the bean with RESULT_OK.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.SelectBean;
import com.zennetra.youwo.dialog.FilterOrderMsgDialog;
import com.zennetra.youwo.dialog.SelectMoneyAndTypeDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 筛选订单条件
 * 
 */
@ContentView(R.layout.activity_select_order_condition)
public class SelectOrderConditionActivity extends TAActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Option lists are indexed by the int fields of SelectBean, so each stored value must be a
	 * valid position in its list; for example, gender must be 0 to 2.
	 */
	private List<String> mGenders = new ArrayList<String>();// 性别

	private List<String> mAges = new ArrayList<String>();

	private List<String> mTimes = new ArrayList<String>();

	private List<String> mDistance = new ArrayList<String>();

	private List<String> mMoneys = new ArrayList<String>();// 金额

	private List<String> mMoneyTypes = new ArrayList<String>();// 货币

	private SelectMoneyAndTypeDialog moneyDialog;

	private FilterOrderMsgDialog dialog;

	private ImageView iv_order;// 主动订单切换

	private TextView tv_gender;

	private TextView tv_age;

	private TextView tv_time;

	private TextView tv_distance;

	private TextView tv_money;

	private TextView tv_money_type;

	private RelativeLayout rl_type[];

	private TextView tv_type[];

	private ImageView iv_type[];// 订单类型

	private SelectBean selectBean;// 所选订单的筛选条件

	/**
	 * One flag per order-type row, in the same order as SelectBean.allInterest and the rl_type0 to
	 * rl_type5 views.
	 */
	private boolean[] typeSign;// 订单类型标记

	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;

	@ViewInject(R.id.tv_top_right)
	private TextView mTvTopRight;// 完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		mTvTopTitle.setText(getString(R.string.choose));
		mTvTopRight.setVisibility(View.VISIBLE);
		mTvTopRight.setText(getString(R.string.complete));
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initData() {
		selectBean = (SelectBean) getIntent().getSerializableExtra("selectBean");
		if (selectBean == null) {
			selectBean = new SelectBean();
		}
		// The size is fixed at 6 to match the six type rows, so SelectBean.allInterest must have
		// no more than six entries.
		typeSign = new boolean[6];
		iv_order.setBackgroundResource(selectBean.activeOrder == 0 ? R.drawable.select_order_toggle_off
				: R.drawable.select_order_toggle_on);
		mGenders.add("不限");
		mGenders.add("男");
		mGenders.add("女");
		tv_gender.setText(mGenders.get(selectBean.gender));

		mAges.add("不限");
		mAges.add("18-22");
		mAges.add("23-26");
		mAges.add("27-35");
		mAges.add("35以上");
		tv_age.setText(mAges.get(selectBean.ageGroup));

		mTimes.add("不限");
		mTimes.add("今天");
		mTimes.add("昨天");
		mTimes.add("一周内");
		tv_time.setText(mTimes.get(selectBean.startTime));

		mDistance.add("不限");
		mDistance.add("1Km以内");
		mDistance.add("10Km以内");
		tv_distance.setText(mDistance.get(selectBean.distance));

		mMoneys.add("不限");
		mMoneys.add("0-200");
		mMoneys.add("201-500");
		mMoneys.add("501-2000");
		mMoneys.add("2000以上");

		mMoneyTypes.add("所有订单");
		mMoneyTypes.add("钻石");
		mMoneyTypes.add("现金");
		tv_money_type.setText(mMoneyTypes.get(selectBean.moneyType));
		// Money type 0, the first entry in mMoneyTypes, has no amount, so the amount label is
		// blanked instead of being looked up.
		if (selectBean.moneyType == 0) {
			tv_money.setText("");
		} else {
			tv_money.setText(mMoneys.get(selectBean.money));
		}

		initOrderTypes();
	}

	private void initOrderTypes() {
		for (int i = 0; i < SelectBean.allInterest.length; i++) {
			// Marks a type as selected when its name is already in the bean's orderTypes,
			// restoring an earlier choice.
			typeSign[i] = isContain(SelectBean.allInterest[i]);
			tv_type[i]
					.setTextColor(typeSign[i] ? Color.parseColor("#4cd964")
: Color
							.parseColor("#979797"));
			iv_type[i]
					.setBackgroundResource(typeSign[i] ? R.drawable.selected_ordertype_sign
							: R.drawable.unselect_ordertype_sign);
		}
	}

	/**
	 * Linear scan using equals, so a null entry in orderTypes would throw, while duplicates are
	 * harmless.
	 */
	private Boolean isContain(String ins) {
		for (int i = 0; i < selectBean.orderTypes.size(); i++) {
			if (selectBean.orderTypes.get(i).equals(ins)) {
				return true;
			}
		}
		return false;
	}

	private void initView() {
		// One list dialog is shared by gender, age, time and distance; onClick swaps in the title
		// and data before each use.
		dialog = new FilterOrderMsgDialog(this, this, "");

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

		rl_type = new RelativeLayout[6];
		tv_type = new TextView[6];
		iv_type = new ImageView[6];
		for (int i = 0; i < rl_type.length; i++) {
			// Row views are resolved by building an id name from the index, for example i = 3
			// gives "rl_type3". The layout must define rl_typeN, tv_typeN and iv_typeN for N from
			// 0 to 5.
			int resId = getResources().getIdentifier("rl_type" + i, "id",
					getPackageName());
			rl_type[i] = (RelativeLayout) findViewById(resId);
			rl_type[i].setOnClickListener(this);

			resId = getResources().getIdentifier("tv_type" + i, "id",
					getPackageName());
			tv_type[i] = (TextView) findViewById(resId);

			resId = getResources().getIdentifier("iv_type" + i, "id",
					getPackageName());
			iv_type[i] = (ImageView) findViewById(resId);
		}
	}

	@Override
	public void onClick(View v) {
		// 订单类型选择
		for (int i = 0; i < rl_type.length; i++) {
			if (v == rl_type[i]) {
				typeSign[i] = !typeSign[i];
				// If this toggle cleared the last selected type, the flag is flipped back and the
				// view is left unchanged, so at least one type always stays selected.
				if (!checkType()) {
					typeSign[i] = !typeSign[i] ? true : false;
					return;
				}
				tv_type[i]
						.setTextColor(typeSign[i] ? Color.parseColor("#4cd964")
: Color
								.parseColor("#979797"));
				iv_type[i]
						.setBackgroundResource(typeSign[i] ? R.drawable.selected_ordertype_sign
								: R.drawable.unselect_ordertype_sign);
				return;
			}
		}

		switch (v.getId()) {
		case R.id.iv_order:
			// activeOrder is treated as 0 or 1, and 1 minus the value flips it.
			selectBean.activeOrder = 1 - selectBean.activeOrder;
			iv_order.setBackgroundResource(selectBean.activeOrder == 0 ? R.drawable.select_order_toggle_off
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
			// The money dialog is created lazily and then reused.
			if (moneyDialog == null) {
				moneyDialog = new SelectMoneyAndTypeDialog(this, this);
			}
			moneyDialog.show();
			break;
		case R.id.bt_money_confirm:
			// Relies on moneyDialog having been created by the rl_money case. Element 0 is the
			// money type index and element 1 is the amount index into mMoneys.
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
			if (typeSign[i] == true) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title is matched against the same literals passed to dialog.setTitle in onClick, and
		// position is stored as the bean's index for that field.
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

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@OnClick(R.id.tv_top_right)
	public void completeClick(View view) {
		// orderTypes is rebuilt from the flags in allInterest order, so unselected types are
		// dropped and none appear twice.
		selectBean.orderTypes.clear();
		for (int i = 0; i < typeSign.length; i++) {
			if (typeSign[i] == true) {
				selectBean.orderTypes.add(SelectBean.allInterest[i]);
			}
		}
		Intent data = new Intent();
		data.putExtra("selectBean", selectBean);
		setResult(RESULT_OK, data);
		finish();
	}

	@OnClick(R.id.iv_top_back)
	public void backClick(View view) {
		onBackPressed();
	}

}
