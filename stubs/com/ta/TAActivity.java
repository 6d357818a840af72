// Stand-in for ThinkAndroid's TAActivity (com.ta), an AppCompatActivity. onCreate puts the screen on the
// application's activity stack, calls the setStatusBarColor and setPendingTransition hooks, does the xUtils
// injection (@ContentView, @ViewInject, @OnClick) and then hands the launch Intent's extras Bundle to
// preProcessData and processData (TAResponse.getData()), all before a subclass's code after super.onCreate runs.
package com.ta;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.IStatistics;

public class TAActivity extends AppCompatActivity implements ITA {

	public static void setIstatistics(IStatistics statistics) {
		TAActivities.statistics = statistics;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 21) {
			setStatusBarColor(getWindow().getStatusBarColor());
		}
		setPendingTransition();
		TAActivities.created(this);
		TAResponse response = TAActivities.launchData(this);
		preProcessData(response);
		processData(response);
	}

	/** Hook: colours the status bar. */
	public void setStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(color);
		}
	}

	/** Hook: subclasses call overridePendingTransition here. */
	public void setPendingTransition() {
	}

	/** Hook: sees the launch data before processData. */
	public void preProcessData(TAResponse response) {
	}

	/** Hook: receives the launch data (the Intent's extras Bundle, or null). */
	public void processData(TAResponse response) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		TAActivities.resumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TAActivities.paused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TAActivities.destroyed(this);
	}

	public TAApplication getTAApplication() {
		return TAActivities.app(this);
	}

	public void doActivity(int resId) {
		TAActivities.doActivity(this, resId, null);
	}

	@Override
	public void doActivity(int resId, Bundle bundle) {
		TAActivities.doActivity(this, resId, bundle);
	}

	public void doCommand(int resId, TARequest request) {
		getTAApplication().doCommand(resId, request, null);
	}

	public void doCommand(int resId, TARequest request, TAIResponseListener listener) {
		getTAApplication().doCommand(resId, request, listener);
	}

	public void doCommand(int resId, TARequest request, TAIResponseListener listener, boolean record, boolean resetStack) {
		getTAApplication().doCommand(resId, request, listener, record, resetStack);
	}

	public void doCommand(String key, TARequest request, TAIResponseListener listener) {
		getTAApplication().doCommand(key, request, listener);
	}

	public void doCommand(String key, TARequest request, TAIResponseListener listener, boolean record, boolean resetStack) {
		getTAApplication().doCommand(key, request, listener, record, resetStack);
	}

	/** Closes this screen. */
	public void back() {
		finish();
	}

	/** Closes this screen and the n - 1 screens below it on the activity stack. */
	public void back(int n) {
		TAActivities.back(this, n);
	}

	public void justFinishCurrent() {
		finish();
	}
}
