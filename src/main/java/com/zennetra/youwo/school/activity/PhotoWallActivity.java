package com.zennetra.youwo.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.PersonCenterPhotoWallGridViewAdapter;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;

/**
 * A user's photo wall (launch extras {@code userId}, {@code isMe}) as a grid, loaded with
 * GetPhotoWallInfoCommand. A picture opens PhotoPreviewActivity; on one's own wall the add tile
 * opens AlbumActivity. It reloads on {@code com.youwo.refresh.my.photo}.
 */
@ContentView(R.layout.photo_wall_activity)
public class PhotoWallActivity extends TAActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.gv_photo_wall)
	private GridView gv_photo_wall;

	private long userId;
	private boolean isMe;
	private long[] photowalls = new long[0];
	private final ArrayList<String> urls = new ArrayList<String>();
	private PersonCenterPhotoWallGridViewAdapter mAdapter;

	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadWall();
		}
	};

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			userId = bundle.getLong("userId");
			isMe = bundle.getBoolean("isMe");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new PersonCenterPhotoWallGridViewAdapter(this, urls, photowalls, userId, isMe);
		gv_photo_wall.setAdapter(mAdapter);
		gv_photo_wall.setOnItemClickListener(this);
		registerReceiver(refreshReceiver, new IntentFilter("com.youwo.refresh.my.photo"));
		loadWall();
	}

	private void loadWall() {
		TARequest request = new TARequest();
		request.setData(userId);
		doCommand(R.string.GetPhotoWallInfoCommand, request, new CommandListener() {
			@Override
			public void onSuccess(TAResponse response) {
				photowalls = (long[]) response.getData();
				urls.clear();
				for (long id : photowalls) {
					urls.add(UpLoadingUtils.getPhotoWallUrl(userId, id));
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		if ("add".equals(mAdapter.getItem(position))) {
			bundle.putLong("uid", userId);
			bundle.putLongArray("photoWallIDs", photowalls);
			doActivity(R.string.AlbumActivity, bundle);
		} else {
			bundle.putLongArray("photoWallIDs", photowalls);
			bundle.putInt("position", position);
			bundle.putLong("uid", userId);
			doActivity(R.string.PhotoPreviewActivity, bundle);
		}
	}

	@OnClick(R.id.ll_back)
	public void backClick(View v) {
		justFinishCurrent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}
}
