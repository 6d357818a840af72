/*
 * Shows the waiting screen after an order is broadcast: a web page built from the order id, the
 * user's uid and icon, the last known location and the branch, a countdown in the title, and a
 * list of applicants. A `Timer` ticks once a second on a background thread and posts to
 * `mHandler`. The manager callbacks, the pass-dialog network results and the timer all funnel into
 * that handler, so view changes happen on the main thread. Choosing an applicant, or the countdown
 * reaching zero, opens `OrderDetialActivity` for the same order and leaves this screen.
 */
package com.zennetra.youwo.activity;

import com.zennetra.youwo.school.activity.SquareHtmlActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.SendHelpApplicantAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.manager.OrderInfoManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.HttpOrderPost;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolApplyOrder;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.ExtendsXWalkWebView;

@ContentView(R.layout.send_help_broadcast)
public class OrderBroadcastActivity extends TAActivity implements OrderInfoManager.UpdataOrederInfoCallBack, UserInfoManager.UpdataUserInfoCallBack, View.OnClickListener {
    /**
     * Message codes for `mHandler`; each one has its own branch in the switch below.
     */
    private final static int UPDATE_TIMER=0;
    private final static int REFRESH=1;
    private final static int PASS_FAIE=2;
    private final static int PASS_SUCCESS=3;
    private final static int BACK=4;
    @ViewInject(R.id.webview)private ExtendsXWalkWebView mWebView;
    @ViewInject(R.id.tv_top_left)private TextView tv_cancel_2;
    @ViewInject(R.id.tv_top_title)private TextView tv_show_timer;
    @ViewInject(R.id.shader)private ImageView shader;
    @ViewInject(R.id.bt_check_order)private Button bt_check_order;
    @ViewInject(R.id.tv_tips)private TextView tv_tips;
    @ViewInject(R.id.zlv_msgs)private ListView zlv_msgs;
    private GISInfo gisInfo;
    private OrderInfo orderInfo;
    private SendHelpApplicantAdapter mApplyAdapter;
    private long orderId;

