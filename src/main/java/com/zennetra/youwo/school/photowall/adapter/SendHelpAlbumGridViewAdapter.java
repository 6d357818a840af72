/*
 * Fills a photo-picker grid from a list of image items. Items found in the selected list get a
 * check and a number taken from the activity's positionRecords, and a camera-type item is drawn as
 * a plain centred cell with no number. Thumbnails load through a BitmapCache whose callback draws
 * a bitmap only into an ImageView still tagged with the requested path. Toggle taps are forwarded,
 * with position, checked state and number button, to the listener set through
 * setOnItemClickListener. Selection itself lives in the caller's lists, and new checks and tints
 * appear only when cells are redrawn.
 */
package com.zennetra.youwo.school.photowall.adapter;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.photowall.activity.SendHelpAlbumActivity;
import com.zennetra.youwo.school.photowall.utils.BitmapCache;
import com.zennetra.youwo.school.photowall.utils.ImageItem;

import java.util.List;

public class SendHelpAlbumGridViewAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    private List<ImageItem> dataList;
    /**
     * Shared with the caller; getView only reads it to decide checks, numbers and the limit tint.
     */
    private List<ImageItem> selectedDataList;
    /**
     * Filled from the default display in the constructor and used by dipToPx.
     */
    private DisplayMetrics dm;
    private SendHelpAlbumActivity mAct;
    private int maxCount = 4;

    public SendHelpAlbumGridViewAdapter(SendHelpAlbumActivity act,
                                        List<ImageItem> dataList, List<ImageItem> selectedDataList) {
        mAct = act;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
        dm = new DisplayMetrics();
        mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /** The most pictures the caller takes; past it unselected cells are tinted. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each grid cell is inflated once and then reused. The holder keeps the image view's
        // original layout params so that picture cells can restore them after a camera cell
        // replaced them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater
                    .from(mAct)
                    .inflate(
                            R.layout.send_help_plugin_camera_select_imageview,
                            parent, false);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.image_view);
            viewHolder.imageParams = viewHolder.imageView.getLayoutParams();
            viewHolder.toggleButton = (ToggleButton) convertView
                    .findViewById(R.id.toggle_button);
            viewHolder.choosetoggle = (Button) convertView
                    .findViewById(R.id.choosedbt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = dataList.get(position);
        String path = "camera_default";
        if (null != dataList && dataList.size() > position) {
            path = dataList.get(position).imagePath;
        }
        // Clearing the image tag makes any load still pending for a picture this cell used to show
        // fail the tag check in showPicture, so that bitmap is dropped.
        if (item.itemType == ImageItem.ITEM_TYPE_CAMERA_TYPE) {
            viewHolder.imageView.setTag(null);
            viewHolder.imageView.setImageResource(R.drawable.nim_bg_transparent);
            viewHolder.toggleButton.setChecked(false);
            viewHolder.choosetoggle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewHolder.imageView.setLayoutParams(params);
            viewHolder.imageView.setAdjustViewBounds(true);
            // The camera cell keeps a click listener too, so tapping it also reaches onItemClick
            // with its position.
            viewHolder.toggleButton.setTag(position);
            viewHolder.toggleButton
                    .setOnClickListener(new ToggleClickListener(
                            viewHolder.choosetoggle));
        } else {
            // Restores the params, bounds and scale type, because the recycled cell may last have
            // been a camera cell.
            viewHolder.imageView.setLayoutParams(viewHolder.imageParams);
            viewHolder.imageView.setAdjustViewBounds(false);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (path == null || path.contains("camera_default")) {
                viewHolder.imageView.setImageResource(R.drawable.photo_default);
            } else {
                // The gallery thumbnail is used when it can be read; otherwise the picture itself,
                // decoded small. A recycled cell shows only the picture it was last asked for.
                viewHolder.imageView.setTag(item.imagePath);
                bitmapCache.displayBmp(viewHolder.imageView, item.thumbnailPath, item.imagePath, showPicture);
            }

            viewHolder.toggleButton.setTag(position);
            viewHolder.choosetoggle.setTag(position);
            viewHolder.toggleButton
                    .setOnClickListener(new ToggleClickListener(
                            viewHolder.choosetoggle));
            // contains relies on ImageItem equality. The number shown comes from the activity's
            // positionRecords at this position, so the caller must keep it in step with
            // selectedDataList.
            if (selectedDataList.contains(dataList.get(position))) {
                viewHolder.toggleButton.setChecked(true);
                viewHolder.toggleButton.setBackgroundColor(mAct
                        .getResources().getColor(R.color.transparent));
                viewHolder.choosetoggle.setText("" + String.valueOf(mAct.positionRecords.get(position)));
                viewHolder.choosetoggle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.toggleButton.setChecked(false);
                // Once maxCount items are selected, unselected cells get a tinted background to mark
                // the limit.
                if (selectedDataList.size() >= maxCount) {
                    viewHolder.toggleButton.setBackgroundColor(mAct
                            .getResources().getColor(
                                    R.color.send_help_album_toggle_bg));
                } else {
                    viewHolder.toggleButton.setBackgroundColor(mAct
                            .getResources().getColor(R.color.transparent));
                }
                viewHolder.choosetoggle.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * One cache per adapter, created with the instance and therefore ready before any cell is
     * drawn.
     */
    private final BitmapCache bitmapCache = new BitmapCache();

    private final BitmapCache.ImageCallback showPicture = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            // params[0] must equal the view's current tag, which getView set to the requested
            // path, so a bitmap that arrives after the cell was reused for another picture is not
            // shown.
            if (params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    private class ViewHolder {
        public ImageView imageView;
        public ViewGroup.LayoutParams imageParams;
        public ToggleButton toggleButton;
        public Button choosetoggle;
    }

    /**
     * Rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5, which is 5 px.
     */
    public int dipToPx(int dip) {
        return (int) (dip * dm.density + 0.5f);
    }

    /**
     * Carries the cell's number button so that the listener can show or hide it.
     */
    private class ToggleClickListener implements View.OnClickListener {
        Button chooseBt;

        public ToggleClickListener(Button choosebt) {
            this.chooseBt = choosebt;
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag set in getView, and the checked state is the
            // toggle's state after the tap.
            if (view instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) view;
                int position = (Integer) toggleButton.getTag();
                // The tap is dropped when no listener is set or when the position is past the end
                // of the list.
                if (dataList != null && mOnItemClickListener != null
                        && position < dataList.size()) {
                    mOnItemClickListener.onItemClick(toggleButton, position,
                            toggleButton.isChecked(), chooseBt);
                }
            }
        }

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Receives the toggle, its position, its checked state after the tap and the cell's number
     * button.
     */
    public interface OnItemClickListener {
        public void onItemClick(ToggleButton view, int position,
                                 boolean isChecked, Button choosedbt);
    }
}
