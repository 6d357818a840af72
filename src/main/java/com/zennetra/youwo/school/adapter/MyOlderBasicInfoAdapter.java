/*
 * Binds an array of OrderCombineInfo orders to list rows, and when the array is null or empty it
 * reports a single placeholder row instead. The placeholder shows a progress area while
 * isRefreshing is true and an empty-data message otherwise, so refresh must pass both the new
 * array and the current loading flag. For each real order, getView fills a holder with status text
 * from showOrderStatus, a thumbnail, description, creation time, reward, gender requirement, and
 * applicant and comment counts. The thumbnail carries its row position as a tag and shares the
 * listener given to the constructor, so that listener can tell which order was tapped.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.zennetra.youwo.school.view.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import domian.Macro;
import domian.OrderCombineInfo;

public class MyOlderBasicInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by refresh; null and zero length are both treated as no data.
     */
    private OrderCombineInfo[] orderCombineInfo;
    private long uid;
    private boolean isRefreshing = false;
    private View.OnClickListener onClickListener = null;
    /**
     * Chooses which label showOrderStatus uses for orders still waiting for applicants.
     */
    private boolean isMyOrderFragment = false;

    public MyOlderBasicInfoAdapter(Context context, long uid, OrderCombineInfo[] db,
                                   boolean isRefreshing, View.OnClickListener onClickListener,
                                   boolean isMyOrderFragment) {
        this.context = context;
        this.orderCombineInfo = db;
        this.uid = uid;
        this.isRefreshing = isRefreshing;
        this.onClickListener = onClickListener;
        this.isMyOrderFragment = isMyOrderFragment;
    }

    /**
     * With an empty array, the flag alone decides between the spinner and the empty message.
     */
    public void refresh(OrderCombineInfo[] db, boolean isRefreshing) {
        this.orderCombineInfo = db;
        this.isRefreshing = isRefreshing;
        notifyDataSetChanged();
    }

    /**
     * Reports 1 rather than 0 for a null or empty array, so the list still asks getView for the
     * placeholder row.
     */
    @Override
    public int getCount() {
        return (orderCombineInfo != null && orderCombineInfo.length != 0) ? orderCombineInfo.length
                : 1;
    }

    /**
     * Returns null for the placeholder row, so callers must null-check before reading an order.
     */
    @Override
    public OrderCombineInfo getItem(int position) {
        return (orderCombineInfo != null && orderCombineInfo.length != 0) ? orderCombineInfo[position]
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null != orderCombineInfo && orderCombineInfo.length != 0) {
            TradeBasicInfoHolder mHolder = null;
            // A fresh row is inflated and its views looked up when there is no recycled view or
            // the recycled view's tag is not an OrderCombineInfo; otherwise the stored holder is
            // taken from the tag.
            if (null == convertView
                    || !(convertView.getTag() instanceof OrderCombineInfo)) {
                convertView = View.inflate(context, R.layout.youwo_activity_mainolder_orderlist_item,
                        null);
                mHolder = new TradeBasicInfoHolder();
                mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                mHolder.iv_picture = (RoundedImageView) convertView.findViewById(R.id.iv_picture);
                mHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
                mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                mHolder.tv_applicants_count = (TextView) convertView
                        .findViewById(R.id.tv_applicants_count);
                mHolder.tv_comments_count = (TextView) convertView
                        .findViewById(R.id.tv_comments_count);
                mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                mHolder.tv_gender = (TextView) convertView.findViewById(R.id.tv_gender);
                convertView.setTag(mHolder);
            } else {
                mHolder = (TradeBasicInfoHolder) convertView.getTag();
            }
            OrderCombineInfo tradeBasicinfo = orderCombineInfo[position];
            showOrderStatus(mHolder.tv_order_status, tradeBasicinfo.status, uid);
            // Orders with at least one picture show their first picture, requested at 68dp square
            // converted to pixels for this screen. Orders without pictures fall back to the
            // creator's head image.
            if (tradeBasicinfo.pictureNum > 0) {
                String imageUrl = UpLoadingUtils.getSmallOrderPicUrl(
                        tradeBasicinfo.createrUid, tradeBasicinfo.pictureidList[0],
                        SizeUtils.dip2px(context, 68), SizeUtils.dip2px(context, 68));
                YouwoLoadImageUtils.loadImage(imageUrl, mHolder.iv_picture, true, 0);
            } else {
                String imageUrl = UpLoadingUtils
                        .getHeadUrl(tradeBasicinfo.createrUid);
                YouwoLoadImageUtils.loadImage(imageUrl, mHolder.iv_picture, true, 0);
            }
            // The position is stored under the R.id.iv_head key so the shared click listener can
            // map the tapped image back to orderCombineInfo[position].
            mHolder.iv_picture.setTag(R.id.iv_head, position);
            mHolder.iv_picture.setOnClickListener(onClickListener);
            mHolder.tv_description.setText(new String(tradeBasicinfo.get_particulars()));
            mHolder.tv_time.setText(Tools.getYouwoOrderTime(tradeBasicinfo
                    .get_createTime()));
            // Diamond rewards show the raw amount; any other money type is divided by 100 before
            // display, so a stored 1500 shows as 15 yuan.
            if (tradeBasicinfo.get_moneyType() == Macro.MONEY_TYPE_TOUCH_STONE) {
                mHolder.tv_money.setText("悬赏：" + tradeBasicinfo.get_moneyNum() + "钻石");
            } else {
                mHolder.tv_money.setText("悬赏：" + (tradeBasicinfo.get_moneyNum() / 100)
                        + "元");
            }
            // 1 and 2 map to male and female; every other value means no gender requirement.
            int gender = tradeBasicinfo.get_createrGender();
            if (gender == 1) {
                mHolder.tv_gender.setText("男");
            } else if (gender == 2) {
                mHolder.tv_gender.setText("女");
            } else {
                mHolder.tv_gender.setText("不分男女");
            }
            mHolder.tv_applicants_count.setText(tradeBasicinfo.applyNum + "人报名");
            mHolder.tv_comments_count.setText(tradeBasicinfo.discussNum + "条评论");
        } else {
            // The placeholder layout is inflated anew on each call rather than recycled.
            convertView = View.inflate(context, R.layout.no_data_item, null);
            LinearLayout ll_progress = (LinearLayout) convertView
                    .findViewById(R.id.ll_progress);
            RelativeLayout rl_empty_tips = (RelativeLayout) convertView
                    .findViewById(R.id.rl_empty_tips);
            TextView tv_no_data = (TextView) convertView.findViewById(R.id.tv_no_data);
            // While loading, only the progress area is visible; once loading ends with no data,
            // the progress area is hidden and the empty message is shown.
            if (isRefreshing) {
                ll_progress.setVisibility(View.VISIBLE);
                rl_empty_tips.setVisibility(View.GONE);
            } else {
                ll_progress.setVisibility(View.GONE);
                rl_empty_tips.setVisibility(View.VISIBLE);
                tv_no_data.setText("没有相关订单数据！");
            }
        }
        return convertView;
    }

    /**
     * Maps a status code to a label resource; a status that matches none of the branches leaves
     * the TextView's existing text unchanged.
     */
    private void showOrderStatus(TextView tvOrderStatus, int status, long createId) {
        if (status == Macro.ORDER_STATUS_WAIT_APPLY) {
            // The wait_enroll label is used in the user's own order list and the already_enroll
            // label everywhere else.
            if (isMyOrderFragment) {
                tvOrderStatus.setText(R.string.order_list_wait_enroll);
            } else {
                tvOrderStatus.setText(R.string.order_list_already_enroll);
            }
        } else if (status == Macro.ORDER_STATUS_WAIT_DONE_APPLYER || status == Macro.ORDER_STATUS_WAIT_DONE_CREATER) {
            tvOrderStatus.setText(R.string.order_list_processing);
        } else if (status == Macro.ORDER_STATUS_WAIT_ARGUE || status == Macro.ORDER_STATUS_OVER) {
            tvOrderStatus.setText(R.string.order_list_finished);
        } else if (status == Macro.ORDER_STATUS_CONTESTED) {
            tvOrderStatus.setText(R.string.order_list_argument);
        } else if (status == Macro.ORDER_STATUS_CLOSEDOWN) {
            tvOrderStatus.setText(R.string.order_detail_order_closed);
        }
    }

    /**
     * Caches a row's child views so that rebinding it skips findViewById.
     */
    class TradeBasicInfoHolder {
        public TextView tv_order_status;
        public TextView tv_time;
        public TextView tv_description;
        public TextView tv_money;
        public TextView tv_applicants_count;
        public TextView tv_comments_count;
        public RoundedImageView iv_picture;
        public TextView tv_gender;
    }

}
