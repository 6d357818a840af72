/*
 * Shows a user's large head image in a full-screen zoomable popup. The constructor inflates the
 * layout, finds the zoom view and starts a load for the current userId through a round-image
 * loader. setUserId stores a new id and loads that id's large head URL into the same view. The
 * zoom view is given this object as its PreviewHeadeImageListener.
 */
package com.zennetra.youwo.school.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.mylistener.PreviewHeadeImageListener;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;
import com.lorletec.ywtx.picture.view.ZoomImageView;
import com.lorletec.ywtx.utils.T;

/**
 * 预览聊天，个人中心头像的Dialog对话框
 * 
 */
@SuppressWarnings("unused")
public class PreviewHeadImagePopupWindow implements PreviewHeadeImageListener{

	private Context mContext;
	private int mAnimType;
	private ViewGroup mRootView;
	private View mBaseView;
	private ZoomImageView previewImageView;
	private RoundImageLoader mImageLoader;
	private long userId;

	public PreviewHeadImagePopupWindow(View baseView, int animRes,
			Context context, View.OnClickListener onClickListener) {
		this.mContext = context;
		mBaseView = baseView;
		mAnimType = animRes;

		mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.youwo_activity_photowall_preview_item, null);


		initComponent();
		// This runs in the constructor while userId is still 0. A later setUserId reloads
		// the image.
		initData();

	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loader is obtained here, before the first load; setUserId relies on it, so initData
		// has to run before any setUserId call, which the constructor ensures.
		mImageLoader = RoundImageLoader.getInstance(3,
				ImageDownloader.Type.FIFO);
		mImageLoader.loadnoPerImage(UpLoadingUtils.getBigHeadUrl(userId), previewImageView, true);
		previewImageView.setPreviewHeadeImageListener(this);
	}

	
	private void initComponent() {
		previewImageView = (ZoomImageView)mRootView.findViewById(R.id.rt_top);
	}


	public PopupWindow showPop() {

		PopupWindow popup = new PopupWindow(mRootView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(mAnimType);
		// this pop window start touch position
		popup.showAsDropDown(mBaseView, 0, 0);
		popup.setFocusable(true);
		// re calculate pop window size ,essential
		popup.update();
		return popup;
	}

	public void clearAllStatus() {
		T.showShort(mContext, "我被触发啦!!");
	}
	
	

	public synchronized long getUserId() {
		return userId;
	}

	/**
	 * Each call starts a new load of the id's large head URL into the current previewImageView,
	 * and keeps the id for getUserId.
	 */
	public synchronized void setUserId(long userId) {
		this.userId = userId;
		mImageLoader.loadnoPerImage(UpLoadingUtils.getBigHeadUrl(userId), previewImageView, true);
	}

	@Override
	public void backHomePager() {
		
	}

	public synchronized ZoomImageView getPreviewImageView() {
		return previewImageView;
	}

	/**
	 * Only the field changes: the listener stays on the old view, and nothing is reloaded until
	 * the next setUserId, which loads into the new view.
	 */
	public synchronized void setPreviewImageView(ZoomImageView previewImageView) {
		this.previewImageView = previewImageView;
	}

}
