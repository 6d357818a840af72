/*
 * Lets the user pick an album bucket and returns its name to the caller. initData asks AlbumHelper
 * for the buckets, puts a summary "all pictures" entry first, and binds the list to the adapter.
 * Tapping a row sets RESULT_OK with that bucket's name under "classify_name" and closes the
 * screen.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.AlbumClassificationAdapter;
import com.zennetra.youwo.bean.ImageBucket;
import com.zennetra.youwo.utils.AlbumHelper;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.album_classification_act)
public class AlbumClassificationActivity extends TAActivity {
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.list_album_classify)
	private ListView list_album_classify;
	private List<ImageBucket> mDatas;
	private AlbumClassificationAdapter mAdapter;
	private AlbumHelper albumHelper;
	private List<ImageBucket> imageBucketList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar youwo_toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(youwo_toolbar);
		mTvTopTitle.setText(R.string.album);
		initData();
	}
 

    private void initData(){
    	albumHelper = AlbumHelper.getHelper();
    	// The bucket list must be loaded before addAllPictureItem runs, because that method sums
    	// over it.
    	imageBucketList = albumHelper.getImagesBucketList(false);
		mDatas = new ArrayList<ImageBucket>();
    	// Added ahead of the real buckets, so the summary entry is always row 0.
    	addAllPictureItem();
    	mDatas.addAll(imageBucketList);
        mAdapter = new AlbumClassificationAdapter(this, mDatas ,
                R.layout.album_classification_adapter);
        list_album_classify.setAdapter(mAdapter);
        
        list_album_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the summary entry, so picking it returns the all-pictures string
				// as the name.
				ImageBucket entry= (ImageBucket)mAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("classify_name", entry.bucketName);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
    }
    
    private void addAllPictureItem() {
    	ImageBucket entry = new ImageBucket();
    	entry.bucketName = getString(R.string.all_pictures);
    	// Adds up the image counts of all buckets; for example, buckets holding 3 and 5 images
    	// give a summary count of 8.
    	for (ImageBucket imageBucket : imageBucketList) {
    		entry.allPictureCount += imageBucket.imageList.size();
		}
    	mDatas.add(entry);
	}

	@OnClick(R.id.tv_top_left)
    public void back(View v) {
    	finish();
    }
    
}
