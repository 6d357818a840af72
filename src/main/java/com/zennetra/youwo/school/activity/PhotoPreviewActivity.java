/*
 * Shows a swipeable full-screen preview of a set of photos, one page per photo, where the viewer
 * can delete the current photo if the photo wall's uid matches the signed-in user, or otherwise
 * save it to storage. processData reads the photo list from the response bundle. That list comes
 * either as ready URL lists or as photo wall IDs plus a uid, from which full-size and small URLs
 * are built. onCreate builds the pages unless processData flagged the data as missing. Each shown
 * page displays its small image with a spinner until the handler swaps in the full image. Deleting
 * sends the remaining IDs to the server; on success, closing the progress dialog calls
 * onDialogDismiss, which removes the page, rebuilds the pager and broadcasts a refresh.
 */
package com.zennetra.youwo.school.activity;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UpdatePhotoWallBean;
import com.zennetra.youwo.school.dialog.YWLoadingDialog;
import com.zennetra.youwo.school.interfaces.ILoadFinishedListener;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.mylistener.PreviewHeadeImageListener;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.hx.chat.utils.CommonUtils;
import com.lorletec.ywtx.picture.view.ZoomImageView;
import com.lorletec.ywtx.utils.T;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.youwo_activity_photowall_preview_layout)
public class PhotoPreviewActivity extends TAActivity implements WDProgressDialog.OnDialogDismissListener, PreviewHeadeImageListener {

