/*
 * Finds users near the device's current location through a geosearch HTTP service and appends them
 * to the GroupMemberBean list passed as request data. executeCommand stores that list and asks for
 * a location; the location listener starts getData at page 0. Each page response records
 * uid-to-distance pairs in disUID and runs GetUserBaseInfoCommand, whose baseListener turns the
 * infos into beans. Results arrive through the caller's list, so baseListener sends success with
 * null each time it runs.
 */
package com.zennetra.youwo.school.command;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lorletec.ywtx.utils.IPAddressConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearbyPeopleCommand extends TACommand {
	private String pa_location = "";
	private int pa_page_index;
	/**
	 * Shared by all pages, so a distance recorded from one page is still found when that page's
	 * infos arrive later.
	 */
	private HashMap<Long, Long> disUID = new HashMap<>();
	private List<GroupMemberBean> beans;

	@Override
	protected void executeCommand() {
		super.executeCommand();
		this.beans = (ArrayList<GroupMemberBean>) getRequest().getData();

		BDUtil.requestLocation(mLocationListener);

	}

	private BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The location parameter is longitude first, then latitude, separated by a comma.
			pa_location = location.getLongitude() + ","
					+ location.getLatitude();
			pa_page_index = 0;
			getData();
		}
	};

	private void getData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("ak",
				"YOUR_BAIDU_MAP_AK");
		params.addQueryStringParameter("geotable_id", "98791");
		params.addQueryStringParameter("location", pa_location);// 坐标
		params.addQueryStringParameter("coord_type", "3");// 百度坐标
		params.addQueryStringParameter("radius", "10000");// 半径
		params.addQueryStringParameter("sortby", "distance:1");
		params.addQueryStringParameter("page_index", pa_page_index + "");// 当前页
		params.addQueryStringParameter("page_size", "20");// 每页最多显示条数
		// The filter keeps entries whose time lies within one hour either side of now: for now = T
		// it sends T-3600000 to T+3600000 milliseconds.
		long time = System.currentTimeMillis();
		time = time - 1 * 60 * 60 * 1000;
		long mintime = time;
		time = time + 2 * 60 * 60 * 1000;
		long maxtime = time;
		params.addQueryStringParameter("filter", "time:" + mintime + "," + maxtime);
		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST,
				IPAddressConfig.BAIDU_API + "/geosearch/v3/nearby", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject mJsonObj = new JSONObject(
									responseInfo.result);
							int total = mJsonObj.getInt("total");
							// maxPage is the last page index: pages start at 0 and hold page_size
							// (20) entries, so total 120 gives pages 0 to 5 and maxPage 5.
							int maxPage = (int) Math.ceil(total / 20.0) - 1;
							// The next page is requested before this page is parsed, without
							// waiting for user info; with total 0, maxPage is -1 and no further
							// page follows.
							if (pa_page_index < maxPage) {
								pa_page_index++;
								getData();
							}

							JSONArray contents = mJsonObj
									.getJSONArray("contents");
							long[] UIDs = new long[contents.length()];
							for (int i = 0; i < contents.length(); i++) {
								JSONObject mOneJsonObj = contents
										.getJSONObject(i);
								// Entries without puid take the logged-in user's uid, which
								// baseListener later drops, so they never become beans.
								if (mOneJsonObj.has("puid")) {
									UIDs[i] = mOneJsonObj.getLong("puid");
								} else {
									UIDs[i] = LoginCommand.loginUserBaseInfo.uid;
								}
								disUID.put(UIDs[i],
										mOneJsonObj.getLong("distance"));
							}
							TARequest request = new TARequest();
							request.setData(UIDs);
							doCommand(R.string.GetUserBaseInfoCommand, request,
									baseListener);
						} catch (JSONException e) {
							// A parse error after the next page was requested still lets that page
							// run.
							e.printStackTrace();
							sendFailureMessage(null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						sendFailureMessage(null);
					}
				});
	}

	private TAIResponseListener baseListener = new TAIResponseListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(TAResponse response) {
			UserBaseInfo[] resp = (UserBaseInfo[]) response.getData();
			if (resp != null && resp.length > 0) {
				for (UserBaseInfo userInfo : resp) {
					if (userInfo != null) {
						// Only other users become beans; null entries and the logged-in user are
						// skipped.
						if (userInfo.uid != LoginCommand.loginUserBaseInfo.uid) {
							GroupMemberBean bean = new GroupMemberBean();
							bean.setNickname(new String(userInfo.nickName));
							bean.setUid(userInfo.uid);
							// Age is derived from the server birthday through parseAgeFromServer,
							// and distance comes from disUID by uid.
							bean.setAge((int) UpdatePersonInfoUtils
									.parseAgeFromServer(""
											+ userInfo.get_birthday()));
							bean.setGender(userInfo.get_gender());
							bean.distance = (Long) disUID.get(userInfo.uid);
							beans.add(bean);
						}
					}
				}
			}
			// The beans are already in the caller's list, so no data is sent.
			sendSuccessMessage(null);
		}

		@Override
		public void onRuning(TAResponse response) {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(TAResponse response) {
			sendFailureMessage(null);
		}
	};

}
