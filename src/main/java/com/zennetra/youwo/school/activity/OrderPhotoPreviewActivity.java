/*
 * Previews a user's photo wall as swipeable pages built from the photo IDs in the response bundle,
 * with a "current/total" title and a delete action shown only to the wall's owner. processData
 * stores the IDs, the start index and the owner uid, and it has to run before onCreate because
 * initData and isShowDeleteIcon read them. loadImage registers this activity as the
 * PreviewHeadeImageListener of the current page's ZoomImageView, which can close the screen
 * through backHomePager. Deleting runs from the action sheet to deleteOnePhoto, which shows a
 * progress dialog, and then to onDialogDismiss, which removes the page, re-points the pager and
 * broadcasts a refresh. The fields position, allViews and oldPic carry state between these steps.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.mylistener.PreviewHeadeImageListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.picture.view.ZoomImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.youwo_activity_photowall_preview_layout)
public class OrderPhotoPreviewActivity extends TAActivity implements
        WDProgressDialog.OnDialogDismissListener, PreviewHeadeImageListener {

    protected static final int DELETE_PHOTO_FAIL = 2;

    protected static final int DELETE_PHOTO_SUCCESS = 1;

    protected static final int LOAD_BIG_IMAGEW_SUC = 546;

    /**
     * Progress dialog shown while a photo is deleted; its dismissal drives onDialogDismiss.
     */
    public WDProgressDialog sendDialog = null;

    private int position;

    @ViewInject(R.id.viewpager_photo_preview)
    private ViewPager viewpager_photo_preview;

    private List<SoftReference<View>> allViews;
    private MyViewPagerAdapter mAdapter;
    private ZoomImageView photoIv;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.rt_cancle_photo)
    private RelativeLayout ib_cancle_photo;

    /**
     * Photo IDs as received; oldPic refers to this same array, and newPic holds the IDs left after
     * a delete.
     */
    private long[] imageIDs;
    private long[] newPic;
    private long[] oldPic;
    /**
     * Owner of the wall, compared with the current user to decide whether deletion is offered.
     */
    private long uid;


    private void sendBroadcast() {
        // Custom broadcast action sent after a delete so any registered receiver can reload its
        // photos.
        Intent intent = new Intent("com.youwo.refresh.my.photo");// 发送一个自定义广播
        sendBroadcast(intent);
    }


    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        Bundle data = (Bundle) response.getData();
        imageIDs = data.getLongArray("photoWallIDs");
        position = data.getInt("position");
        uid = data.getLong("uid");
        // Plain assignment, so oldPic and imageIDs are one and the same array.
        oldPic = imageIDs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        isShowDeleteIcon();
    }

    private void isShowDeleteIcon() {
        // The delete control stays visible only when the wall's uid equals the value returned by
        // MyApplication.instance.getHXUsername().
        if (uid != MyApplication.instance.getHXUsername()) {
            ib_cancle_photo.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // No IDs means no pages, no adapter and no page listener; allViews then stays null.
        if (imageIDs.length > 0) {
            allViews = new ArrayList<SoftReference<View>>();
            for (int i = 0; i < imageIDs.length; i++) {
                View pageView = LayoutInflater.from(this).inflate(
                        R.layout.youwo_activity_photowall_preview_item, null);
                SoftReference<View> softPageView = new SoftReference<View>(
                        pageView);
                allViews.add(softPageView);
            }
            mAdapter = new MyViewPagerAdapter(allViews);
            viewpager_photo_preview.setAdapter(mAdapter);
            // The first page is loaded by hand because the listener is registered only after the
            // starting item is set.
            viewpager_photo_preview.setCurrentItem(position);
            loadImage(position);
            tv_title.setText((position + 1) + "/" + allViews.size());
            viewpager_photo_preview
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageSelected(int arg0) {
                            // Keeping position current matters beyond the title, since
                            // deleteOnePhoto and onDialogDismiss both act on it.
                            position = arg0;
                            loadImage(arg0);
                            tv_title.setText((arg0 + 1) + "/"
                                    + allViews.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
        }
    }


    private void loadImage(int position) {
        // Guarded by oldPic's length, so an index past the last ID does nothing.
        if (oldPic != null && oldPic.length > position) {
            // A page reclaimed by the collector is re-inflated into the same slot before its image
            // view is looked up.
            if (allViews.get(position).get() == null) {
                View pageView = LayoutInflater.from(this).inflate(
                        R.layout.order_photo_preview_item, null);
                SoftReference<View> softPageView = new SoftReference<View>(
                        pageView);
                allViews.set(position, softPageView);
            }
            photoIv = (ZoomImageView) allViews.get(position).get()
                    .findViewById(R.id.id_index_photowall_gallery_item_image_zoom);
            // Only the current page's ZoomImageView is given this listener, and its callbacks
            // reach backHomePager.
            photoIv.setPreviewHeadeImageListener(this);

        }

    }

    /**
     * Pager adapter that shares the activity's soft-reference list and returns each page view as
     * its own key object.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<SoftReference<View>> mListViews;

        public MyViewPagerAdapter(List<SoftReference<View>> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cleared slot is refilled before the view is added, so the pager is handed a live
            // view.
            if (mListViews.get(position).get() == null) {
                View pageView = LayoutInflater.from(OrderPhotoPreviewActivity.this).inflate(
                        R.layout.youwo_activity_photowall_preview_item, null);
                SoftReference<View> softPageView = new SoftReference<View>(
                        pageView);
                mListViews.set(position, softPageView);
            }

            container.addView(mListViews.get(position).get(), 0);
            return mListViews.get(position).get();

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on a data change; after a delete
            // the activity installs a new adapter instead.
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

    @OnClick(R.id.rl_back)
    public void BackClick(View v) {
        back();
    }

    /**
     * Tapping the delete control opens the confirmation sheet rather than deleting at once.
     */
    @OnClick(R.id.rt_cancle_photo)
    public void canclePhoto(View v) {
        deletePhoto();
    }

    private void deletePhoto() {

        // The sheet has one red item whose click starts the delete; cancelling or tapping outside
        // closes it with no action.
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

    private void deleteOnePhoto() {
        // This activity is passed as the dismiss listener, so closing the dialog runs
        // onDialogDismiss, where the page is actually removed.
        sendDialog = WDProgressDialog.getProgress(
                OrderPhotoPreviewActivity.this, "删除照片中...", this);
        sendDialog.setBackDismiss(false);
        if (!sendDialog.isShowing()) {
            sendDialog.show();
        }
        // newPic is one shorter than oldPic and receives, in order, every ID that differs from the
        // one at position: with oldPic 11, 22, 33 and position 1 it becomes 11, 33. With a single
        // photo it is empty and the copy is skipped.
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
    }

    @Override
    public void onDialogDismiss() {
        // Normally the page at position is removed; the branch for a list of exactly one page with
        // position 1 removes index 0 instead. Example: five pages at position 3 leave four, with
        // the old index 4 now at 3.
        if (allViews != null && allViews.size() == position && position == 1) {
            allViews.remove(position - 1);
        } else {
            allViews.remove(position);
        }
        if (allViews.size() == 0 && allViews == null) {
            back();
        } else if (allViews.size() == 0) {
            tv_title.setVisibility(View.INVISIBLE);
            back();
        } else {
            // A new adapter over the shortened list makes the pager drop its old pages and build
            // them again.
            mAdapter = new MyViewPagerAdapter(allViews);
            viewpager_photo_preview.setAdapter(mAdapter);
            // Picks a neighbour after removal. Position 0 stays at item 0, the new last index goes
            // to position-1, and any other index stays at position, where the following photo now
            // sits. Example: delete index 2 of 5, then item 2 of 4 is shown. ViewPager clamps an
            // out-of-range item.
            if (position == 0) {
                viewpager_photo_preview.setCurrentItem(0);
            } else if (position == allViews.size() - 1) {
                viewpager_photo_preview.setCurrentItem(position - 1);
            } else {
                viewpager_photo_preview.setCurrentItem(position);
            }
            // The image and the title follow the item the pager actually settled on, which can
            // differ from position after clamping.
            loadImage(viewpager_photo_preview.getCurrentItem());
            tv_title.setText((viewpager_photo_preview.getCurrentItem() + 1)
                    + "/" + allViews.size());

        }
        // The refresh broadcast goes out after every dismissal, including when the screen is
        // closing.
        sendBroadcast();
    }

    @Override
    public void backHomePager() {
        back();
    }

}
