/*
 * Binds each album bucket to a row with its title, a picture count and a cover thumbnail loaded
 * from a local file URI. Row 0 is the all-pictures entry: it shows the bucket's allPictureCount
 * and borrows its cover from the first image of the bucket at index 1.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.bean.ImageBucket;
import com.zennetra.youwo.bean.SendItem;
import com.zennetra.youwo.utils.Tools;

import java.util.List;

public class AlbumClassificationAdapter extends YouwoBaseAdapter<ImageBucket> {
    public static final String TAG = "AlbumClassificationAdapter";

    public AlbumClassificationAdapter(Context context, List<ImageBucket> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(YouwoViewHolder holder, ImageBucket t, int position) {
        holder.setText(R.id.tv_title, t.bucketName);
        SendItem item;
        // Row 0 needs at least two buckets, with a non-empty image list in the second one, or the
        // get calls throw.
        if (position == 0) {
            holder.setText(R.id.tv_count, t.allPictureCount + "");
            item = mDatas.get(1).imageList.get(0);
        } else {
            holder.setText(R.id.tv_count, t.imageList.size() + "");
            item = t.imageList.get(0);
        }
        ImageView ivImage = holder.getView(R.id.iv_image);
        // The tag carries the full image path, while the loader below gets the thumbnail path.
        ivImage.setTag(item.path);

        Tools.setResImageLoader("file://" + item.thumbnailPath, ivImage);
    }
}
