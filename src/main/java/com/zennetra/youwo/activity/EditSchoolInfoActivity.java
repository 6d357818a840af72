/*
 * Edits school name, profession and enrollment time, and hands them back with setResult(1, intent)
 * under the extras schoolTime, schoolName and profession. The same extras seed the fields. Typing
 * in the school field starts a background search through SchoolUtils. Each reply is posted to
 * mHandler and shown in one shared list, and a row pick fills the school or profession field
 * according to mType. Saving accepts the school only if the field text equals a picked name. The
 * enrollment time comes from a OneCommonSelectDialog over Tools.initInSchoolDate.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.SchoolAdapter;
import com.zennetra.youwo.dialog.OneCommonSelectDialog;
import com.zennetra.youwo.manager.SchoolUtils;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.List;

/**
 * 
 * 编辑学校信息
 *
 */
@ContentView(R.layout.edit_school_info_pop)
public class EditSchoolInfoActivity extends TAActivity
{
    @ViewInject(R.id.tv_top_left)
    private TextView mTvTopLeft;
    @ViewInject(R.id.tv_top_right)
    private TextView mTvTopRight;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTopTitle;

    @ViewInject(R.id.list)
    private ListView mList;
    @ViewInject(R.id.et_school_name)
    private EditText mEtSchoolName;
    @ViewInject(R.id.et_profession)
    private EditText mEtProfesion;
    
    @ViewInject(R.id.tv_youwo_edit_in_school_time)
    private TextView mTvSchoolTime;
    /**
     * Overwritten in onCreate by the schoolTime extra, which is null when absent, and later passed
     * to the dialog constructor.
     */
    private String inSchoolTime = "保密";// 入学时间

    private String schoolName;
    private String profession;

    private OneCommonSelectDialog mTimeDialog = null;
    private List<String> mTimes = null;
    // 适配器
    private SchoolAdapter mAdapter;

    /**
     * SHOW_SCHOOL_LIST messages carry their search number in arg1 and a List<String> in obj.
     */
    private final int SHOW_SCHOOL_LIST = 0x02;
    private final int SHOW_PROFESSION_LIST = 0x03;
    // Number of the latest school search; replies carrying an older number are ignored.
    private int mSchoolSearchSeq = 0;

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case SHOW_SCHOOL_LIST:
            {
                // Drops stale replies. Example: typing "ab" quickly starts searches 1 and 2. If
                // search 1 finishes last, its arg1 is 1, not 2, and it is ignored.
                if (msg.arg1 != mSchoolSearchSeq)
                {
                    break;
                }
                // Recorded so a later row click knows the list holds schools.
                mType = TYPE_SCHOOL;
                List<String> datas = (List<String>) msg.obj;
                mAdapter.refreshData(datas);
                break;
            }
            case SHOW_PROFESSION_LIST:
            {
                // Unlike school replies, profession replies carry no search number and are always
                // shown.
                mType = TYPE_PROFESSION;
                List<String> datas = (List<String>) msg.obj;
                mAdapter.refreshData(datas);
                break;
            }
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
        setSupportActionBar(toolbar);
        mTvTopTitle.setText(getString(R.string.pick_contacts));
        mTvTopLeft.setText(getString(R.string.cancel));
        mTvTopLeft.setCompoundDrawables(null, null, null, null);
        mTvTopRight.setVisibility(View.VISIBLE);
        mTvTopRight.setText(getString(R.string.save));
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. The isEmpty checks below keep null out of
        // the mChoosen fields, which then keep their initial values.
        inSchoolTime = intent.getStringExtra("schoolTime");
        schoolName = intent.getStringExtra("schoolName");
        profession = intent.getStringExtra("profession");
        if(!TextUtils.isEmpty(inSchoolTime)){
            mChoosenSchoolTime = inSchoolTime;
            mTvSchoolTime.setText(inSchoolTime);
        }
        if(!TextUtils.isEmpty(schoolName)){
            // The field is filled before initEditClick adds the watcher, so this setText does not
            // start a search.
            mChoosenSchool = schoolName;
            mEtSchoolName.setText(schoolName);
        }
        if(!TextUtils.isEmpty(profession)){
            mChoosenProfession = profession;
            mEtProfesion.setText(profession);
        }
        
