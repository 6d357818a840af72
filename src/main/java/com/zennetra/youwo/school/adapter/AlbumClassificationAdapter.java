/*
 * Binds album buckets to list rows, showing each bucket's name, picture count and a cover
 * thumbnail loaded through a BitmapCache. The first row stands for all pictures and takes its
 * cover from the second bucket, so the list needs at least two buckets. Every bucket used for a
 * cover needs a non-empty image list. Thumbnails arrive through one shared callback that checks
 * the view's tag before drawing.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.photowall.utils.BitmapCache;
import com.zennetra.youwo.school.photowall.utils.ImageBucket;
import com.zennetra.youwo.school.photowall.utils.ImageItem;

import java.util.List;

/**
 * 相册分类adapter
 *
 */
public class AlbumClassificationAdapter extends YouwoBaseAdapter<ImageBucket> {

    public static final String TAG = "AlbumClassificationAdapter";

    BitmapCache cache;

    /**
     * Rows are recycled, so a bitmap may arrive after its ImageView was bound to another bucket.
     * It is drawn only when the first extra parameter equals the path stored in the view's tag;
     * otherwise it is dropped and logged.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public AlbumClassificationAdapter(Context context, List<ImageBucket> datas,
            int layoutId) {
        super(context, datas, layoutId);
        cache = new BitmapCache();
    }

    @Override
    public void convert(YouwoViewHolder holder, ImageBucket t, int pos) {
        holder.setText(R.id.tv_title, t.bucketName);
        ImageItem item = null;
        if (pos == 0) {// 全部图片
            holder.setText(R.id.tv_count, "" + t.allPictureCount); // 图片数量
            item = mDatas.get(1).imageList.get(0);
        } else {
            holder.setText(R.id.tv_count, "" + t.imageList.size()); // 图片数量
            item = t.imageList.get(0);
        }
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        // The tag must be set before displayBmp so the callback can compare against the current
        // image path.
        ivImage.setTag(item.imagePath);
        cache.displayBmp(ivImage, item.thumbnailPath, item.imagePath,
                callback);
    }

}
