/*
 * Edits one line of text for the caller and returns it as the activity result. The intent's
 * fromType chooses the length limit and label (nickname, signature or familiar place), content
 * prefills the field, and isNumber switches to numeric input. Confirm validates the trimmed text
 * and, if it passes, returns it under editContent with result code 1 and finishes.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.view.utils.KeyboardUtil;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

@ContentView(R.layout.edit_nickname_info_pop)
public class InputInfoActivity extends TAActivity {
	@ViewInject(R.id.tv_top_left)
	private TextView mTvTopLeft;
	@ViewInject(R.id.tv_top_right)
	private TextView mTvTopRight;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;

	@ViewInject(R.id.et_edit_nickname)
	private EditText mEtInput;
	// 输入的信息
	private String nickName;
	// 跳转类型
	private int mFromType;
	// 输入框文字填充
	private String hintText = "";
	private String keyword = "";
	private int maxLength = 0;

	/**
	 * Only the ordinals travel in the intent, so reordering these constants changes which mode a
	 * caller gets.
	 */
	public enum FromType {
		NICKNAME, SIGNATURE, OFTEN_PLACE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);

		mTvTopLeft.setText(getString(R.string.cancel));
		mTvTopLeft.setCompoundDrawables(null, null, null, null);
		mTvTopRight.setText(getString(R.string.save));
		mTvTopRight.setVisibility(View.VISIBLE);

		Intent intent = this.getIntent();
		nickName = intent.getStringExtra("content");
		// A missing fromType defaults to nickname. An unknown value leaves maxLength at 0 and the
		// label empty, so any non-empty input is then too long.
		mFromType = intent.getIntExtra("fromType", FromType.NICKNAME.ordinal());
		if (mFromType == FromType.NICKNAME.ordinal()) {
			maxLength = this.getResources().getInteger(R.integer.limitNicknameLength);
			keyword = getString(R.string.nickname);
			mEtInput.setSingleLine();
		} else if (mFromType == FromType.SIGNATURE.ordinal()) {
			maxLength = this.getResources().getInteger(R.integer.limitSignatureLength);
			keyword = getString(R.string.personality_signature);
		} else if (mFromType == FromType.OFTEN_PLACE.ordinal()) {
			maxLength = this.getResources().getInteger(R.integer.limitOftenPlaceLength);
			keyword = getString(R.string.familiar_place);
		}
		hintText = "请输入" + keyword;
		mTvTopTitle.setText("修改" + keyword);
		mEtInput.setHint(hintText);

		boolean isNumber = intent.getBooleanExtra("isNumber", false);
		if (isNumber) {
			mEtInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		}

		String content = intent.getStringExtra("content");
		// content and nickName come from the same extra, so this null check also guards
		// nickName.length(). The cursor is placed at the end.
		if (content != null) {
			mEtInput.setText(nickName);
			mEtInput.setSelection(nickName.length());
		}
	}

	/**
	 * 完成
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_nick_name_comfirm)
	public void ComfirmClick(View v) {
		KeyboardUtil.hideKeyboard(this, mEtInput);
		String temp = mEtInput.getText().toString().trim();
		String specialChar = Tools.containSpecialChar(temp);
		// Checks run in order: empty, sensitive words, special characters, then length. Only the
		// first failure is reported.
		if (TextUtils.isEmpty(temp)) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null)
					.setTitleText("输入不能为空！").dismissDelay(1500).show();
		} else if (SensitivewordFilter.getIntance().isContaintSensitiveWord(temp)){
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null)
			.setTitleText("包含敏感字").dismissDelay(1500).show();
		} else if (!TextUtils.isEmpty(specialChar)) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, null)
					.setTitleText("包含特殊字符 " + specialChar).dismissDelay(1500)
					.show();
		} else if (temp.length() > maxLength) {
			T.showShort(this, keyword + "的长度不能大于" + maxLength + "个字");
		} else {
			Intent intent1 = new Intent();
			intent1.putExtra("editContent", temp);
			// The caller receives result code 1, not RESULT_OK (-1).
			this.setResult(1, intent1);
			finish();
		}
	}

	/**
	 * 取消昵称
	 * 
	 * @param v
	 */
	@OnClick(R.id.btn_nick_name_cancel_edit)
	public void CancleEditNickName(View v) {
		// Only clears the field; the screen stays open.
		mEtInput.setText("");
	}

	/**
	 * 关闭按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_top_close)
	public void closeClick(View v) {
		// Delegates to onBackPressed, so no editContent result is set on this path.
		onBackPressed();
	}
}
