/*
 * Finds a college by name: each edit of the text field queries DBManager with the trimmed text and
 * shows the matches in the list. Tapping a match copies its name into the field. Confirm returns
 * the field text as "schoolName" with result code 1. Back closes without a result.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.CollegeAdapter;
import com.zennetra.youwo.school.bean.CollegeEntity;
import com.zennetra.youwo.school.db.DBManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.edit_school_pop)
public class EditSchoolActivity extends TAActivity implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty and is given to the adapter; the text watcher passes new lists instead of
	 * refilling this one.
	 */
	private List<CollegeEntity> mQueryDatas=new ArrayList<CollegeEntity>();
	private CollegeAdapter mCollegeAdapter;
	private DBManager dbManager;
	private CollegeEntity collegeItem;
	@ViewInject(R.id.et_edit_school_info)
	private EditText et_edit_school_info;

	@ViewInject(R.id.ll_select_school)
	private ListView ll_select_school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbManager= DBManager.getInstance(this);
		initAdaper();
		initView();
		ll_select_school.setOnItemClickListener(this);
	}

	private void initAdaper() {
		// Called only from onCreate, so the adapter is created here and set on the list.
		if(mCollegeAdapter==null)
		{
			mCollegeAdapter=new CollegeAdapter(this, mQueryDatas);
			ll_select_school.setAdapter(mCollegeAdapter);
		}
		else
		{
			mCollegeAdapter.refreshData(mQueryDatas);
		}
	}

	private void initView() {
		et_edit_school_info.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change queries with trimmed text; this local list replaces the adapter's
				// data.
				List<CollegeEntity> mQueryDatas = dbManager.query(s.toString().trim());
				mCollegeAdapter.refreshData(mQueryDatas);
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

	@OnClick(2131493256)
	private void back(View v){
		justFinishCurrent();
	}
	
	@OnClick(2131493266)
	private void contactFriends(View v){
		String schoolName = et_edit_school_info.getText().toString().trim();
		Intent intent=new Intent();
		intent.putExtra("schoolName", schoolName);
		// Result code 1, not RESULT_OK, is what the caller receives.
		setResult(1, intent);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		collegeItem = mCollegeAdapter.getItem(position);
		// setText fires the watcher, so the list is re-queried with the chosen name.
		et_edit_school_info.setText(collegeItem.collegeName);
	}
	
}
