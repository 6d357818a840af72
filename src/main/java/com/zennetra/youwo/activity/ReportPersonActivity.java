/*
 * Lets the user pick one report reason from a list and submit a complaint about a user. The
 * reasons come from a string array, and a parallel list of flags drives each row's checkbox in the
 * adapter. Tapping a row selects only that row, or clears it if it was already selected.
 * Submitting sends the ids and content from the launching intent plus the Base64-encoded reason.
 * The result reaches the handler, which turns the progress dialog into a success or error dialog,
 * and the activity opens the finish screen on that dialog's dismissal only after a success.
 */
package com.zennetra.youwo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.YouwoBaseAdapter;
import com.zennetra.youwo.adapter.YouwoViewHolder;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolComplaint;
import com.zennetra.youwo.school.view.utils.ClickUtil;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.activity_report_person_info)
public class ReportPersonActivity extends TAActivity implements SweetAlertDialog.OnDialogDismissListener {

    @ViewInject(R.id.tv_top_left)
    private TextView mTvTopLeft;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;

    @ViewInject(R.id.tv_top_right)
    private TextView mTvTopRight;

    @ViewInject(R.id.list)
    private ListView mListView;
    private SweetAlertDialog mSweetAlertDialog;

    /**
     * Report target and context taken from the intent in onCreate; reportComtext holds the
     * selected reason text and is empty while nothing is selected.
     */
    private int uid = 0;
    private int type = 0;
    private String content = "";
    private String imageType = "";
    private String reportComtext = "";

    /**
     * Changes the dialog only if it is still showing, so a result that arrives after it closed has
     * no effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REPORT_PERSON_INFO_SUCCESS:
                    if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        mSweetAlertDialog.setTitleText("举报成功");
                        mSweetAlertDialog.dismissDelay(1500);
                    }
                    break;
                case REPORT_PERSON_INFO_FAIL:
                    if (mSweetAlertDialog != null && mSweetAlertDialog.isShowing()) {
                        mSweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        mSweetAlertDialog.setTitleText("举报失败，请重试");
                        mSweetAlertDialog.dismissDelay(1500);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTvTopTitle.setText(R.string.report);
        mTvTopLeft.setText(R.string.cancel);
        mTvTopLeft.setCompoundDrawables(null, null, null, null);
        mTvTopRight.setVisibility(View.VISIBLE);
        mTvTopRight.setText(R.string.commit);
        // selects gets one false per reason before the adapter is built, because convert indexes
        // it by row position.
        final String[] reasons = getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            selects.add(false);
        }
        mReportAdapter = new ReportAdapter(this, Arrays.asList(reasons), R.layout.report_item_layout);
        mListView.setAdapter(mReportAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the flag before it is toggled. Tapping unselected row 2 stores reasons[2]
                // and sets only selects[2] true; tapping row 2 again stores "" and clears it, so
                // nothing is selected.
                reportComtext = selects.get(position) ? "" : (String) mReportAdapter.getItem(position);
                for (int i = 0; i < reasons.length; i++) {
                    if (i == position) {
                        selects.set(i, !selects.get(i));
                    } else {
                        selects.set(i, false);
                    }
                }
                mReportAdapter.notifyDataSetChanged();
            }
        });

        // Absent extras default to 0 for the ids and to "" for the strings, so none of them is
        // null when sent.
        uid = getIntent().getIntExtra("uid", 0);
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
        if (content == null) {
            content = "";
        }
        imageType = getIntent().getStringExtra("imageType");
        if (imageType == null) {
            imageType = "";
        }
    }

    @OnClick(R.id.tv_top_left)
    private void back(View v) {
        onBackPressed();
    }

    @OnClick(R.id.tv_top_right)
    private void saveReport(View v) {
        // Ignores taps within 1000 ms of the previous one.
        if (ClickUtil.isFastDoubleClick(1000)) {
            return;
        }
        // The activity itself is the dismiss listener, so every way this dialog closes goes
        // through onDialogDismiss.
        mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE, this);
        mSweetAlertDialog.setTitleText("投诉中...").show();
        // With no reason chosen, the same dialog turns into a warning and closes after 1500 ms
        // without sending anything. Since it is not SUCCESS_TYPE, the screen stays open.
        if (TextUtils.isEmpty(reportComtext)) {
            mSweetAlertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            mSweetAlertDialog.setTitleText("请选择一种举报原因");
            mSweetAlertDialog.dismissDelay(1500);
        } else {
            // Only the selected reason text is Base64 encoded before it is sent.
            ProtocolComplaint.Send(uid, null, type, content, imageType, Tools.toBase64(reportComtext), new PhpHttpBuild.PHPCallBack() {

                @Override
                public <T> void onSuccess(T classvalue) {
                    mHandler.sendEmptyMessage(REPORT_PERSON_INFO_SUCCESS);
                }

                @Override
                public void onFailure(int errocode, String msg) {
                    mHandler.sendEmptyMessage(REPORT_PERSON_INFO_FAIL);
                }
            });
        }
    }

    /**
     * Handler codes posted by the complaint callbacks.
     */
    protected static final int REPORT_PERSON_INFO_SUCCESS = 0x00;
    protected static final int REPORT_PERSON_INFO_FAIL = 0x01;
    private ReportAdapter mReportAdapter;
    /**
     * One flag per reason row, with at most one set to true.
     */
    private List<Boolean> selects = new ArrayList<Boolean>();

    class ReportAdapter extends YouwoBaseAdapter<String> {

        public ReportAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(YouwoViewHolder holder, String s, int position) {
            holder.setText(R.id.tv_type, s).setCheck(R.id.cb_type, selects.get(position));
        }
    }

    @Override
    public void onDialogDismiss() {
        // Only a success dialog moves on to ReportPersonFinishActivity and closes this screen;
        // after an error or warning, the user can choose again and resubmit.
        if (mSweetAlertDialog.getAlerType() == SweetAlertDialog.SUCCESS_TYPE) {
            Intent intent = new Intent(ReportPersonActivity.this, ReportPersonFinishActivity.class);
            startActivity(intent);
            onBackPressed();
        }
    }
}
