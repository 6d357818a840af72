/*
 * Lists the device's image buckets under a made-up all-pictures entry and returns the chosen
 * bucket's name to the caller. initData gets the buckets from AlbumHelper. addAllPictureItem has
 * to run after mDatas is created and before the real buckets are added, so the combined entry
 * stays at position 0. Tapping a row ends the screen with RESULT_OK and puts the name in the
 * classify_name extra.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.AlbumClassificationAdapter;
import com.zennetra.youwo.school.photowall.utils.AlbumHelper;
import com.zennetra.youwo.school.photowall.utils.ImageBucket;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分类列表
 */
@ContentView(R.layout.album_classification_act)
public class AlbumClassificationActivity extends TAActivity {

	private AlbumHelper albumHelper;
	private List<ImageBucket> imageBucketList;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	// 图片展示的view
	@ViewInject(R.id.list_album_classify)
	private ListView list_album_classify;
	private AlbumClassificationAdapter mAdapter;// 图片列表adapter
	private List<ImageBucket> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		albumHelper = AlbumHelper.getHelper();
		// 得到分类图片的信息集合
		imageBucketList = albumHelper.getImagesBucketList(false);
		mDatas = new ArrayList<ImageBucket>();
		// 添加所有图片的分类
		addAllPictureItem();
		// The real buckets follow the combined entry, so list positions 1..n match imageBucketList
		// indices 0..n-1.
		mDatas.addAll(imageBucketList);
		mAdapter = new AlbumClassificationAdapter(this, mDatas, R.layout.album_classification_adapter);
		list_album_classify.setAdapter(mAdapter);
		list_album_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取点击项的数据
				ImageBucket item = (ImageBucket) mAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("classify_name", item.bucketName);
				// The first row returns the all_pictures string rather than the name of a real
				// bucket.
				setResult(RESULT_OK, intent);
				justFinishCurrent();
			}
		});
	}

	/**
	 * 创建所有图片的分类条目
	 * 
	 */
	private void addAllPictureItem() {
		// The combined entry sets only a name and allPictureCount; its imageList keeps the default
		// from ImageBucket.
		ImageBucket allPictures = new ImageBucket();
		allPictures.bucketName = getString(R.string.all_pictures);
		for (ImageBucket imageBucket : imageBucketList) {
			// Buckets holding 3 and 5 images give allPictureCount 8; an empty bucket list gives 0.
			allPictures.allPictureCount += imageBucket.imageList.size();
		}
		mDatas.add(allPictures);
	}

	/**
	 * 返回
	 * 
	 * @param b
	 */
	@OnClick(R.id.tv_back)
	public void back(View b) {
		justFinishCurrent();
	}
}
