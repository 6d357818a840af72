/*
 * Wraps a full-screen search popup whose button click goes to a listener supplied by the caller.
 * The constructor inflates the layout with the application context and keeps the anchor view. A
 * text watcher copies the field's text into the button's tag, so the listener can read the query
 * from the clicked view's getTag(). showPop() then creates and displays a new PopupWindow each
 * time it is called.
 */
package com.zennetra.youwo.school.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;

/**
 * 搜索PopupWindow
 */
public class SeachPopupWindow {
	private View mRootView;
	private View mBaseView;
	private Button btn_search;
	private EditText et_search;

	public SeachPopupWindow(View parent, View.OnClickListener clickListener) {
		mRootView = LayoutInflater.from(MyApplication.instance).inflate(
				R.layout.youwo_search_main, null);

		mBaseView = parent;
		btn_search = (Button) mRootView.findViewById(R.id.btn_search);
		et_search = (EditText) mRootView.findViewById(R.id.et_search);

		btn_search.setOnClickListener(clickListener);
		et_search.setHint("昵称");
		btn_search.setText("确定");
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The tag stays null until text is first typed, and it becomes an empty string
				// once the field is cleared.
				btn_search.setTag(s + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 弹出搜索框
	 */
	public PopupWindow showPop() {
		PopupWindow popup = new PopupWindow(mRootView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(0);
		popup.showAsDropDown(mBaseView, 0, 0);
		popup.setFocusable(true);
		popup.update();
		return popup;
	}
}
