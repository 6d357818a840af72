/*
 * Shows the device's images in a grid, led by a camera cell, and lets the user pick up to maxcount
 * minus oldPicCount of them, with the order of each pick kept in positionRecords. Taps go through
 * the adapter's listener, which keeps picList, selectIndex and positionRecords in step and then
 * refreshes the confirm button. Confirming appends picList to the shared Bimp.tempSelectBitmap,
 * broadcasts a refresh intent and finishes. A captured photo is added the same way from
 * onActivityResult. A bucket name returned by the classification screen filters dataList and
 * rebuilds the order records.
 */
package com.zennetra.youwo.school.photowall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.AlbumClassificationActivity;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.photowall.adapter.SendHelpAlbumGridViewAdapter;
import com.zennetra.youwo.school.photowall.utils.AlbumHelper;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageBucket;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

@ContentView(R.layout.send_help_plugin_camera_album)
public class SendHelpAlbumActivity extends TAActivity {

	@ViewInject(R.id.myGrid)
	private GridView gridView;
	@ViewInject(R.id.ok_button)
	private Button okButton;
	private SendHelpAlbumGridViewAdapter gridImageAdapter;
	private AlbumHelper helper;
	private List<ImageItem> dataList;
	private List<ImageItem> picList;
	private List<ImageBucket> contentList;
	private TAActivity mAct;
	private String tmpFilePath;
	private UpdatePersonInfoUtils mUpdatePersonInfoUtils;
	@ViewInject(R.id.ll_back)
	private LinearLayout ll_back;
	private long uid;

	/**
	 * Upper limit for the whole post, with oldPicCount counting pictures already attached, so at
	 * most maxcount minus oldPicCount can be picked here; processData overwrites both when it gets
	 * a bundle.
	 */
	private int maxcount = 4;
	private int oldPicCount = 0;
	
	// 记录GridView中被选中条目的位置及其选中序号
    public HashMap<Integer, Integer> positionRecords = new LinkedHashMap<Integer, Integer>();
    
    /**
     * Running pick count, used as the next order number stored in positionRecords; camera taps
     * never change it.
     */
    private int selectIndex;
    
	/**
	 * Both the confirm button and a captured photo call this after changing Bimp.tempSelectBitmap
	 * and before finishing.
	 */
	private void sendBroadcast() {
	        Intent mIntent = new Intent("com.you.refresh.order.photo");
	        sendBroadcast(mIntent);
	   
	}
	 @Override
	public void processData(TAResponse response) {
		 super.processData(response);
		 // A null bundle keeps the defaults 4 and 0; a bundle lacking either key sets that value
		 // to 0 through Bundle.getInt.
		 Bundle bundle = (Bundle) response.getData();
		 if(bundle!=null){
			 oldPicCount = bundle.getInt("imagecount");
			 maxcount = bundle.getInt("maxcount");
		 }
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		uid = LoginCommand.userDetailBean.getUid();

		// picList must exist before init, because the adapter is built with this same list.
		picList = new ArrayList<ImageItem>();
		init();
		initListener();
		isShowOkBt();

	}

	@OnClick(R.id.ok_button)
	public void onClickOk(View v) {

		// Picks are appended to the shared static list, so entries already there stay.
		Bimp.tempSelectBitmap.addAll(picList);
		sendBroadcast();

		justFinishCurrent();
	}

	@OnClick(R.id.ll_back)
	public void onClickBack(View v) {
		justFinishCurrent();
	}

	/**
	 * 初始化
	 */
	private void init() {

		mUpdatePersonInfoUtils = new UpdatePersonInfoUtils(mAct);

		
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItem>(); 
        // The camera cell goes first, so in this initial list position 0 is the camera and images
        // start at 1.
        addCameraItem();//添加拍照item
        for(int i = 0; i < contentList.size(); i++){
        	dataList.addAll( contentList.get(i).imageList );
        }

        gridImageAdapter = new SendHelpAlbumGridViewAdapter(SendHelpAlbumActivity.this, dataList, picList);
        gridImageAdapter.setMaxCount(maxcount);
        gridView.setAdapter(gridImageAdapter);
	}
    
