package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserDetailsResp;
import com.zennetra.youwo.school.interfaces.CommandListener;

import domian.Macro;

/**
 * 精英俱乐部: the honesty gold (诚信金) of the logged-in user, which can be withdrawn to Alipay
 * (WithdrawalAcitivty with moneyType ITEM_TYPE_HONESTY_GOLD); reloads on com.youwo.refresh.elite.club.
 */
@ContentView(R.layout.youwo_activity_elite_club)
public class EliteClubActivity extends TAActivity {

	@ViewInject(R.id.tv_honesty_gold)
	private TextView tv_honesty_gold;

	private int mHonestyGold;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadHonestyGold();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(receiver, new IntentFilter("com.youwo.refresh.elite.club"));
		loadHonestyGold();
	}

	private void loadHonestyGold() {
		TARequest request = new TARequest();
		request.setData(MyApplication.instance.getHXUsername());
		doCommand(R.string.GetUserDetailInfoCommand, request, new CommandListener() {
			@Override
			public void onSuccess(TAResponse response) {
				mHonestyGold = ((UserDetailsResp) response.getData()).getGold_integrity();
				tv_honesty_gold.setText(SumUtils.calYuan("" + mHonestyGold) + "元");
			}
		});
	}

	@OnClick(R.id.btn_withdraw)
	public void withdrawClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("cash", SumUtils.calYuan("" + mHonestyGold));
		bundle.putInt("moneyType", Macro.ITEM_TYPE_HONESTY_GOLD);
		doActivity(R.string.WithdrawalAcitivty, bundle);
	}

	@OnClick(R.id.back)
	public void backClick(View v) {
		back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