        // initData must follow the extras, because it decides from mChoosenSchool whether to run
        // the initial search.
        initData();
        initEditClick();
    }

    private final int TYPE_SCHOOL = 0x00;
    private final int TYPE_PROFESSION = 0x01;
    private int mType = 0;
    /**
     * 监听键盘的文字改变，用于搜索
     */
    private void initEditClick()
    {
        mEtSchoolName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A change equal to the picked school is skipped. onItemClick sets mChoosenSchool
                // before setText, so filling the field from a pick starts no search.
                if(!mChoosenSchool.equals(s+"")){
                    // Each change starts its own thread, and the list shows only the reply to the
                    // latest search.
                    final int seq = ++mSchoolSearchSeq;
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            // Runs on the worker thread. contactFriends rereads the profession
                            // from its field, so this clearing does not decide what is saved.
                            mChoosenProfession = "";
                            // The search runs off the main thread, and s + "" turns the
                            // CharSequence into a String.
                            List<String> datas = SchoolUtils.instance.searchSchool(s + "");
                            Message msg = Message.obtain();
                            msg.what = SHOW_SCHOOL_LIST;
                            msg.obj = datas;
                            msg.arg1 = seq;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * 加载学校列表
     */
    private void initData()
    {
        // Starts with null data; rows appear only when a handler message refreshes the adapter.
        mAdapter = new SchoolAdapter(this, null, R.layout.school_item_layout);
        mList.setAdapter(mAdapter);
        // 设置监听
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String temp = (String) parent.getAdapter().getItem(position);
                
                // mType comes from the last accepted reply and decides which field the picked text
                // fills.
                if(mType == TYPE_SCHOOL){
                    mChoosenSchool = temp;
                    mEtSchoolName.setText(temp);
                    mEtSchoolName.clearFocus();
                    mEtProfesion.requestFocus();
                } else{
                    mEtProfesion.setText(temp);
                    mChoosenProfession = temp;
                }
                // Bumping the number makes any search still running stale, so its reply cannot
                // refill the list cleared on the next line.
                mSchoolSearchSeq++;
                mAdapter.refreshData(null);
            }
        });
        // Must be set before schoolTimeClick, which gives this list to the dialog and indexes into
        // it.
        mTimes = Tools.initInSchoolDate();
        // Only when no school came in the intent does an empty-query search fill the list at
        // start. Its message keeps arg1 at 0, which matches only if no typing or pick has raised
        // mSchoolSearchSeq.
        if (TextUtils.isEmpty(mChoosenSchool))
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    List<String> datas = SchoolUtils.instance.searchSchool("");
                    Message msg = Message.obtain();
                    msg.what = SHOW_SCHOOL_LIST;
                    msg.obj = datas;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 返回键
     */
    @OnClick(R.id.tv_top_left)
    public void back(View v)
    {
        onBackPressed();
    }

    private String mChoosenSchool = "";
    private String mChoosenProfession = "";
    private String mChoosenSchoolTime = "保密";

    /**
     * 保存学校接口
     */
    @OnClick(R.id.tv_top_right)
    public void contactFriends(View v)
    {
        // Checked in order: school, then time, then profession. mChoosenSchool changes only
        // through a list pick or the intent extra, so a typed name that was never picked, or that
        // differs from the pick, does not count.
        if (TextUtils.isEmpty(mChoosenSchool) || !mChoosenSchool.equals(mEtSchoolName.getText().toString())){
            T.showShort(EditSchoolInfoActivity.this, "请先填写学校信息");
        } else if (TextUtils.isEmpty(mChoosenSchoolTime))
        {
            T.showShort(EditSchoolInfoActivity.this, "请选择入学时间");
        }
        else{
            // The profession is taken from the field at save time, so typed text counts here. The
            // school, by contrast, must come from a pick.
            mChoosenProfession = mEtProfesion.getText().toString();
            if(TextUtils.isEmpty(mChoosenProfession)){
                T.showShort(EditSchoolInfoActivity.this, "请先填写专业信息");
            }else{
                Intent intent = new Intent();
                intent.putExtra("schoolTime", mChoosenSchoolTime);
                intent.putExtra("schoolName", mChoosenSchool);
                intent.putExtra("profession", mChoosenProfession);
                // Result code 1 with the same three extra keys that onCreate reads, so the screen
                // can be reopened with the saved values.
                setResult(1, intent);
                finish();
            }
        }
    }

    @OnClick(R.id.tv_youwo_edit_in_school_time)
    public void schoolTimeClick(View view)
    {
        // Built once with the first inSchoolTime and mTimes, then reused on later opens.
        if (mTimeDialog == null)
        {
            mTimeDialog = new OneCommonSelectDialog(this, inSchoolTime, mTimes);
        }
        mTimeDialog.setTitleText("入学时间").addOnConfirmListener(new OneCommonSelectDialog.OnSelectListener()
        {
            @Override
            public void onClick(OneCommonSelectDialog selectDialog)
            {
                selectDialog.dismiss();
            }

            @Override
            public void onSelectItem(int selectItem)
            {
                // selectItem indexes mTimes, the same list the dialog was built with, so the index
                // maps to the shown entry.
                inSchoolTime = mTimes.get(selectItem);
                mChoosenSchoolTime = inSchoolTime;
                // The label and mChoosenSchoolTime update on selection, before the confirm click
                // dismisses the dialog.
                mTvSchoolTime.setText(mChoosenSchoolTime);
            }
        });
        mTimeDialog.show();
    }

}
