/*
 * A full-screen pager over the images in Bimp.tempSelectBitmap, with a delete action. It opens at
 * the position read in processData. One page view per image is inflated up front and held through
 * soft references in allViews, and the adapter shares that list. loadImage rebuilds a page that
 * has been collected and loads the image for a position into it, while the title shows a one-based
 * index out of the total. Deleting removes the entry from allViews and Bimp.tempSelectBitmap at
 * the same index, steps back one page, refreshes the pager and broadcasts a photo refresh.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.BitmapCache;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.picture.view.ZoomImageView;
import com.lorletec.ywtx.utils.T;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册预览页面
 */

@ContentView(R.layout.album_preview_act)
public class AlbumPreviewActivity extends TAActivity {

	private static final String TAG = "AlbumPreviewActivity";
	@ViewInject(R.id.rt_cancle_photo)
	private RelativeLayout ib_cancle_photo;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Starting page index: 0 unless processData reads a "position" value from its Bundle, and
	 * updated on every page change.
	 */
	private int position;
	@ViewInject(R.id.viewpager_photo_preview)
	private ViewPager mViewPager;
	private MyViewPagerAdapter mAdapter;
	private AlbumPreviewActivity mAct;
	/** 保存 图片View的 集合 */
	private List<SoftReference<View>> allViews;
	private BitmapCache cache;
	private ZoomImageView photoIv;// 图片View
	protected static final int LOAD_BIG_IMAGEW_SUC = 0x222;// 加载图片成功
	private long uid;// 相册所有者的uid
	protected static final int DELETE_PHOTO_SUCCESS = 1;
	protected static final int DELETE_PHOTO_FAIL = 2;
	/**
	 * Shows the current image view on LOAD_BIG_IMAGEW_SUC and a failure toast on
	 * DELETE_PHOTO_FAIL; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_BIG_IMAGEW_SUC:
					// 显示当前加载成功图片
					photoIv.setVisibility(View.VISIBLE);
					break;
				case DELETE_PHOTO_FAIL:
					T.showShort(mAct, "删除图片失败,请重新再试");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 发送刷新照片的广播
	 */
	private void sendBroadcast() {
		// Receivers of this action can refresh their photo display after a deletion.
		Intent intent = new Intent("com.you.refresh.order.photo");
		sendBroadcast(intent);
	}

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle data = (Bundle) response.getData();
		if (data != null) {
			position = data.getInt("position");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		initData();
	}

	private void isShowDeleteIcon() {
		// The delete control is hidden whenever uid differs from the value returned by
		// MyApplication.instance.getHXUsername().
		if (uid != MyApplication.instance.getHXUsername()) {
			ib_cancle_photo.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化View
	 * 
	 */
	private void initData() {

		cache = new BitmapCache();
		// With no selected images, no adapter is set and no listener is attached, so the pager
		// stays empty.
		if (Bimp.tempSelectBitmap.size() > 0) {
			allViews = new ArrayList<SoftReference<View>>();
			// Creates one placeholder page per image; an image is loaded only once its position is
			// shown through loadImage.
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				View pageView = LayoutInflater.from(this).inflate(R.layout.youwo_activity_photowall_preview_item, null);
				SoftReference<View> softPageView = new SoftReference<View>(pageView);
				allViews.add(softPageView);
			}
			mAdapter = new MyViewPagerAdapter(allViews);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setCurrentItem(position);
			loadImage(position);
			// The title is one-based: position 2 of 5 images shows "3/5".
			tv_title.setText((position + 1) + "/" + allViews.size());
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int Parampos) {
					position = Parampos;
					loadImage(Parampos);
					tv_title.setText((Parampos + 1) + "/" + allViews.size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	/**
	 * 加载大图片
	 */
	private void loadImage(int pos) {
		// Positions outside the image list are ignored.
		if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() <= pos) {
			return;
		}

		if (allViews.get(pos).get() == null) {
			View pageView = LayoutInflater.from(this).inflate(R.layout.youwo_activity_photowall_preview_item, null);
			SoftReference<View> softPageView = new SoftReference<View>(pageView);
			allViews.set(pos, softPageView);
		}
		// photoIv always points at the view of the most recently loaded page, which the handler
		// makes visible.
		photoIv =
				(ZoomImageView) allViews.get(pos).get()
						.findViewById(R.id.id_index_photowall_gallery_item_image_zoom);
		photoIv.setVisibility(View.VISIBLE);
		photoIv.setAdjustViewBounds(false);
		photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		YouwoLoadImageUtils.loadImage(Bimp.tempSelectBitmap.get(pos).imagePath, photoIv, false, 0);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	@OnClick(2131492898)
	public void BackClick(View v) {
		justFinishCurrent();
	}

	/**
	 * 删除当前照片
	 */
	@OnClick(R.id.rt_cancle_photo)
	public void canclePhoto(View v) {
		deletePhoto();
	}

	private void deletePhoto() {
		// 提示用户是否做删除操作
		new ActionSheetDialog(this)
		.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								deleteOnePhoto();
							}
						}).show();
	}

	/**
	 * 删除一张图片
	 */
	private void deleteOnePhoto() {
		// This local shadows the position field, so deleting does not update the stored current
		// page.
		int position = mViewPager.getCurrentItem();
		if (mViewPager != null && allViews.size() > 0) {
			allViews.remove(position);
		}
		Bimp.tempSelectBitmap.remove(position);

		// 当照片移除完了之后，退出
		if (allViews.size() == 0) {
			justFinishCurrent();
		}

		// After a delete, the previous page is shown: deleting index 3 shows index 2, while
		// deleting index 0 stays at 0, which now holds the former second image.
		position -= 1;
		if (position < 0) {
			position = 0;
		}
		loadImage(position);
		// Because getItemPosition returns POSITION_NONE, this refresh makes the pager rebuild
		// every page from the shortened list.
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(position);
		tv_title.setText((position + 1) + "/" + allViews.size());
		// 通知刷新照片
		sendBroadcast();

	}

	/**
	 * ViewPager各页面管理
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		/**
		 * This is the same list object as allViews, so removals in the activity change getCount
		 * directly.
		 */
		private List<SoftReference<View>> mListViews;

		public MyViewPagerAdapter(List<SoftReference<View>> listViews) {
			this.mListViews = listViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager vp = (ViewPager) container;
			View view = (View) object;
			vp.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			if (mListViews.get(position).get() == null) {
				View pageView =
						LayoutInflater.from(mAct).inflate(R.layout.youwo_activity_photowall_preview_item, null);
				SoftReference<View> softPageView = new SoftReference<View>(pageView);
				mListViews.set(position, softPageView);
			}
			// The page goes in at child index 0; the pager matches pages to positions through
			// isViewFromObject, not through child order.
			container.addView(mListViews.get(position).get(), 0);
			return mListViews.get(position).get();
		}

		/**
		 * 刷新ViewPager的时候 使用
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys
			// and recreates the pages after a deletion.
			return POSITION_NONE;// 一定要重写这个函数，目的是刷新viewpager中的内容
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view itself, so identity comparison is enough.
			return arg0 == arg1;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen through justFinishCurrent without calling the superclass method.
		justFinishCurrent();
	}
}
