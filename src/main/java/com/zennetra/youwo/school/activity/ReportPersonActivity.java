/*
 * Lets the user report another user. Tapping one of six reason rows checks only that row's box and
 * stores its trimmed label as the reason. Save then sends the reason, the application's chat
 * username, the reported userId and orderId through an application-level command while a progress
 * dialog shows. The response listener posts success or failure to the handler, which closes the
 * dialog with a message, and the dialog's dismiss callback opens the finish screen with userId and
 * closes this one.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.ReportInfoBean;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.utils.T;

@ContentView(R.layout.activity_report_person_info)
public class ReportPersonActivity extends TAActivity implements View.OnClickListener, WDProgressDialog.OnDialogDismissListener {

    @ViewInject(R.id.tv_type0)
    private TextView tv_type0;

    @ViewInject(R.id.tv_type1)
    private TextView tv_type1;

    @ViewInject(R.id.tv_type2)
    private TextView tv_type2;

    @ViewInject(R.id.tv_type3)
    private TextView tv_type3;

    @ViewInject(R.id.tv_type4)
    private TextView tv_type4;

    @ViewInject(R.id.tv_type5)
    private TextView tv_type5;

    @ViewInject(R.id.rl_type0)
    private RelativeLayout rl_type0;

    @ViewInject(R.id.rl_type1)
    private RelativeLayout rl_type1;

    @ViewInject(R.id.rl_type2)
    private RelativeLayout rl_type2;

    @ViewInject(R.id.rl_type3)
    private RelativeLayout rl_type3;

    @ViewInject(R.id.rl_type4)
    private RelativeLayout rl_type4;

    @ViewInject(R.id.rl_type5)
    private RelativeLayout rl_type5;


    @ViewInject(R.id.iv_type0)
    private CheckBox iv_type0;

    @ViewInject(R.id.iv_type1)
    private CheckBox iv_type1;

    @ViewInject(R.id.iv_type2)
    private CheckBox iv_type2;

    @ViewInject(R.id.iv_type3)
    private CheckBox iv_type3;

    @ViewInject(R.id.iv_type4)
    private CheckBox iv_type4;

    @ViewInject(R.id.iv_type5)
    private CheckBox iv_type5;

    /**
     * Read from the incoming Bundle in processData. It is sent in the report and passed on to the
     * finish screen.
     */
    private long userId;
    /**
     * Stays 0 in this class, so every report is sent with orderId 0.
     */
    private long orderId = 0;
    private String reportComtext = "";
    /**
     * Created on the first save that has a reason, then reused. This activity is its dismiss
     * listener.
     */
    private WDProgressDialog reportPersonDialog = null;


    /**
     * Expects the response data to be a Bundle. If the "userId" key is absent, getLong returns 0.
     */
    @Override
    public void processData(TAResponse response) {
        super.processData(response);
        userId = ((Bundle)response.getData()).getLong("userId");
    }

    /**
     * Only the rows get click listeners; the checkboxes are checked and unchecked by code through
     * setCheckBoxBg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_type0.setOnClickListener(this);
        rl_type1.setOnClickListener(this);
        rl_type2.setOnClickListener(this);
        rl_type3.setOnClickListener(this);
        rl_type4.setOnClickListener(this);
        rl_type5.setOnClickListener(this);
    }

    @OnClick(R.id.tv_back)
    private void back(View view){
        back();
    }


    @OnClick(R.id.bt_save)
    private void saveReport(View view){

        // Ignores a tap that comes within 1000 ms of the previous one.
        if(ClickUtil.isFastDoubleClick(1000)){
            return;
        }
        // reportComtext stays empty until a reason row is tapped. Without a reason only the toast
        // shows: nothing is sent, so no progress dialog opens.
        if(reportComtext.isEmpty()){
            T.showShort(this, "请选择一种举报原因");
        }else{
            if (reportPersonDialog == null) {
                reportPersonDialog = WDProgressDialog.getProgress(ReportPersonActivity.this, "举报中....",
                        this);
            }
            // Shows the dialog only when it is hidden, so a repeated save does not show it twice.
            if (!reportPersonDialog.isShowing()) {
                reportPersonDialog.show();
            }
            ReportInfoBean mReportInfoBean = new ReportInfoBean(MyApplication.instance.getHXUsername(),userId,orderId,reportComtext);
            ReportInfo(mReportInfoBean);
        }

    }


    /**
     * Each row copies its own label into the reason and checks its own box, so the last row tapped
     * decides what is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_type0:
                reportComtext = tv_type0.getText().toString().trim();
                setCheckBoxBg(iv_type0);
                break;

            case R.id.rl_type1:
                reportComtext = tv_type1.getText().toString().trim();
                setCheckBoxBg(iv_type1);
                break;

            case R.id.rl_type2:
                reportComtext = tv_type2.getText().toString().trim();
                setCheckBoxBg(iv_type2);
                break;

            case R.id.rl_type3:
                reportComtext = tv_type3.getText().toString().trim();
                setCheckBoxBg(iv_type3);
                break;

            case R.id.rl_type4:
                reportComtext = tv_type4.getText().toString().trim();
                setCheckBoxBg(iv_type4);
                break;

            case R.id.rl_type5:
                reportComtext = tv_type5.getText().toString().trim();
                setCheckBoxBg(iv_type5);
                break;

            default:
                break;
        }

    }

    /**
     * Unchecks all six boxes first, so exactly one stays checked after any row tap.
     */
    private void setCheckBoxBg(CheckBox checkBox) {
        resetCB();
        checkBox.setChecked(true);
    }

    private void resetCB() {
        iv_type0.setChecked(false);
        iv_type1.setChecked(false);
        iv_type2.setChecked(false);
        iv_type3.setChecked(false);
        iv_type4.setChecked(false);
        iv_type5.setChecked(false);
    }

    /**
     * A success response counts only when its data, cast to String, equals "举报成功" exactly; any
     * other text is treated as a failure, and so is onFailure. Both results go to the handler so
     * the dialog is changed on the main thread.
     */
    private void ReportInfo(ReportInfoBean mReportInfoBean){
        TARequest request = new TARequest();
        request.setData(mReportInfoBean);
        MyApplication.instance.doCommand(getString(R.string.ReportInfoCommand), request,new TAIResponseListener() {

            @Override
            public void onSuccess(TAResponse response) {
                if(((String)response.getData()).equals("举报成功")){
                    handler.sendEmptyMessage(REPORT_PERSON_INFO_SUCCESS);
                }else {
                    handler.sendEmptyMessage(REPORT_PERSON_INFO_FAIL);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRuning(TAResponse response) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(TAResponse response) {
                handler.sendEmptyMessage(REPORT_PERSON_INFO_FAIL);
            }
        },false,false);
    }

    /**
     * what codes posted by the response listener and read by the handler below.
     */
    protected static final int REPORT_PERSON_INFO_SUCCESS = 0;
    protected static final int REPORT_PERSON_INFO_FAIL = 1;
    /**
     * Each result closes the dialog with a message shown for 2000 ms. The null checks cover a
     * message arriving when no dialog has been created.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REPORT_PERSON_INFO_SUCCESS:
                    if (reportPersonDialog != null) {
                        reportPersonDialog.dismissWithSuccess("举报成功", 2000);
                    }
                    break;
                case REPORT_PERSON_INFO_FAIL:
                    if (reportPersonDialog != null) {
                        reportPersonDialog.dismissWithError("举报失败", 2000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Nothing here checks whether the report succeeded: after the dialog closes, the finish screen
     * opens with userId and this screen closes.
     */
    @Override
    public void onDialogDismiss() {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        doActivity(R.string.ReportPersonFinishActivity,bundle);
        justFinishCurrent();
    }
}
