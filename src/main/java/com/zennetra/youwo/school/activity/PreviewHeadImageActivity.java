/*
 * Shows a user's head image full-size. processData stores the user id and gender from the incoming
 * Bundle, and onCreate uses them to build the small and large image addresses. The large image
 * always loads into a zoomable view, and the small one is loaded first only when the large one is
 * not yet cached. A save button copies the image on a worker thread and reports the result through
 * a loading dialog on the UI thread.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.dialog.YWLoadingDialog;
import com.zennetra.youwo.school.view.mylistener.PreviewHeadeImageListener;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.lorletec.ywtx.picture.view.ZoomImageView;

@ContentView(R.layout.youwo_activity_photowall_preview_item)
public class PreviewHeadImageActivity extends TAActivity implements PreviewHeadeImageListener{
	
	@ViewInject(R.id.iv_small_image)
	private ImageView iv_small_image;
	
	@ViewInject(R.id.id_index_photowall_gallery_item_image_zoom)
	private ZoomImageView preview_header_image;
	
	@ViewInject(R.id.pb_loading)
	private View pb_loading;
	
	/**
	 * uid and gender stay 0 unless processData has stored them before onCreate builds the image
	 * addresses.
	 */
	private long uid;
	private byte gender;
	/**
	 * A new dialog is made on each save click, and the UI-thread callback dismisses whichever
	 * dialog this field holds at that moment.
	 */
	private YWLoadingDialog mSaveDialog=null;
	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle data = (Bundle) response.getData();
		if(data!=null){
			uid=data.getLong("userId");
			// gender is passed to the large-image load as its last argument, while the small-image
			// load passes -1.
			gender=data.getByte("gender");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 大图已在缓存中时直接显示大图，否则先加载小图
		if (YouwoLoadImageUtils.isExitBitmap(UpLoadingUtils.getBigHeadUrl(uid))) {
			iv_small_image.setVisibility(View.INVISIBLE);
			pb_loading.setVisibility(View.INVISIBLE);
			preview_header_image.setVisibility(View.VISIBLE);
		} else {
			YouwoLoadImageUtils.loadImage(UpLoadingUtils.getHeadUrl(uid),iv_small_image, true, -1);
		}
		// The large image loads in both branches; when it was not cached, the small image and the
		// progress view stay visible while it loads.
		YouwoLoadImageUtils.loadImage(UpLoadingUtils.getBigHeadUrl(uid),preview_header_image, true, gender);
		// Registering this activity lets the zoom view call backHomePager to close the screen.
		preview_header_image.setPreviewHeadeImageListener(this);
	}
	@Override
	public void backHomePager() {
		back();
	}
	@OnClick(R.id.savePhoto)
	public void savePhotoClick(View v){
		// With no SD card the click does nothing and shows no dialog or message.
		if(CommonUtils.isExitsSdcard()){
			// The copy uses getHeadUrl, the same address used for the small preview image.
			final String url=UpLoadingUtils.getHeadUrl(uid);
			mSaveDialog=new YWLoadingDialog(this, "保存中");
			mSaveDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The copy runs off the UI thread, and its result is held in a final local so
					// the inner Runnable can read it.
					final boolean isSave=YouwoLoadImageUtils.copyFile(url, PreviewHeadImageActivity.this);
					// The dialog may only be dismissed on the UI thread, so the result is posted
					// back with runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(isSave){
								mSaveDialog.dismissSuc("保存成功");
							}else{
								mSaveDialog.dismissFail("保存失败");
							}
						}
					});
				}
			}).start();
			
		}
	}
}
