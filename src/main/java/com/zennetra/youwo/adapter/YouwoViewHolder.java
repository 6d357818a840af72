/*
 * A row holder for list adapters: it inflates a layout once and stores itself as the row view's
 * tag, so a reused row can hand it back. It also caches child views by id, so repeated binds skip
 * findViewById. Each setter resolves a view through getView, changes one property and returns the
 * holder, so calls can be chained.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.utils.Tools;

/**
 * 通用ViewHolder
 */

public class YouwoViewHolder {

    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    /**
     * Position of the item last bound; get updates it when a row is reused.
     */
    private int mPosition;
    private View mConvertView;

    public YouwoViewHolder(Context context, ViewGroup parent, int layoutId,
                           int position) {
        this.mPosition = position;
        // With attachToRoot false, the parent is used only for layout parameters, and the row view
        // is not attached here.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        mViews = new SparseArray<>();
        // setTag
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static YouwoViewHolder get(Context context, View convertView,
                                      ViewGroup parent, int layoutId, int position) {

        // With no row to reuse, a fresh layout is inflated. Otherwise the holder is taken from the
        // row's tag, which the constructor must have set. layoutId is ignored in that case, so a
        // reused row must come from the same layout.
        if (convertView == null) {
            return new YouwoViewHolder(context, parent, layoutId, position);
        }
        YouwoViewHolder holder = (YouwoViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }


    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // Only the first lookup for an id calls findViewById. A null result is stored too, so an
        // id missing from the layout is searched again on each call. Because the cast is
        // unchecked, a wrong view type fails at the caller with ClassCastException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public YouwoViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
    /**
     * 为TextView设置字体颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public YouwoViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * 根据字符串资源id为TextView设置文字
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder setText(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setText(resId);
        return this;
    }

    /**
     * 设置控件最大行数
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder seSingleLine(int viewId, int resId) {
       // Despite the names, the second argument is a line count passed to setMaxLines, not a
       // resource id.
       TextView tv = getView(viewId);
       tv.setMaxLines(resId);
        return this;
    }
    /**
     * 设置控件右边距
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder setMaginRight(int viewId, int resId) {
        TextView tv=getView(viewId);
        // The view's layout parameters are replaced by new RelativeLayout ones that wrap content,
        // so any rules, sizes or other margins it had are dropped. The value is used as a right
        // margin in pixels.
        RelativeLayout.LayoutParams mTitleTextViewLayoutParams = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTitleTextViewLayoutParams.rightMargin=resId;
        tv.setLayoutParams(mTitleTextViewLayoutParams);
        return this;
    }
    /**
     * 设置控件单行最大个数
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder setMaxEms(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setMaxEms(resId);
        return this;
    }


    public YouwoViewHolder setEllipsize(int viewId) {
        TextView tv = getView(viewId);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    /**
     * Uses the flag to choose between two backgrounds of an ImageView; the image itself is not
     * changed.
     */
    public YouwoViewHolder setCheck(int viewId,boolean isCheck,int resIdT,int resIdF){
        ImageView iv = getView(viewId);
        if ( isCheck ){
            iv.setBackgroundResource(resIdT);
        }else {
            iv.setBackgroundResource(resIdF);
        }

        return this;
    }

    /**
     * 设置CheckBox的状态
     *
     * @param viewId
     * @param isCheck
     * @return
     */
    public YouwoViewHolder setCheck(int viewId, boolean isCheck) {
        CheckBox cb = getView(viewId);
        cb.setChecked(isCheck);
        return this;
    }

    /**
     * 根据资源id为Imageview设置图片
     *
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder setImageRes(int viewId, int resId) {
        Tools.setResImageLoader("drawable://"+resId,(ImageView) getView(viewId));
        return this;
    }

    /**
     * 根据资源id为Imageview设置图片
     *
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
            iv.setImageResource(resId);
        return this;
    }
    /**
     * 根据资源id为控件设置背景
     *
     * @param viewId
     * @param resId
     * @return
     */
    public YouwoViewHolder setBackground(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * 为Imageview设置Bitmap
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public YouwoViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    /**
     * URL加载器
     *
     * @param viewId
     * @param url
     * @return
     */
    public YouwoViewHolder setImageURL(int viewId, String url) {
        Tools.setImageLoader(url, (ImageView) getView(viewId), true);
        return this;
    }

    /**
     * 可见
     *
     * @param viewId
     * @param visibility
     * @return
     */
    public YouwoViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * 设置点击事件
     */
    public YouwoViewHolder setOnClick(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 设置tag
     * @param viewId
     * @param tag
     * @return
     */
    public YouwoViewHolder setTag(int viewId,Object tag){
        // The tag is stored under the view id as its key, so readers must call getTag with that
        // same id; the plain getTag slot is left alone. Android requires such a key to be a
        // resource id, which an R.id value is.
        getView(viewId).setTag(viewId,tag);
        return this;
    }

    /**
     * The position given to the constructor, or to the last get call that reused this holder.
     */
    public int getPosition() {
        return mPosition;
    }


}
