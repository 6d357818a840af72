/*
 * Pages full-screen through the photo ids passed in the launching intent, keeping a
 * "current/total" title and offering an optional delete. A delete removes the current id from
 * picIDS first, sends the remaining ids as the new picwall through ProtocolSetAccountInfo, and the
 * callback posts the outcome to handler. On success the title is recounted, or the screen finishes
 * once no ids remain. On failure the id is put back. picIDS and position are shared by the page
 * listener, the delete path and the handler. Back and the last-photo deletion both return
 * RESULT_OK with a "picwall" string built from the remaining ids.
 */
package com.zennetra.youwo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.PhotoPreviewAdapter;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolSetAccountInfo;
import com.zennetra.youwo.utils.PictureUtil;
import com.lorletec.ywtx.utils.T;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.kale.activityoptions.transition.TransitionCompat;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;

/**
 * Implements OnDialogDismissListener only so it can be handed to the SweetAlertDialog constructor,
 * and its onDialogDismiss does nothing.
 */
@ContentView(R.layout.youwo_activity_photowall_preview_layout)
public class PhotoPreviewActivity extends TAActivity implements
		SweetAlertDialog.OnDialogDismissListener {

	protected static final int DELETE_PHOTO_SUCCESS = 1;
	protected static final int DELETE_PHOTO_FAIL = 2;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;
	/**
	 * The progress dialog of the delete in flight, which the handler turns into a success message.
	 */
	public SweetAlertDialog sendDialog = null;
	@ViewInject(R.id.viewpager_photo_preview)
	private ViewPager viewpager_photo_preview;
	private PhotoPreviewAdapter mAdapter;

	@ViewInject(R.id.rt_cancle_photo)
	private RelativeLayout ib_cancle_photo;

	/**
	 * Comes from the "ifShowDele" extra and defaults to false, which hides the delete control.
	 */
	private boolean ifShowDele;

	/**
	 * Handed to the adapter, so every add or remove here is followed by notifyDataSetChanged.
	 */
	private ArrayList<String> picIDS;
	private int position;
	private int type;
	private int showUid;
	/**
	 * The network callbacks post here so that dialog, adapter and title changes run on the thread
	 * that created the handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case DELETE_PHOTO_SUCCESS:
				if (sendDialog != null && sendDialog.isShowing()) {
					sendDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					// The success text stays for 1000 ms before the dialog closes.
					sendDialog.setTitleText("删除照片成功").dismissDelay(1000);
				}
				// When the last photo is gone, the screen returns an empty picwall and closes
				// instead of showing an empty pager.
				if (picIDS.size() == 0) {
					Intent intent = new Intent();
					intent.putExtra("picwall",
							PictureUtil.getPicwall(PhotoPreviewActivity.this.picIDS));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					mAdapter.notifyDataSetChanged();
					// Position is re-read from the pager because removing an id shifts the pages.
					// For example, with 2 ids left and the pager on item 1, the title reads "2/2".
					position = viewpager_photo_preview.getCurrentItem();
					mTvTopTitle.setText(position + 1 + "/" + picIDS.size());
				}
				break;
			case DELETE_PHOTO_FAIL:
				// arg1 carries the index the id had before removal, and obj carries the id itself.
				picIDS.add(msg.arg1, (String) msg.obj);
				mAdapter.notifyDataSetChanged();
				T.showShort(PhotoPreviewActivity.this, "删除图片失败,请重新再试");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		mTvTopTitle.setText(getString(R.string.pick_contacts));

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with picIDS. position is the zero-based page to
		// open.
		picIDS = extras.getStringArrayList("picIDS");
		type = extras.getInt("type");
		position = extras.getInt("position");
		showUid = extras.getInt("uid");
		ifShowDele = extras.getBoolean("ifShowDele", false);

		if (ifShowDele) {
			ib_cancle_photo.setVisibility(View.VISIBLE);
		} else {
			ib_cancle_photo.setVisibility(View.GONE);

		}

		initData();
	}

	private void initData() {
		// Keeps the existing adapter if initData runs again.
		if (mAdapter == null) {
			mAdapter = new PhotoPreviewAdapter(this, showUid, type, picIDS);
		}

		viewpager_photo_preview.setAdapter(mAdapter);
		viewpager_photo_preview.setCurrentItem(position);
		viewpager_photo_preview.setOffscreenPageLimit(8);// 预加载8页
		// Adds 1 to the zero-based index, so page 2 of 5 reads "3/5".
		mTvTopTitle.setText(position + 1 + "/" + picIDS.size());
		viewpager_photo_preview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
				mTvTopTitle.setText(arg0 + 1 + "/" + picIDS.size());

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		TransitionCompat.startTransition(this,
				R.layout.youwo_activity_photowall_preview_layout);
	}

	@OnClick(R.id.iv_back)
	public void BackClick(View view) {
		onBackPressed();
	}

	/**
	 * Does not call super, so closing goes through the transition, and the result carries the
	 * possibly shortened id list.
	 */
	@Override
	public void onBackPressed() {
		TransitionCompat.finishAfterTransition(this);
		Intent intent = new Intent();
		intent.putExtra("picwall", PictureUtil.getPicwall(picIDS));
		setResult(RESULT_OK, intent);
	}

	@OnClick(R.id.rt_cancle_photo)
	public void canclePhoto(View view) {
		new ActionSheetDialog(this).builder().setCancelable(true)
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
	 * 删除一张用户照片
	 */
	private void deleteOnePhoto() {
		// Made non-cancelable so the progress dialog stays up until the request answers.
		sendDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE,
				this).setTitleText("删除照片中...");
		sendDialog.setCancelable(false);
		if (!sendDialog.isShowing())
			sendDialog.show();

		sendNewPhotoWallID();

	}

	private void sendNewPhotoWallID() {
		// The index is captured before removal, so the failure path can reinsert the id where it
		// was even if the user pages away meanwhile.
		final int index = position;
		// Removed before sending, so the picwall sent to the server already lacks this photo.
		final String temp = picIDS.remove(position);
		// Only the picwall argument is filled in.
		ProtocolSetAccountInfo.Send(null, null, null, null, null, null,
				PictureUtil.getPicwall(picIDS),
				null, null, null, null, null, null, new PhpHttpBuild.PHPCallBack() {
					@Override
					public <T> void onSuccess(T classvalue) {
						handler.sendEmptyMessage(DELETE_PHOTO_SUCCESS);

					}

					@Override
					public void onFailure(int errocode, String msg) {
						if (sendDialog.isShowing())
							sendDialog.dismiss();
						// On failure the id is put back at its old index.
						handler.obtainMessage(DELETE_PHOTO_FAIL, index, 0, temp).sendToTarget();

					}

				});

	}

	@Override
	public void onDialogDismiss() {

	}

	/**
	 * Starts the preview with a scene transition from the given view to the pager.
	 */
	public static void launch(Activity activity, Intent intent, View view) {
		ActivityOptionsCompatICS compat = ActivityOptionsCompatICS
				.makeSceneTransitionAnimation(activity, view,
						R.id.viewpager_photo_preview);
		ActivityCompatICS.startActivity(activity, intent, compat.toBundle());
	}
}