	//添加拍照item
    private void addCameraItem(){
    	ImageItem cameraItem = new ImageItem();
		cameraItem.itemType = ImageItem.ITEM_TYPE_CAMERA_TYPE;
    	dataList.add( cameraItem );
    }
	
	private void initListener() {
		gridImageAdapter
		.setOnItemClickListener(new SendHelpAlbumGridViewAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(ToggleButton toggleButton, int position,
					boolean isChecked, Button chooseBt) {
				
				
				ImageItem bean = (ImageItem) gridImageAdapter.getItem(position);
				
			// The limit check runs before the camera check, so at the limit a tap can only undo a
			// pick. Example: maxcount 4, oldPicCount 1, three picks: tapping a picked image
			// removes and renumbers it, while tapping an unpicked image or the camera cell finds
			// nothing to remove and shows the toast.
			if(picList.size() >= maxcount - oldPicCount){//已达到可选数量上限
				toggleButton.setChecked(false);
				chooseBt.setVisibility(View.INVISIBLE);
				
				if (!removeOneData(dataList.get(position))) {
					Toast.makeText(SendHelpAlbumActivity.this, "您现在最多只可上传"+(maxcount-oldPicCount)+"张照片", 200).show();
				}else{
					
	            	selectIndex--;
	            	
	            	modifyIndex(position);
					
					isShowOkBt();
				}
				
				return;
			}
			
			// The camera cell starts a capture and is then handled as an uncheck, so it never
			// enters picList; the photo comes back through onActivityResult.
			if (bean.itemType == ImageItem.ITEM_TYPE_CAMERA_TYPE) {
				tmpFilePath = mUpdatePersonInfoUtils.photo();
				
				isChecked = false;
			}
			
			if (isChecked) {
				picList.add(dataList.get(position));
				chooseBt.setVisibility(View.VISIBLE);
				
            	selectIndex++;
            	
        		// Maps the grid position to its pick order, so a third pick at position 7 stores
        		// 7:3.
        		positionRecords.put(position, selectIndex);
			} else {
				
				picList.remove(dataList.get(position));
				chooseBt.setVisibility(View.INVISIBLE);
				
            	// Only real images decrement the counter, since the camera path never incremented
            	// it.
            	if (bean.itemType != ImageItem.ITEM_TYPE_CAMERA_TYPE) {
            		selectIndex--;
            	}
            	
            	modifyIndex(position);
			}
			
			isShowOkBt();
			
		  }

		});
		
	}

	 // 取消选中后重新计算其余条目的选中序号
    private void modifyIndex(int position) {
    	// The camera cell never gets a record. Example: {3:1, 7:2, 9:3}
    	// becomes {3:1, 9:2} once 7 is dropped.
    	if (!positionRecords.containsKey(position)) {
			return;
		}
        int curValue = positionRecords.get(position);
        positionRecords.remove(position);
        // 将大于curValue的value全部减一
        Set<Integer> positions = positionRecords.keySet();
        for (Iterator it = positions.iterator(); it.hasNext();) {
            int key = (Integer) it.next();
            int value = positionRecords.get(key);
            if (value > curValue) {
                value -= 1;
                positionRecords.put(key, value);
            }
        }
    }
	
	private boolean removeOneData(ImageItem imageItem){
		if (picList.contains(imageItem)) {
			picList.remove(imageItem);
			return true;
		}
		return false;
	}
	
	public void isShowOkBt() {


		// A count label shows whenever something is picked or was already attached. Example:
		// maxcount 4, oldPicCount 1 and two picks give 完成(2/3) on a 90dp-wide button.
		if (oldPicCount > 0 || picList.size() > 0) {
			
			okButton.setText("完成"+"("
					+ picList.size() + "/" + (maxcount-oldPicCount) + ")");
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					SizeUtils.dip2px(this, 90), SizeUtils.dip2px(this, 39));
			params.setMargins(0, 0, SizeUtils.dip2px(this, 10), 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			okButton.setLayoutParams(params);
			// Earlier attachments alone leave the button grayed and unclickable; it needs at least
			// one new pick here.
			if (picList.size() > 0) {
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setLayoutParams(params);
				okButton.setClickable(false);
				okButton.setTextColor(SendHelpAlbumActivity.this.getResources().getColor(R.color.album_confirm_disable_color));
			}
		} else {
			
			
			// With nothing picked and nothing attached, a narrower 70dp button shows the bare
			// label and cannot be clicked.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					SizeUtils.dip2px(this, 70), SizeUtils.dip2px(this, 39));
			params.setMargins(0, 0, SizeUtils.dip2px(this, 10), 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			okButton.setLayoutParams(params);
			
			
			okButton.setText("完成");
			okButton.setClickable(false);
		}
		// Redraws the grid after every selection change so cell states follow picList.
		gridImageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {

		// 重新回到本页时刷新完成按钮状态
		isShowOkBt();

		super.onRestart();
	}

	/**
	 * 获取结果,处理结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results for request code 9, handled as the camera capture, or for the
		// classification request are acted on; anything else leaves the screen as it was.
		if ((requestCode == 9
				&& resultCode == Activity.RESULT_OK)
				|| (requestCode == REQEST_ALBUM_CLASSIFY && resultCode == Activity.RESULT_OK)) {
			switch (requestCode) {
			case 9:
				// The captured file becomes one more shared pick and the screen closes at once,
				// without adding the grid picks held in picList.
				ImageItem imgBean = new ImageItem();
				imgBean.setImagePath(tmpFilePath);
				Bimp.tempSelectBitmap.add(imgBean);
				sendBroadcast();
				justFinishCurrent();
				break;
				
				
			case REQEST_ALBUM_CLASSIFY:
				String classifyName = data.getStringExtra("classify_name");
				classifyAlbum(classifyName);
				break;
			}
		}

	}
	
	public static final int REQEST_ALBUM_CLASSIFY = 100;//相册分类
	public static final int UPDATE_ALBUM_CLASSIFY_LIST = 101;//更新相册分类图片列表
	//相册分类
	private void classifyAlbum(String classifyName){
		// For the all-pictures name, dataList is rebuilt with the camera cell and every bucket. Otherwise the last bucket with a
		// matching name replaces its contents, without the camera cell, and no match leaves it
		// unchanged.
		if(!classifyName.equals( getString(R.string.all_pictures) )){
			 for(ImageBucket contenBucket:contentList){
				 if(contenBucket.bucketName.equals(classifyName)){
					 dataList.clear();
					 dataList.addAll( contenBucket.imageList );
				 }
			 }	
		} else {
			dataList.clear();
			addCameraItem();
			for(ImageBucket contenBucket:contentList){
				dataList.addAll( contenBucket.imageList );
			}
		}
		// Filtering moves positions, so order records are rebuilt from picList: each pick found in
		// the new list maps its new index to its place in picList plus one. Example: picks [A, B]
		// with only A present, at index 5, give {5:1}.
		positionRecords.clear();
		for (int i = 0; i < picList.size(); i++) {
			int p = dataList.indexOf(picList.get(i));
			if (p >= 0) {
				positionRecords.put(p, i + 1);
			}
		}
		 
		mHanlder.sendEmptyMessage(UPDATE_ALBUM_CLASSIFY_LIST);
		
	}
	
	
	//相册分类
	@OnClick( R.id.btn_classify )
	public void startAlbumClassifyActivity(View v){
		 // The chosen bucket name comes back under classify_name in onActivityResult.
		 startActivityForResult(new Intent(this, AlbumClassificationActivity.class), REQEST_ALBUM_CLASSIFY);
	}
	
	/**
	 * Created with the activity, so it runs on the main thread, and it redraws the grid when
	 * classifyAlbum posts its update; other messages are ignored.
	 */
	private Handler mHanlder = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_ALBUM_CLASSIFY_LIST:
				gridImageAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// Back leaves without adding any picks, the same as the back button in the layout.
		justFinishCurrent();
	}
}
