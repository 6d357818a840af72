/*
 * Lets the user edit one profile text value, chosen by the integer "type" extra, and hands the
 * trimmed result back through setResult. onCreate reads the type and the current content. initData
 * relabels the screen and fills either the one-line field or the signature field. initEdit then
 * attaches watchers that trim and cap each field as it changes. Confirming runs saveData, which
 * checks the field for emptiness and sensitive words before returning "tempContent" and "editType"
 * and finishing; the close view and the system back key finish without a result.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.view.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

/**输入框，修改资料
 */
@ContentView(R.layout.edit_nickname_info_pop)
public class InputInfoActivity extends TAActivity {
    @ViewInject(R.id.tv_youwo_nickname_top)
    private TextView tv_youwo_nickname_top;
    @ViewInject(R.id.et_edit_nickname)
    private EditText et_edit_nickname;
    @ViewInject(R.id.ll_back_edit_nickname)
    private TextView ll_back_edit_nickname;
    @ViewInject(R.id.tv_save_edit_nackname_info)
    private TextView tv_save_edit_nackname_info;
    @ViewInject(R.id.rt_edit_nick_name)
    private RelativeLayout rt_edit_nick_name;
    @ViewInject(R.id.ll_sign)
    private LinearLayout ll_sign;
    @ViewInject(R.id.et_edit_sign)
    private EditText et_edit_sign;
    @ViewInject(R.id.rl_nickname_job)
    private RelativeLayout rl_nickname_job;
    
    /**
     * Edit category from the launching intent: 1 nickname, 2 usual hangout, 3 job title, 4
     * signature, 5 major; when the extra is absent it is 0, which leaves the layout as inflated.
     */
    private int type;
    /**
     * Starting text for the field; onCreate turns null into "", so the later length and
     * setSelection calls always get a string.
     */
    private String content;
    /**
     * Trimmed value read by saveData and only used within that call.
     */
    private String temp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
         type=intent.getIntExtra("type", 0);
        content=intent.getStringExtra("content");
        if(TextUtils.isEmpty(content))
            content="";
        // Running initData before initEdit puts the prefilled content in place before the watchers
        // exist, so it is shown untrimmed and uncapped.
        initData();
        initEdit();
    }
    private void initData() {
        // Cases 1, 2, 3 and 5 differ only in title and hint, all use et_edit_nickname and hide the
        // signature block; case 4 switches to the signature area instead.
        switch (type) {
        case 1:  //修改昵称
            tv_youwo_nickname_top.setText("昵称");
            et_edit_nickname.setHint("请输入昵称");
            ll_sign.setVisibility(View.GONE);
            showData();
            break;
        case 2:
            tv_youwo_nickname_top.setText("常出没地");
            et_edit_nickname.setHint("请输入常出没地");
            ll_sign.setVisibility(View.GONE);
            showData();
            break;
        case 3:
            tv_youwo_nickname_top.setText("职位");
            et_edit_nickname.setHint("请输入职位");
            ll_sign.setVisibility(View.GONE);
            showData();
            break;
        case 4:
            tv_youwo_nickname_top.setText("个性签名");
            ll_sign.setVisibility(View.VISIBLE);
            // Hiding rl_nickname_job removes the one-line editor, so et_edit_sign is the only
            // input shown for a signature.
            rl_nickname_job.setVisibility(View.GONE);
            et_edit_sign.setHint("请输入个性签名");
            showSignData();
            break;
        case 5:
            tv_youwo_nickname_top.setText("专业");
            et_edit_nickname.setHint("请输入专业");
            ll_sign.setVisibility(View.GONE);
            showData();
            break;

        default:
            break;
        }
    }
    
    private void showSignData() {
        if(content!=null){
            et_edit_sign.setText(content);
            et_edit_sign.setSelection(content.length());
        }
    }
    
    private void showData() {
        if(content!=null){
            et_edit_nickname.setText(content);
            et_edit_nickname.setSelection(content.length());
        }
    }
    
    /**确定
     * @param v
     */
    @OnClick(R.id.tv_save_edit_nackname_info)
    public void Comfirm(View v)
    {
        // Passes the type fixed at creation, so the field read is the same one initData showed.
        saveData(type);
    }
    /**保存数据
     * @param type 编辑类别  ，为提交后，根据类别进行不同的保存操作
     */
    private void saveData(int type)
    {
            //隐藏软键盘
            if(type==4)
            {
                KeyboardUtil.hideKeyboard(this,et_edit_sign);
                temp=et_edit_sign.getText().toString().trim();
            }
            else
            {
                KeyboardUtil.hideKeyboard(this, et_edit_nickname);
                temp=et_edit_nickname.getText().toString().trim();
            }
            // Because the value was trimmed, whitespace-only input counts as empty; the screen
            // stays open for another try.
            if(TextUtils.isEmpty(temp))
            {
                Toast.makeText(this, "输入不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // On a sensitive-word hit nothing is returned and the user stays here to edit.
            if(SensitivewordFilter.getIntance().isContaintSensitiveWord(temp))
            {
                Toast.makeText(this, "你输入的内容包含敏感字", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sending the category with the text lets a single result handler tell which profile
            // field changed.
            Intent intent=new Intent();
            intent.putExtra("tempContent", temp);
            intent.putExtra("editType", type);
            setResult(RESULT_OK,intent);
            finish();
    }
    /**清空昵称
     * @param v
     */
    @OnClick(R.id.b_cancle_edit_nickname)
    public void CancleEditNickName(View v)
    {
        // Clears only the one-line field; no action here clears the signature field.
        et_edit_nickname.setText("");
    }
    
    /**关闭
     * @param v
     */
    @OnClick(R.id.ll_back_edit_nickname)
    public void Close(View v)
    {
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the default cancelled result, so nothing is saved.
        finish();
    }
    
    private void initEdit()
    {
        et_edit_nickname.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // setText below triggers this watcher again, which then sees already-trimmed text.
                // Example: typing a space after "ab" gives "ab " (3) against "ab" (2), so the
                // field is reset to "ab" with the cursor at the end, and spaces cannot stay at
                // either end.
                String nick=s.toString().trim();
                if(nick.length()<s.toString().length()){
                    et_edit_nickname.setText(nick);
                    et_edit_nickname.setSelection(nick.length());
                }else if(Tools.getStrLength(nick)>10){
                    // Past a measure of 10 from Tools.getStrLength, the last character of the text
                    // is dropped wherever the cursor was, and the repeated callback from setText
                    // keeps dropping until the measure is 10 or less.
                    nick=nick.substring(0, nick.length()-1);
                    et_edit_nickname.setText(nick);
                    et_edit_nickname.setSelection(et_edit_nickname.getText().toString().length());
                }
            }
        });
        
        et_edit_sign.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String nick=s.toString().trim();
                if(nick.length()<s.toString().length()){
                    et_edit_sign.setText(nick);
                    et_edit_sign.setSelection(nick.length());
                }else if(Tools.getStrLength(nick)>20){
                    // Same trim-and-cap rule as the one-line watcher, with a limit of 20 as
                    // measured by Tools.getStrLength.
                    nick=nick.substring(0, nick.length()-1);
                    et_edit_sign.setText(nick);
                    et_edit_sign.setSelection(et_edit_sign.getText().toString().length());
                }
            }
        });
    }
    
}
