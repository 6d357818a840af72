/*
 * Inflates one row layout, tags the root view with itself so a recycled row can find its holder
 * again, and caches child lookups by id. Adapters call get with the recycled view and then chain
 * the setters; each setter resolves its child through getView and returns the holder. Position,
 * parent and layout id are overwritten on each reuse, while the context and the inflated view stay
 * those of first creation.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.umeng.socialize.utils.Log;
import com.lorletec.ywtx.hx.chat.utils.ImageDownloader;
import com.lorletec.ywtx.hx.chat.utils.RoundImageLoader;

import java.lang.ref.SoftReference;

public class YouwoViewHolder {
    /**
     * Child views keyed by id are held softly, so the garbage collector may clear them; getView
     * then searches the row again.
     */
    private SparseArray<SoftReference<View>> mViews;
    private View mConvertView;
    private int mPosition;
    private int mLayoutId;
    private ViewGroup mParent;
    private Context mContext;

    public YouwoViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mLayoutId = layoutId;
        this.mParent = parent;
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mViews = new SparseArray<SoftReference<View>>();
        mConvertView.setTag(this);
        mContext = context;
        // The returned loader is not kept; the call is simply made once for each newly inflated
        // row.
        RoundImageLoader.getInstance(3, ImageDownloader.Type.FIFO);
    }

    /**
     * get Holder
     */
    public static YouwoViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                      int position) {
        YouwoViewHolder holder = null;
        // A null convertView means there is no row to recycle, so a new layout is inflated.
        // Otherwise the view must be one this class inflated, because its tag is cast back to the
        // holder.
        if (convertView == null) {
            holder = new YouwoViewHolder(context, parent, layoutId, position);
        } else {
            holder = (YouwoViewHolder) convertView.getTag();
            holder.mLayoutId = layoutId;
            holder.mParent = parent;
            holder.mPosition = position;
        }

        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * find view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = null;
        if (mViews.get(viewId) == null) {
            view = mConvertView.findViewById(viewId);
        } else {
            view = mViews.get(viewId).get();
            if (view == null) {
                view = mConvertView.findViewById(viewId);
            }
        }
        // The reference is stored again even on a hit, and a null search result is stored too; a
        // later call then sees the empty reference and searches again.
        mViews.put(viewId, new SoftReference<View>(view));
        // The cast is unchecked, so asking for the wrong view type fails where the caller assigns
        // the result.
        return (T) view;
    }

    /**
     * set text into textview
     */
    public YouwoViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public YouwoViewHolder setText(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setText(resId);

        return this;
    }

    public YouwoViewHolder setCheck(int viewId, boolean isCheck, int resIdT, int resIdF) {
        ImageView iv = getView(viewId);
        // The chosen resource goes to the background, not the image: resIdT when isCheck is true
        // and resIdF otherwise.
        if (isCheck)
            iv.setBackgroundResource(resIdT);
        else
            iv.setBackgroundResource(resIdF);

        return this;
    }

    public YouwoViewHolder setImageRes(int viewId, int resId) {
        ImageView iv = getView(viewId);
        // The background and the plain tag are cleared before the resource is set, so a reused
        // image view keeps no earlier background or tag.
        iv.setBackgroundResource(0);
        iv.setTag("");
        iv.setImageResource(resId);
        return this;
    }

    public YouwoViewHolder setBackground(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public YouwoViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;

    }

    public YouwoViewHolder setImageURL(int viewId, String url) {
        ImageView iv = getView(viewId);
        // -1 fills the gender argument when the caller gives none.
        YouwoLoadImageUtils.loadImage(url, iv, true, -1);
        return this;
    }

    public YouwoViewHolder setImageURL(int viewId, String url, int gender) {
        ImageView iv = getView(viewId);
        YouwoLoadImageUtils.loadImage(url, iv, true, gender);
        return this;
    }

    public YouwoViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        // When the id matches no view, the id is logged and the visibility is left unchanged.
        if (view == null) {
            Log.v("viewId--->>>", viewId + "");
            getView(viewId);
        } else {
            view.setVisibility(visibility);
        }
        return this;

    }

    public int getPosition() {
        // Set when the holder is created and updated each time get reuses it.
        return mPosition;
    }

    // ---- Members the older version's adapters (com.zennetra.youwo.adapter) use, from its YouwoViewHolder ----

    public YouwoViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /** maxLines is a line count. */
    public YouwoViewHolder seSingleLine(int viewId, int maxLines) {
        TextView tv = getView(viewId);
        tv.setMaxLines(maxLines);
        return this;
    }

    public YouwoViewHolder setMaxEms(int viewId, int maxEms) {
        TextView tv = getView(viewId);
        tv.setMaxEms(maxEms);
        return this;
    }

    public YouwoViewHolder setEllipsize(int viewId) {
        TextView tv = getView(viewId);
        // Overflowing text is cut at the end and shown with an ellipsis.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    public YouwoViewHolder setOnClick(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    /** The tag is keyed by viewId: read it with getTag(viewId). */
    public YouwoViewHolder setTag(int viewId, Object tag) {
        // Uses the keyed View.setTag, so this value sits apart from the plain tag that setImageRes
        // clears.
        getView(viewId).setTag(viewId, tag);
        return this;
    }
}
