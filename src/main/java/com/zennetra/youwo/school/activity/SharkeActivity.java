package com.zennetra.youwo.school.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.interfaces.CommandListener;

import java.util.ArrayList;

/**
 * Shake to find people ("摇一摇"). While the screen is in front it listens to the accelerometer;
 * a shake (an axis past {@link #SHAKE_THRESHOLD} m/s²) runs GetShakePeopleCommand, which finds the
 * users who shook within ten seconds, and opens ShakePeopleActivity with them
 * ({@code shake_People_Datas}). One search at a time.
 */
@ContentView(R.layout.sharke_activity)
public class SharkeActivity extends TAActivity implements SensorEventListener {
	static final float SHAKE_THRESHOLD = 17f;

	@ViewInject(R.id.tv_shake_state)
	private TextView tv_shake_state;

	private SensorManager sensorManager;
	private boolean searching;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || searching) {
			return;
		}
		float[] v = event.values;
		if (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD || Math.abs(v[2]) > SHAKE_THRESHOLD) {
			onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void onShake() {
		searching = true;
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
		tv_shake_state.setText("正在搜寻同一时刻摇晃手机的人...");
		final ArrayList<GroupMemberBean> people = new ArrayList<GroupMemberBean>();
		TARequest request = new TARequest();
		request.setData(people);
		doCommand(R.string.GetShakePeopleCommand, request, new CommandListener() {
			@Override
			public void onSuccess(TAResponse response) {
				searching = false;
				if (people.isEmpty()) {
					tv_shake_state.setText("没有摇到人，再摇一次");
				} else {
					tv_shake_state.setText("摇到了" + people.size() + "个人");
					Bundle bundle = new Bundle();
					bundle.putSerializable("shake_People_Datas", people);
					doActivity(R.string.ShakePeopleActivity, bundle);
				}
			}

			@Override
			public void onFailure(TAResponse response) {
				searching = false;
				tv_shake_state.setText("没有摇到人，再摇一次");
			}
		});
	}

	@OnClick(R.id.ll_back)
	public void backClick(View v) {
		justFinishCurrent();
	}
}