    /**
     * Seconds left to wait. The timer thread decrements it and the main thread reads it, so it
     * runs from 180 down to zero in about three minutes.
     */
    private int limitTime = 180;
    /**
     * Uid of the applicant whose pass button was tapped last; the network success callback copies
     * it into `orderInfo.selectuid`.
     */
    private int passUid;
    private Timer timer = new Timer();
    /**
     * Runs on the `Timer`'s own thread, so it only decrements the counter and posts `UPDATE_TIMER`
     * instead of touching views.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            limitTime--;
            Message msg = mHandler.obtainMessage(UPDATE_TIMER);
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Built anew on each pass tap; the `PASS_*` branches change it only while it is still showing.
     */
    private SweetAlertDialog passDialog;
    /**
     * Created while the activity is constructed, so it uses the main looper; every branch works on
     * views or starts activities.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH:
                    // The list and shader appear only once there is at least one applicant, and
                    // the count is passed to the page's `setEnrollCount` script function.
                    if (orderInfo.signUp.length>0) {
                        tv_tips.setVisibility(View.GONE);
                        shader.setVisibility(View.VISIBLE);
                        zlv_msgs.setVisibility(View.VISIBLE);
                        mWebView.loadUrl("javascript:setEnrollCount(" + orderInfo.signUp.length + ")");
                    }
                    mApplyAdapter.refreshApplyData();
                    break;
                case UPDATE_TIMER:
                    // With `limitTime` at 42 the title reads "等待报名（42s）".
                    tv_show_timer.setText("等待报名（" + limitTime + "s）");
                    // At zero the timer is cancelled so no further ticks arrive. The check uses
                    // `<=` so that ticks already queued cannot open the detail screen a second
                    // time.
                    if (limitTime <= 0) {
                        timer.cancel();
                        Intent intent=new Intent(OrderBroadcastActivity.this,OrderDetialActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        onBackPressed();
                    }
                    break;
                case PASS_FAIE:
                    if (passDialog!=null && passDialog.isShowing()){
                        // Shows the server's failure text as the title and closes the dialog after
                        // 1500 ms.
                        passDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        passDialog.setTitleText(msg.obj + "");
                        passDialog.dismissDelay(1500);
                    }
                    break;
                case PASS_SUCCESS:
                    if (passDialog!=null && passDialog.isShowing()){
                        passDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        // The listener is attached before the delayed dismiss, so the dismiss
                        // itself posts `BACK`.
                        passDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mHandler.sendEmptyMessage(BACK);
                            }
                        });
                        passDialog.dismissDelay(1500);
                    } else {
                        mHandler.sendEmptyMessage(BACK);
                    }
                    // Moves on once the dialog's 1500 ms delayed dismiss has finished, or at once
                    // when no dialog is showing.
                    break;
                // Same exit path as the timeout: opens the detail screen for this `orderId`, then
                // backs out.
                case BACK:
                    Intent intent=new Intent(OrderBroadcastActivity.this,OrderDetialActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    onBackPressed();
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First run after 0 ms and then every 1000 ms. The task decrements before posting, so the
        // first label shown is 179s.
        timer.schedule(task, 0, 1000);
        // Registered here and removed in `onDestroy`; the callbacks below post `REFRESH`.
        UserInfoManager.instance.addUpdateCallBack(this);
        OrderInfoManager.instance.addUpdateCallBack(this);
        Toolbar toolbar=(Toolbar)findViewById(R.id.in_1);
        setSupportActionBar(toolbar);

        tv_cancel_2.setText(R.string.cancel);
        tv_cancel_2.setCompoundDrawables(null, null, null, null);

        // Falls back to 0 when the extra is missing.
        orderId = this.getIntent().getLongExtra("orderId", 0);
        gisInfo= (GISInfo) this.getIntent().getSerializableExtra("gisInfo");

        orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);
        // The activity is passed as the click listener, so the adapter's pass buttons reach
        // `onClick` below.
        mApplyAdapter=new SendHelpApplicantAdapter(this,gisInfo,orderInfo,this);
        zlv_msgs.setAdapter(mApplyAdapter);
        zlv_msgs.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch scrolling sets the adapter's touch flag and idle clears it; a fling leaves
                // the flag as it was.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mApplyAdapter.setTouchList(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mApplyAdapter.setTouchList(false);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Stays empty when there is no earlier location; it is still passed to `GetUrl`.
        String location = "";
        if (BDUtil.getLocationFromOld()!=null){
            location= BDUtil.getLocationFromOld().toJson();
        }
        mWebView.loadUrl(HttpOrderPost.GetUrl(orderId, UserInfoManager.instance.getMyUserInfo()
                .uid, UserInfoManager.instance.getMyUserInfo().icon,
                location, MyApplication.instance.getBranch(), null));


        mWebView.setResourceClient(new ExtendsXWalkWebView.EXXWalkResourceClient(mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // URLs that the helper accepts stay in this web view (return false). Any other URL
                // opens in `SquareHtmlActivity`, and returning true stops it loading here.
                if (shouldOverrideUrlLoadingHelp(view, url)) {
                    return false;
                }
                Intent intent = new Intent(OrderBroadcastActivity.this, SquareHtmlActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
    }

    @OnClick(value = R.id.tv_top_left)
    private void onClickCancel2(View v){
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_pass:
                // The button's tag holds the applicant uid as an `Integer`. The dialog opens only
                // while the button text equals the pass string.
                final Button button = (Button)v;
                String status=button.getText().toString();
                passUid= (Integer) button.getTag();
                if (status.equals(getString(R.string.pass))) {
                    passDialog=new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE,null);
                    passDialog.setTitleText("是否通过报名者？")
                            .setCancelText("取消");
                    passDialog.showCancelButton(true);
                    passDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog switches to progress while `ProtocolApplyOrder` runs;
                            // both callbacks post to `mHandler` rather than touching the dialog
                            // directly.
                            passDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                            passDialog.setTitleText("请稍后");
                            ProtocolApplyOrder.Send(orderId, passUid, new PhpHttpBuild.PHPCallBack() {
                                @Override
                                public <T> void onSuccess(T classvalue) {
                                    // Records the chosen applicant on the local order and stores
                                    // it before the success message is posted.
                                    orderInfo.selectuid = passUid;
                                    OrderInfoManager.instance.AddOrderInfo(orderInfo, true);
                                    mHandler.sendEmptyMessage(PASS_SUCCESS);
                                }

                                @Override
                                public void onFailure(int errocode, String msg) {
                                    // The server message travels in `obj` and becomes the dialog
                                    // title in `PASS_FAIE`.
                                    Message message=Message.obtain();
                                    message.what=PASS_FAIE;
                                    message.obj=msg;
                                    mHandler.sendMessage(message);
                                }
                            });
                        }
                    });
                    passDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both callbacks, stops the countdown and destroys the web view, so no ticks
        // or refreshes reach a finished screen.
        UserInfoManager.instance.removeUpdateCallBack(this);
        OrderInfoManager.instance.removeUpdateCallBack(this);
        timer.cancel();
        mWebView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view can handle results of activities the page started.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebView.onNewIntent(intent);
    }

    @Override
    public void onUserInfoUpdate(int uid) {
        // Any user change refreshes the list; the uid is not checked.
        mHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    public void onOrderInfoUpdate(long orderId) {
        // Only updates for the shown order re-read `orderInfo` and refresh the list.
        if (this.orderId==orderId) {
            orderInfo = OrderInfoManager.instance.getOrderInfoByOrderId(orderId, false);
            mHandler.sendEmptyMessage(REFRESH);
        }
    }
}
