/*
 * Finds other users who shook their phones at about the same moment and adds them, each with a
 * distance, to a list the caller supplies. executeCommand starts a location request, and the
 * location callback records this device's position. It then runs a geosearch POST for at most five
 * shake-tagged entries stamped within ten seconds of now, and passes the parsed user ids to
 * GetUserBaseInfoCommand. Distances computed during parsing are kept in disUID by user id, so
 * baseListener can attach them to each returned profile before reporting success.
 */
package com.zennetra.youwo.school.command;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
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

public class GetShakePeopleCommand extends TACommand {
	
	
	
	/**
	 * Maps user id to distance from myGIS, cut to a whole number by the long cast. A later entry
	 * with the same uid overwrites an earlier one.
	 */
	private HashMap<Long, Long> disUID = new HashMap<Long, Long>();
	private LatLng myGIS;
	private LatLng otherGIS;
	private List<GroupMemberBean> beans;

	@Override
	protected void executeCommand() {
		super.executeCommand();
		// The caller's list is filled in place, and the success message carries null, so results
		// must be read from this list.
		beans = (ArrayList<GroupMemberBean>) getRequest().getData();
		
		BDUtil.requestLocation(
				mLocationListener,
				"shake");
	}
	
	private BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			myGIS = new LatLng(location.getLatitude(), location.getLongitude());
			getData();
		}
	};
	private void getData(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("ak", "YOUR_BAIDU_AK");
		params.addQueryStringParameter("geotable_id", "98791");
		// Newest entries come first, and page_size keeps at most five of them.
		params.addQueryStringParameter("sortby", "time:-1");
		params.addQueryStringParameter("page_size", "5");
		params.addQueryStringParameter("tags", "shake");
		long time = System.currentTimeMillis();
		// Ten seconds on each side: at a time of 1000000 ms the filter becomes
		// time:990000,1010000.
		long mintime = time-10000;
		long maxtime = time+10000;
		params.addQueryStringParameter("filter", "time:"+mintime+","+maxtime);
		HttpUtils_2 http = new HttpUtils_2();
		http.send(HttpRequest.HttpMethod.POST,
			IPAddressConfig.BAIDU_API + "/geosearch/v3/local",
			params, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject mJsonObject = new JSONObject(responseInfo.result);
						JSONArray all = mJsonObject.getJSONArray("contents");
						// Same length as contents, so each index i matches exactly one entry.
						long[] UIDs = new long[all.length()];
					    for (int i = 0 ; i < all.length() ; ++i) {
					        JSONObject mOneJsonObj =  all.getJSONObject(i);
					        if(mOneJsonObj.has("puid")){
					        	UIDs[i] = mOneJsonObj.getLong("puid");
					        }else{
					        	// Entries without a puid are given the logged-in user's uid, which
					        	// baseListener later drops.
					        	UIDs[i] = LoginCommand.loginUserBaseInfo.uid;
					        }
					        JSONArray location = mOneJsonObj.getJSONArray("location");
					        // The location array holds longitude first and latitude second, so
					        // indexes 1 and 0 are swapped to fit LatLng(latitude, longitude).
					        otherGIS = new LatLng(location.getDouble(1), location.getDouble(0));
					        disUID.put(UIDs[i], (long)DistanceUtil.getDistance(myGIS, otherGIS));
					      }
						TARequest request = new TARequest();
						request.setData(UIDs);
						// Profiles are looked up for every collected id, in the order the entries
						// arrived.
						doCommand(R.string.GetUserBaseInfoCommand, request, baseListener);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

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
					// Skips null slots and the current user, so the own uid never reaches beans.
					if (userInfo != null && userInfo.uid != LoginCommand.loginUserBaseInfo.uid) {
						GroupMemberBean bean = new GroupMemberBean();
						bean.setNickname(new String(userInfo.nickName));
						bean.setUid(userInfo.uid);
						bean.setAge((int) UpdatePersonInfoUtils.parseAgeFromServer("" + userInfo.get_birthday()));
						bean.setGender(userInfo.get_gender());
						// The distance comes from the map filled during parsing, keyed by the same
						// uid.
						bean.distance = disUID.get(userInfo.uid);
						beans.add(bean);
					}
				}
			}
			// Success is reported even when no profile was added.
			sendSuccessMessage(null);
		}

		@Override
		public void onRuning(TAResponse response) {
		}

		@Override
		public void onFailure(TAResponse response) {
		}

		@Override
		public void onFinish() {
		}
	};
}
