/*
 * Lists the applicants who signed up to one order, with a row per applicant showing avatar,
 * nickname, age badge, distance from a given location, a chat button and a pass button. Rows are
 * read from orderInfo.signUp by position and rebuilt on each getView call. refreshApplyData swaps
 * in a fresh copy of the order from the order manager and redraws. Pass clicks go to the caller's
 * listener, which tells applicants apart by the button's tag. Until setTouchList(true) is called,
 * the last rows get an upward slide animation as they are built.
 */
package com.zennetra.youwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.bean.GISInfo;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

public class SendHelpApplicantAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    /**
     * The viewer's location; every row's distance is measured from it.
     */
    private GISInfo gisInfo;


    /**
     * Shared by every row's pass button; the uid tag set in getView identifies the row.
     */
    private View.OnClickListener onClickListener;

    public SendHelpApplicantAdapter(Context context, GISInfo gisInfo, OrderInfo orderInfo,
                                    View.OnClickListener onClickListener) {
        this.context = context;
        this.gisInfo = gisInfo;
        this.onClickListener = onClickListener;
        inflater = LayoutInflater.from(this.context);
        this.orderInfo = orderInfo;
    }

    private OrderInfo orderInfo;

    /**
     * Requires orderInfo and its signUp array to be non-null; an order with no sign-ups gives an
     * empty list.
     */
    @Override
    public int getCount() {
        return orderInfo.signUp.length;
    }

    @Override
    public Object getItem(int position) {
        return orderInfo.signUp[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row is built
        // from scratch and the holder field refers only to the row built last.
        View view = inflater.inflate(R.layout.send_help_applicant_adapter, parent, false);
        holder = new TypeHolder();

        holder.civ_head = (ImageView) view.findViewById(R.id.civ_head);
        holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
        holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);

        holder.iv_level1 = (ImageView) view.findViewById(R.id.iv_sincerity_level_1);
        holder.iv_level2 = (ImageView) view.findViewById(R.id.iv_sincerity_level_2);
        holder.iv_level3 = (ImageView) view.findViewById(R.id.iv_sincerity_level_3);
        holder.iv_level4 = (ImageView) view.findViewById(R.id.iv_sincerity_level_4);
        holder.iv_level5 = (ImageView) view.findViewById(R.id.iv_sincerity_level_5);

        holder.bt_add_chat = (Button) view.findViewById(R.id.bt_add_or_chat);
        holder.bt_pass = (Button) view.findViewById(R.id.bt_pass);

        holder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

        // The uid is shown as the nickname first, so the row still has a label when the user
        // manager returns no user info. With info present, the uid is replaced by the nickname and
        // the avatar, age and sex badge are filled in.
        UserInfo userInfo = UserInfoManager.instance.getUserInfoById(orderInfo.signUp[position].uid, false);
        holder.tv_nickname.setText("" + orderInfo.signUp[position].uid);
        if (userInfo != null) {
            String imageUrl = UpLoadingUtils.getSmallPicUrlFromType(userInfo.uid, userInfo.icon,
                    1);
            Tools.setImageLoader(imageUrl, holder.civ_head, true);
            holder.tv_nickname.setText(userInfo.nickname);
            long age = UpdatePersonInfoUtils.parseAgeFromServer(userInfo.birthday);
            holder.tv_age.setText(age + "岁");
            // Sex 2 selects the female badge; any other value falls back to the male badge.
            if (userInfo.sex == 2) {
                holder.tv_age.setBackgroundResource(R.drawable.apply_manage_item_female_bg);
                holder.tv_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orderlist_female, 0,
                        0, 0);
            } else {
                holder.tv_age.setBackgroundResource(R.drawable.apply_manage_item_male_bg);
                holder.tv_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orderlist_male, 0, 0,
                        0);

            }
        }

        holder.civ_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonInfoActivity.class);
                intent.putExtra("showUID", orderInfo.signUp[position].uid);
                context.startActivity(intent);
            }
        });

        // Builds a location from the applicant's stored coordinates so the distance helper can
        // compare it with the viewer's location.
        GISInfo targetGisInfo = new GISInfo();
        targetGisInfo.latitude = orderInfo.signUp[position].latitude;
        targetGisInfo.longitude = orderInfo.signUp[position].longitude;
        holder.tv_distance.setText(Tools.distanceFormat(BDUtil.getDis(gisInfo, targetGisInfo)));


        holder.bt_add_chat.setBackgroundResource(R.drawable.apply_manage_item_chat_bg);
        holder.bt_add_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入聊天页面
                Intent intent = new Intent(context, YouWoChatActivity.class);
                intent.putExtra("chatUid", orderInfo.signUp[position].uid);
                intent.putExtra("chatType", 0);
                context.startActivity(intent);

            }
        });

        holder.bt_pass.setBackgroundResource(R.drawable.apply_manage_item_pass_bg);
        holder.bt_pass.setText(R.string.pass);
        // The uid tag is how the one shared listener tells which applicant's pass button was
        // pressed.
        holder.bt_pass.setTag(orderInfo.signUp[position].uid);
        holder.bt_pass.setEnabled(true);
        holder.bt_pass.setOnClickListener(onClickListener);

        // Only the last rows animate. One sign-up animates row 0, two sign-ups animate row 1 only,
        // and more than two animate the last three; with 5 sign-ups, rows 2, 3 and 4 slide in.
        if (!isTouched) {
            if (orderInfo.signUp.length == 1) {
                setAnimation(view);
            } else if (orderInfo.signUp.length == 2) {
                if (position == 0) {
                } else if (position == 1) {
                    setAnimation(view);
                }
            } else if (orderInfo.signUp.length > 2) {
                if (position == orderInfo.signUp.length - 3) {
                    setAnimation(view);
                }
                if (position == orderInfo.signUp.length - 2) {
                    setAnimation(view);
                } else if (position == orderInfo.signUp.length - 1) {
                    setAnimation(view);
                }
            }
        }


        return view;
    }

    private final int ANIM_DISTANCE = 81;

    /**
     * Moves the row from 81 dp below its current Y back to that Y over one second. The animation
     * is attached with setAnimation rather than started with startAnimation.
     */
    private void setAnimation(View convertView) {
        float positionY = convertView.getY();

        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, positionY + SizeUtils.dip2px(context, ANIM_DISTANCE), positionY);
        translateAnim.setDuration(1000);
        convertView.setAnimation(translateAnim);
    }

    /**
     * Looks the order up again by its id so that added or removed sign-ups appear; getCount then
     * reads the sign-up array of the order returned here.
     */
    public void refreshApplyData() {
        orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderInfo.orderId, false);
        notifyDataSetChanged();
    }

    private boolean isTouched = false;

    TypeHolder holder = null;

    /**
     * Passing true stops the entrance animation for rows built afterwards; passing false turns it
     * back on.
     */
    public void setTouchList(boolean touchList) {
        isTouched = touchList;
    }

    /**
     * Holds the views of one row; getView creates a new instance for each row.
     */
    class TypeHolder {
        public ImageView civ_head;

        public TextView tv_age;
        public TextView tv_nickname;
        public TextView tv_distance;

        public ImageView iv_level1;
        public ImageView iv_level2;
        public ImageView iv_level3;
        public ImageView iv_level4;
        public ImageView iv_level5;

        public Button bt_add_chat;

        public Button bt_pass;
        private RelativeLayout rl_item;
    }

}
