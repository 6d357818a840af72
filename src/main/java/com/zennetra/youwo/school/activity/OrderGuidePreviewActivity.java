/*
 * Shows a swipeable full-screen preview of bitmaps that arrive in the response bundle under
 * "mbBitmaps", opening at the bundled "position" and titling each page as "current/total".
 * processData has to fill mbBitmaps before onCreate runs, because initData reads its size without
 * a null check. initData inflates one page view per bitmap and keeps each behind a SoftReference,
 * so both loadImage and the adapter re-inflate a page the collector has cleared. A page gets its
 * bitmap only in loadImage, which runs once at start-up for the starting page and again on every
 * page change.
 */
package com.zennetra.youwo.school.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.picture.view.ZoomImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.album_preview_act)
public class OrderGuidePreviewActivity extends TAActivity {

    private static final String TAG = "AlbumPreviewActivity";

    protected static final int DELETE_PHOTO_FAIL = 2;
    protected static final int DELETE_PHOTO_SUCCESS = 1;
    protected static final int LOAD_BIG_IMAGEW_SUC = 546;

    private int position;

    @ViewInject(R.id.viewpager_photo_preview)
    private ViewPager mViewPager;

    private List<SoftReference<View>> allViews;
    private MyViewPagerAdapter mAdapter;
    private ZoomImageView photoIv;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private OrderGuidePreviewActivity mAct;

    @ViewInject(R.id.rt_cancle_photo)
    private RelativeLayout ib_cancle_photo;

    private ArrayList<Bitmap> mbBitmaps;

    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        // Without a bundle the fields keep their defaults: position 0 and mbBitmaps null.
        Bundle data = (Bundle) response.getData();
        if (data != null) {
            // The list is read back as a Serializable and cast unchecked to ArrayList<Bitmap>.
            mbBitmaps = (ArrayList<Bitmap>) data
                    .getSerializable("mbBitmaps");
            position = data.getInt("position");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        initData();
        isShowDeleteIcon();
    }

    /**
     * The delete control is hidden unconditionally here, so this screen can only preview.
     */
    private void isShowDeleteIcon() {
        ib_cancle_photo.setVisibility(View.GONE);
    }

    private void initData() {

        // With an empty list nothing is built: the pager gets no adapter and no page listener, and
        // allViews stays null.
        if (mbBitmaps.size() > 0) {
            allViews = new ArrayList<SoftReference<View>>();
            for (int i = 0; i < mbBitmaps.size(); i++) {
                // Pages are inflated with a null parent because the adapter attaches them to the
                // pager itself in instantiateItem.
                View pageView = LayoutInflater.from(this).inflate(
                        R.layout.youwo_activity_photowall_preview_item, null);
                SoftReference<View> softPageView = new SoftReference<View>(
                        pageView);
                allViews.add(softPageView);
            }

            mAdapter = new MyViewPagerAdapter(allViews);
            mViewPager.setAdapter(mAdapter);
            // The first page is loaded by hand because the page listener is registered only after
            // the starting item is set, so it cannot report this selection.
            mViewPager.setCurrentItem(position);
            loadImage(position);
            // The title is 1-based: position 2 of five bitmaps shows "3/5".
            tv_title.setText((position + 1) + "/" + allViews.size());
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The parameter shadows the field, so the outer instance is named to keep the
                    // stored position current.
                    OrderGuidePreviewActivity.this.position = position;
                    loadImage(position);
                    tv_title.setText((position + 1) + "/" + allViews.size());

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

    }

    private void loadImage(int position) {
        // An index past the end of the bitmap list is ignored rather than read.
        if (mbBitmaps != null && mbBitmaps.size() > position) {
            // If the collector cleared this page's view, a fresh one is inflated and stored in the
            // same slot the adapter reads.
            if (allViews.get(position).get() == null) {
                View pageView = LayoutInflater.from(this).inflate(
                        R.layout.youwo_activity_photowall_preview_item, null);
                SoftReference<View> softPageView = new SoftReference<View>(
                        pageView);
                allViews.set(position, softPageView);
            }
            photoIv = (ZoomImageView) allViews.get(position).get()
                    .findViewById(R.id.id_index_photowall_gallery_item_image_zoom);
            photoIv.setVisibility(View.VISIBLE);
            photoIv.setAdjustViewBounds(false);
            // CENTER_CROP fills the view and crops the overflow, and with bounds adjustment off
            // the view keeps its layout size.
            photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoIv.setImageBitmap(mbBitmaps.get(position));

        }

    }

    @OnClick(R.id.rl_back)
    public void BackClick(View v) {
        // The title-bar back button and the system back key both end in the framework's back().
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Pager adapter over the activity's list of soft page views; the list is held by reference,
     * not copied, so slots replaced by loadImage are seen here too.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<SoftReference<View>> mListViews;

        public MyViewPagerAdapter(List<SoftReference<View>> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so removing it from the pager is all the
            // teardown needed.
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cleared reference is refilled from the activity's inflater before the view is
            // added to the container.
            if (mListViews.get(position).get() == null) {
                View pageView = LayoutInflater.from(
                        mAct).inflate(
                        R.layout.youwo_activity_photowall_preview_item, null);
                SoftReference<View> softPageView = new SoftReference<View>(
                        pageView);
                mListViews.set(position, softPageView);
            }

            // The same view is added and returned, which is what isViewFromObject compares by
            // identity.
            container.addView(mListViews.get(position).get(), 0);
            return mListViews.get(position).get();

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page whenever the data
            // set is reported as changed.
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

}
