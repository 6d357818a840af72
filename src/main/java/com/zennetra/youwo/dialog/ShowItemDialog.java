/*
 * Shows a list of strings, optionally under a title, and forwards item taps to a caller-supplied
 * AdapterView listener. The constructors and setters only store the data, title and listener.
 * onCreate injects the views, applies a stored title, builds an ArrayAdapter over the data and
 * installs the listener if one was given.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ShowItemDialog extends Dialog {

	@ViewInject(R.id.list)
	private ListView mListView;
	@ViewInject(R.id.ll_title)
	private LinearLayout mTitleLinearlayout;
	@ViewInject(R.id.tv_title)
	private TextView mTitleTextView;
	private List<String> mItemData = null;
	private Context mContext = null;
	private AdapterView.OnItemClickListener mItemClickListener = null;
	private String mTitleText = null;

	public ShowItemDialog(Context context) {
		super(context, R.style.myDialogTheme1);
		mContext = context;
	}

	public ShowItemDialog(Context context, List<String> data, AdapterView.OnItemClickListener listener) {
		super(context, R.style.myDialogTheme1);
		mContext = context;
		setItemClickListener(listener);
		mItemData = data;
	}

	public ShowItemDialog(Context context, List<String> data, String titleText, AdapterView.OnItemClickListener listener) {
		super(context, R.style.myDialogTheme1);
		mContext = context;
		mTitleText = titleText;
		setItemClickListener(listener);
		mItemData = data;
	}

	/**
	 * Read only in onCreate, so data set after the first show is not displayed.
	 */
	public ShowItemDialog setData(List<String> data) {
		mItemData = data;
		return this;
	}

	/**
	 * Writes straight to the injected views, so onCreate must have run first. To set a title
	 * before showing, pass titleText to the constructor, and onCreate applies it through this
	 * method.
	 */
	public ShowItemDialog setTitleText(String titleText) {
		mTitleTextView.setText(titleText);
		mTitleLinearlayout.setVisibility(View.VISIBLE);
		return this;
	}

	public ShowItemDialog setTitleText(int resId) {
		mTitleTextView.setText(resId);
		mTitleLinearlayout.setVisibility(View.VISIBLE);
		return this;
	}

	public ShowItemDialog setItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.show_operation_layout,null);
		setContentView(view);
		ViewUtils.injectView(this, view);
		if (mTitleText != null) {
			setTitleText(mTitleText);
		}
		// The adapter holds the stored list itself, with show_item_layout as the row view.
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext,R.layout.show_item_layout, mItemData);
		mListView.setAdapter(mAdapter);
		if (mItemClickListener != null) {
			mListView.setOnItemClickListener(mItemClickListener);
		}
	}

}
