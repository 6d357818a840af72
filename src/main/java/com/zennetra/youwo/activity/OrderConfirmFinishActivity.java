/*
 * Shows a finished order for rating: the amount and its type, the decoded description, the
 * creation time and the creator's and receiver's avatars, plus a star bar. Submitting sends the
 * score with `ProtocolCreateUserAppraise`. On success the screen finishes and the local order is
 * stored with status 3. On failure a `Crouton` alert appears and the button is enabled again. The
 * back key is ignored, and `REFRESH` messages from the manager callbacks redraw everything through
 * `showData`.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolCreateUserAppraise;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.RoundedImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

@ContentView(R.layout.order_confirm_finish_layout)
public class OrderConfirmFinishActivity extends TAActivity implements OrderInfoManager.UpdataOrederInfoCallBack, UserInfoManager.UpdataUserInfoCallBack {
    @ViewInject(R.id.ratingBar1)private RatingBar mRatingBar;
    @ViewInject(R.id.ll_base)private View ll_base;
    @ViewInject(R.id.rl_rating)private View rl_rating;
    @ViewInject(R.id.tv_top_title)private TextView mTvTopTitle;
    @ViewInject(R.id.tv_top_left)private TextView mTvTopLeft;
    @ViewInject(R.id.tv_top_right)private TextView mTvTopRight;
    @ViewInject(R.id.tv_money_num)private TextView tv_money_num;
    @ViewInject(R.id.tv_money_type)private TextView tv_money_type;
    @ViewInject(R.id.tv_cash_icon)private TextView tv_cash_icon;
    @ViewInject(R.id.riv_create_header)private RoundedImageView riv_create_header;
    @ViewInject(R.id.riv_receiver_header)private RoundedImageView riv_receiver_header;
    @ViewInject(R.id.tv_order_desp)private TextView tv_order_desp;
    @ViewInject(R.id.tv_date)private TextView tv_date;
    private long orderId=0;
    private final static int REFRESH=0;
    private final static int EVALUATE_SUC=1;
    private final static int EVALUATE_FAIL=2;
    /**
     * Score sent on submit; it stays 5 unless the rating bar moves.
     */
    private int mScore=5;
    /**
     * Network callbacks post here, so `finish` and the alert run on the main thread.
     */
    private Handler mHandler=new Handler (){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case REFRESH:
                    showData();
                    break;
                case EVALUATE_SUC:
                    finish();
                    break;
                case EVALUATE_FAIL:
                    Crouton.makeText(OrderConfirmFinishActivity.this, (String) msg.obj, Style.ALERT).show();
                    break;
            }
        };
    };
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar=(Toolbar)findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTvTopTitle.setText(R.string.service_evaluate);
        mTvTopRight.setText(R.string.complain);
        mTvTopLeft.setVisibility(View.INVISIBLE);
        mTvTopRight.setVisibility(View.VISIBLE);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops any fraction, so a rating of 3.5 is sent as 3.
                mScore=(int)rating;
            }
        });

        orderId = this.getIntent().getLongExtra("orderId",0);
        // First draw; later `REFRESH` messages call the same method.
        showData();
    }
    private void showData(){
        // Re-read on every call so the newest stored order is shown. A missing order leaves all
        // views as they were.
        orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);
        if (orderInfo!=null) {
            // `uid` is the creator and `selectuid` is the chosen receiver; each avatar loads only
            // if that user is found.
            UserInfo createUserInfo = UserInfoManager.instance.getUserInfoById(orderInfo.uid, false);
            UserInfo receiverUserInfo=UserInfoManager.instance.getUserInfoById(orderInfo.selectuid, false);
            if (createUserInfo!=null){
                String createrUrl=UpLoadingUtils.getSmallPicUrlFromType(createUserInfo.uid, createUserInfo.icon, 1);
                Tools.setImageLoader(createrUrl, riv_create_header, true);
            }
            if (receiverUserInfo!=null){
                String receiverUrl=UpLoadingUtils.getSmallPicUrlFromType(receiverUserInfo.uid, receiverUserInfo.icon, 1);
                Tools.setImageLoader(receiverUrl, riv_receiver_header, true);
            }
            // money type 2 is paid in diamonds, otherwise cash stored in cents
            if (orderInfo.moneyType==2){
                tv_money_type.setText("钻石");
                tv_money_num.setText(""+orderInfo.money);
                tv_cash_icon.setVisibility(View.INVISIBLE);
            }else{
                tv_cash_icon.setVisibility(View.VISIBLE);
                tv_money_type.setText("现金");
                tv_money_num.setText(""+orderInfo.money/100);
            }
            // The description is stored Base64-encoded and decoded before display.
            tv_order_desp.setText(Tools.fromBase64(orderInfo.desc));
            tv_date.setText(Tools.formatDateTime(orderInfo.createTime));
        }
    }
    @OnClick(value = R.id.tv_top_right)
    public void complaintClick(View v){
        Intent intent=new Intent(this,ComplaintActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }
    @OnClick(R.id.btn_cancel)
    public void evaluateClick(final View v){
        // Disabled so repeated taps cannot send several appraisals; only the failure path enables
        // it again.
        v.setEnabled(false);
        ProtocolCreateUserAppraise.Send(orderId, mScore, new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                // The finish message is posted first, then status 3 is written to the local order
                // when one is loaded.
                mHandler.sendEmptyMessage(EVALUATE_SUC);
                if (orderInfo!=null) {
                    orderInfo.status = 3;
                    OrderInfoManager.instance.AddOrderInfo(orderInfo, true);
                }
            }

            @Override
            public void onFailure(int errocode, String msg) {
                Message message=Message.obtain();
                message.what=EVALUATE_FAIL;
                message.obj=msg;
                mHandler.sendMessage(message);
                // Lets the user retry after the error alert.
                v.setEnabled(true);
            }
        });
    }


    @Override
    public void onBackPressed(){

    }
    @Override
    public void onUserInfoUpdate(int uid) {
        mHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public void onOrderInfoUpdate(long orderId) {
        // Redraws for any order update, without comparing the id with `orderId`.
        mHandler.sendEmptyMessage(REFRESH);
    }

    @OnClick(R.id.riv_create_header)
    public void creatorHeaderClick(View view){
        riv_create_header.resetColor();
    }
    @OnClick(R.id.riv_receiver_header)
    public void receiverHeaderClick(View view){
        riv_receiver_header.resetColor();
    }
}