	@ViewInject(R.id.viewpager_photo_preview)
	private ViewPager viewpager_photo_preview;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.rt_cancle_photo)
	private RelativeLayout ib_cancle_photo;
	@ViewInject(R.id.rt_save_photo)
	private RelativeLayout rt_save_photo;

	protected static final int LOAD_BIG_IMAGEW_SUC = 546;

	/**
	 * Index of the current page, kept in step with the pager and read by onDialogDismiss to know
	 * which entry to remove.
	 */
	private int position;

	/**
	 * Soft references let idle pages be reclaimed under memory pressure, so loadImage and the
	 * adapter re-inflate a page whose reference was cleared.
	 */
	private List<SoftReference<View>> allViews;

	private MyViewPagerAdapter mAdapter;

	private ProgressBar pb_loading;

	protected static final int DELETE_PHOTO_SUCCESS = 0x01;
	protected static final int DELETE_PHOTO_FAIL = 0x02;

	private ZoomImageView photoIv;
	private ImageView smallPhoto;

	private long uid;
	private long[] imageIDs;
	/**
	 * Starts as the same array as imageIDs and is replaced by the server's reply after a
	 * successful delete; loadImage bounds its index by this array's length.
	 */
	private long[] oldPic;
	private long[] newPic;

	/**
	 * Created during field initialisation, so it binds to the looper of the thread constructing
	 * the activity, and request and image-load callbacks change views only through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELETE_PHOTO_SUCCESS:
				// The dialog still has this activity as its dismiss listener, so closing it runs
				// onDialogDismiss, which drops the deleted page.
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.dismissWithSuccess("删除照片成功", 1000);
				}
				break;
			case DELETE_PHOTO_FAIL:
				// The photo is kept, so the dialog closes without onDialogDismiss removing its page.
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.setOnDismissListener(null);
					sendDialog.dismiss();
				}
				T.showShort(PhotoPreviewActivity.this, "删除图片失败,请重新再试");
				break;
			// msg.obj is the page whose full image finished loading. The save button appears only
			// while the delete button is hidden, meaning the photos belong to someone else.
			case LOAD_BIG_IMAGEW_SUC:
				View page = (View) msg.obj;
				page.findViewById(R.id.id_index_photowall_gallery_item_image_zoom).setVisibility(View.VISIBLE);
				page.findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
				page.findViewById(R.id.iv_small_image).setVisibility(View.INVISIBLE);
				if (ib_cancle_photo.getVisibility() != View.VISIBLE) {
					rt_save_photo.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};;

	public WDProgressDialog sendDialog = null;

	private PhotoPreviewActivity mAct;

	private ArrayList<String> bigImgs = null;
	private ArrayList<String> smallImgs = null;

	/**
	 * Set when the response or its bundle is null, so onCreate skips building pages.
	 */
	private boolean isNull = false;

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		if (response == null) {
			isNull = true;
		} else {
			Bundle bundle = (Bundle) response.getData();
			if (bundle == null) {
				isNull = true;
				back();
			} else {
				bigImgs = bundle.getStringArrayList("bigImgs");
				smallImgs = bundle.getStringArrayList("smallImgs");
				position = bundle.getInt("position");
				// With ready URL lists, the ID array is only sized to the URL count, its entries
				// stay zero and uid is not read.
				if (bigImgs != null) {
					imageIDs = new long[bigImgs.size()];
					oldPic = imageIDs;
				} else {
					imageIDs = bundle.getLongArray("photoWallIDs");
					position = bundle.getInt("position");
					uid = bundle.getLong("uid");
					oldPic = imageIDs;
				}
				// This order is needed: both builders test bigImgs == null and the second one
				// fills bigImgs, so if they were swapped, smallImgs would stay null.
				getAllBitImgPaths();
				getAllSmallImgPaths();
			}
		}
	}

	/**
	 * Fills bigImgs with one full-size photo wall URL per ID for uid, only when the bundle carried
	 * no URL list.
	 */
	private void getAllSmallImgPaths() {
		if (bigImgs == null) {
			bigImgs = new ArrayList<String>();
			for (long pic : oldPic) {
				String imgUrl = UpLoadingUtils.getBigPhotoWallUrl(uid, pic);
				bigImgs.add(imgUrl);
			}
		}
	}

	/**
	 * Fills smallImgs, the URLs loadImage puts in the small image view, with one URL per ID, only
	 * when no URL list came in the bundle.
	 */
	private void getAllBitImgPaths() {
		if (bigImgs == null) {
			smallImgs = new ArrayList<String>();
			for (long pic : oldPic) {
				String imgUrl = UpLoadingUtils.getPhotoWallUrl(uid, pic);
				smallImgs.add(imgUrl);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		if (!isNull) {
			initData();
			isShowDeleteIcon();
		}
	}

	/**
	 * 是否显示删除图标
	 * */
	private void isShowDeleteIcon() {
		// The delete button shows only when uid equals the number returned by getHXUsername; a
		// hidden delete button is also what makes the save button appear later.
		if (uid != MyApplication.instance.getHXUsername()) {
			ib_cancle_photo.setVisibility(View.GONE);
		} else {
			ib_cancle_photo.setVisibility(View.VISIBLE);
		}
	}

	private YWLoadingDialog mSaveDialog=null;

	/**
	 * 加载图片
	 * */
	private void loadImage(int position) {
		// The views found here are stored in fields, so those fields always point at the last page
		// loaded, not necessarily the page on screen.
		if (oldPic != null && oldPic.length > position) {
			if (allViews.get(position).get() == null) {
				View pageView = LayoutInflater.from(PhotoPreviewActivity.this).inflate(R.layout.youwo_activity_photowall_preview_item, null);
				SoftReference<View> softPageView = new SoftReference<View>(pageView);
				allViews.set(position, softPageView);
			}
			photoIv = (ZoomImageView) allViews.get(position).get().findViewById(R.id.id_index_photowall_gallery_item_image_zoom);
			smallPhoto = (ImageView) allViews.get(position).get().findViewById(R.id.iv_small_image);
			pb_loading = (ProgressBar) allViews.get(position).get().findViewById(R.id.pb_loading);
			photoIv.setPreviewHeadeImageListener(this);
			// A cached full bitmap is shown at once; otherwise the small image and a spinner stay
			// up until the full load finishes.
			if (YouwoLoadImageUtils.isExitBitmap(bigImgs.get(position))) {
				photoIv.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.INVISIBLE);
				smallPhoto.setVisibility(View.INVISIBLE);
			} else {
				photoIv.setVisibility(View.INVISIBLE);
				pb_loading.setVisibility(View.VISIBLE);
				smallPhoto.setVisibility(View.VISIBLE);

				String smallUrl = smallImgs.get(position);
				YouwoLoadImageUtils.loadImage(smallUrl, smallPhoto, true, -1);
				
			}
			final View page = allViews.get(position).get();
			// The full image is requested in both cases, and its finish callback hands this exact
			// page to the handler so the visibility changes apply to the right page.
			YouwoLoadImageUtils.loadBigImage(photoIv,bigImgs.get(position),new ILoadFinishedListener() {
				
				@Override
				public void onFinish() {
					handler.obtainMessage(LOAD_BIG_IMAGEW_SUC, page).sendToTarget();
				}
			});
		}
	}

	private void initData() {
		// An empty ID array leaves allViews and mAdapter null and shows no pages.
		if (imageIDs.length > 0) {
			allViews = new ArrayList<SoftReference<View>>();
			for (int i = 0; i < imageIDs.length; i++) {
				View pageView = LayoutInflater.from(PhotoPreviewActivity.this).inflate(R.layout.youwo_activity_photowall_preview_item, null);
				SoftReference<View> softPageView = new SoftReference<View>(pageView);
				allViews.add(softPageView);
			}
			mAdapter = new MyViewPagerAdapter(allViews);
			viewpager_photo_preview.setAdapter(mAdapter);
			viewpager_photo_preview.setCurrentItem(position);

			loadImage(position);
			// The title is one-based, so index 2 of 5 pages reads "3/5".
			tv_title.setText(position + 1 + "/" + allViews.size());
			viewpager_photo_preview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					PhotoPreviewActivity.this.position = position;
					loadImage(position);
					tv_title.setText(position + 1 + "/" + allViews.size());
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

	@OnClick(R.id.iv_back)
	public void BackClick(View v) {
		back();
	};

	@OnClick(R.id.rt_cancle_photo)
	public void canclePhoto(View v) {
		deletePhoto();
	}

	
	@OnClick(R.id.rt_save_photo)
	public void savePhotoClick(View v){
		// 保存照片
		if (!CommonUtils.isExitsSdcard()) {
			return;
		}
		final String url = bigImgs.get(viewpager_photo_preview.getCurrentItem());
		mSaveDialog=new YWLoadingDialog(this, "保存中");
		mSaveDialog.show();
		// The copy runs off the UI thread, and the dialog is closed back on the UI thread via
		// runOnUiThread with a success or failure text.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final boolean isSave=YouwoLoadImageUtils.copyFile(url, mAct);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (isSave) {
							mSaveDialog.dismissSuc("保存成功");
						}else{
							mSaveDialog.dismissFail("保存失败");
						}
					}
				});
			}
		}).start();
	}
	
	
	/**
	 * 删除照片
	 * */
	private void deletePhoto(){
		// The delete starts only once the single red sheet item is chosen; cancelling or touching
		// outside does nothing.
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				deleteOnePhoto();
			}
		}).show();;
	}

	/**
	 * 删除当前照片
	 * */
	private void deleteOnePhoto() {

		// Passing this activity as the dismiss listener ties closing the dialog to
		// onDialogDismiss; setBackDismiss(false) keeps the back key from closing it mid-request.
		sendDialog = WDProgressDialog.getProgress(this, "删除照片中...", this);
		sendDialog.setBackDismiss(false);
		if (!sendDialog.isShowing()) {
			sendDialog.show();
		}
		position = viewpager_photo_preview.getCurrentItem();
		// The kept IDs are compared by value: for oldPic {11, 22, 33} at position 1, newPic
		// becomes {11, 33}. With one photo, an empty array is sent.
		newPic = new long[oldPic.length - 1];
		if (newPic.length != 0) {
			int temp = 0;
			for (int i = 0; i < oldPic.length; i++) {
				if (oldPic[i] != oldPic[position]) {
					newPic[temp] = oldPic[i];
					temp++;
				}
			}
		}
		sendNewPhotoWallID();
	}

	private void sendNewPhotoWallID() {
		TARequest request = new TARequest();
		UpdatePhotoWallBean updatePhotoWallBean = new UpdatePhotoWallBean(uid, newPic);
		request.setData(updatePhotoWallBean);
		// On success the server's reply becomes oldPic; both outcomes are posted to the handler
		// instead of touching the dialog here.
		doCommand(getString(R.string.GetPhotoWallInfoCommand), request, new TAIResponseListener() {

			@Override
			public void onSuccess(TAResponse response) {
				oldPic = (long[]) response.getData();
				handler.sendEmptyMessage(DELETE_PHOTO_SUCCESS);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onRuning(TAResponse response) {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(TAResponse response) {
				handler.sendEmptyMessage(DELETE_PHOTO_FAIL);
			}
		});
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * The list is the activity's allViews itself, so removals in onDialogDismiss change it
		 * too; that is why a fresh adapter is set after each delete.
		 */
		private List<SoftReference<View>> mListViews = null;

		public MyViewPagerAdapter(List<SoftReference<View>> views) {
			mListViews = views;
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
				View pageView = LayoutInflater.from(PhotoPreviewActivity.this).inflate(R.layout.youwo_activity_photowall_preview_item, null);
				SoftReference<View> softPageView = new SoftReference<View>(pageView);
				mListViews.set(position, softPageView);
			}
			// Pages are added at child index 0; the pager matches them to positions through
			// isViewFromObject, not by child order.
			container.addView(mListViews.get(position).get(), 0);
			return mListViews.get(position).get();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every existing page as gone when the data
			// changes, so all pages are re-instantiated.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 发送广播
	 * */

	private void sendBroadcast() {
		Intent intent = new Intent("com.youwo.refresh.my.photo");
		sendBroadcast(intent);
	}

	@Override
	public void onDialogDismiss() {
		// With two pages and the second on screen, position is 1 and size is 2, so the else branch
		// removes index 1 from the three parallel lists.
		if (allViews != null && allViews.size() == position && position == 1) {
			allViews.remove(position - 1);
			bigImgs.remove(position - 1);
			smallImgs.remove(position - 1);
		} else {
			allViews.remove(position);
			bigImgs.remove(position);
			smallImgs.remove(position);
		}
		if (allViews.size() == 0 && allViews == null) {
			back();
		} else if (allViews.size() == 0) {
			tv_title.setVisibility(View.INVISIBLE);
			back();
		} else {
			mAdapter = new MyViewPagerAdapter(allViews);
			viewpager_photo_preview.setAdapter(mAdapter);

			// The new selection uses the post-removal size: deleting index 1 of 3 leaves size 2,
			// so position equals size - 1 and page 0 is selected. Deleting index 2 of 3 asks for
			// item 2, which ViewPager clamps to the last page.
			if (position == 0) {
				viewpager_photo_preview.setCurrentItem(0);
			} else if (position == allViews.size() - 1) {
				viewpager_photo_preview.setCurrentItem(position - 1);
			} else {
				viewpager_photo_preview.setCurrentItem(position);
			}

			loadImage(viewpager_photo_preview.getCurrentItem());
			tv_title.setText(viewpager_photo_preview.getCurrentItem() + 1 + "/" + allViews.size());
		}
		// The broadcast is sent after the deleted page has been removed, including when the screen
		// is closing.
		sendBroadcast();
	}

	@Override
	public void backHomePager() {
		back();
	}

	// ---- For the older version's order screen (com.zennetra.youwo.activity.OrderDetialActivity) ----

	/** Opens the preview with the picture pager as the shared element of the transition from view. */
	public static void launch(Activity activity, Intent intent, View view) {
		// The view passed in is paired with the pager's id as the shared element, and the options
		// bundle is handed to the compat start call.
		ActivityOptionsCompatICS compat = ActivityOptionsCompatICS.makeSceneTransitionAnimation(activity, view,
				R.id.viewpager_photo_preview);
		ActivityCompatICS.startActivity(activity, intent, compat.toBundle());
	}
}
