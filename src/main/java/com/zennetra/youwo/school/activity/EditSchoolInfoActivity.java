/*
 * Edits school name, entry year and profession, prefilled from the "inSchool", "schoolName" and
 * "profession" extras. Typing a school name queries DBManager and shows matches in
 * ll_select_school; tapping one fills the field and sets isShow so the watcher hides the list for
 * that one change. The year is a schoolList index picked in a SelectEmotionDialog whose buttons
 * call back into onClick. Confirm needs all three filled, a nonzero year index and a name that
 * exactly equals a stored college name; it then returns them with RESULT_OK.
 */
package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.CollegeAdapter;
import com.zennetra.youwo.school.bean.CollegeEntity;
import com.zennetra.youwo.school.db.DBManager;
import com.zennetra.youwo.school.dialog.SelectEmotionDialog;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.lorletec.ywtx.utils.T;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.edit_school_info_pop)
public class EditSchoolInfoActivity extends TAActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int EDIT_SCHOOL = 1;
	private static final int NICKNAME_JOB_SIGN = 0;
	/**
	 * Index into schoolList; confirm treats 0 as no year chosen.
	 */
	private int inSchoolTime;
	private String schoolName;
	private String profession;
	private SelectEmotionDialog timeDialog = null;
	private ArrayList<String> schoolList;
	@ViewInject(R.id.et_youwo_edit_school_name)
	private EditText et_youwo_edit_school_name;
	@ViewInject(R.id.tv_youwo_edit_in_school_time)
	private TextView tv_youwo_edit_in_school_time;
	@ViewInject(R.id.et_youwo_edit_profession)
	private EditText et_youwo_edit_profession;
	@ViewInject(R.id.ll_select_school)
	private ListView ll_select_school;
	private CollegeAdapter mCollegeAdapter;
	private List<CollegeEntity> mQueryDatas=new ArrayList<CollegeEntity>();
	private DBManager dbManager;
	private CollegeEntity collegeItem;
	// 选中列表项后设置文本时为true，避免再次弹出学校列表
	private boolean isShow=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbManager=DBManager.getInstance(this);
		Intent intent = getIntent();
		// A missing extra gives 0, which shows schoolList entry 0 and blocks confirm until a year
		// is picked.
		inSchoolTime = intent.getIntExtra("inSchool", 0);
		schoolName =intent.getStringExtra("schoolName");
		profession =intent.getStringExtra("profession");
		initData();
		initAdaper();
		initEditClick();
		ll_select_school.setOnItemClickListener(this);
	}
	
	private void initAdaper()
	{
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

	private void initEditClick() {
		et_youwo_edit_school_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// isShow is true only right after onItemClick; this change hides the list once and
				// resets the flag, so the next keystroke shows it again.
				if(isShow)
				{
					ll_select_school.setVisibility(View.GONE);
					et_youwo_edit_school_name.setTextColor(Color.parseColor("#151924"));
					isShow=false;
				}
				else
				{
					ll_select_school.setVisibility(View.VISIBLE);
				}
				if(dbManager==null)
				{
					dbManager=DBManager.getInstance(EditSchoolInfoActivity.this);
				}
				// Trimmed text is queried on every change, including the setText from onItemClick.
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
		et_youwo_edit_profession.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit switches the profession text to the dark colour.
				et_youwo_edit_profession.setTextColor(Color.parseColor("#151924"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initData() {
		schoolList = UpdatePersonInfoUtils.initInSchoolDate();
		if (!TextUtils.isEmpty(schoolName)) {
			// This setText also fires the school watcher, so the list appears with matches for the
			// prefilled name.
			et_youwo_edit_school_name.setText(schoolName);
			et_youwo_edit_school_name.setTextColor(Color.parseColor("#151924"));
		}
		if(!TextUtils.isEmpty(profession))
		{
			et_youwo_edit_profession.setText(profession);
			et_youwo_edit_profession.setTextColor(Color.parseColor("#151924"));
		}
		// Negative indexes skip the label; 0 and above read schoolList directly.
		if(inSchoolTime>=0)
		tv_youwo_edit_in_school_time.setText(schoolList.get(inSchoolTime));
	}


	@OnClick(2131493256)
	private void back(View v){
		finish();
	}
	
	@OnClick(2131493257)
	private void contactFriends(View v){
		int schoolTime = inSchoolTime;
		String schoolName = et_youwo_edit_school_name.getText().toString().trim();
		String profession = et_youwo_edit_profession.getText().toString().trim();
		// All three must be present; a year index of 0 counts as missing.
		if(!TextUtils.isEmpty(schoolName)&&!TextUtils.isEmpty(profession)&&schoolTime!=0)
		{
			// Checked only after the fields are filled, so the database is queried only for a
			// complete form.
			if(!checkSchoolName(schoolName))
			{
			 T.showShort(this, "请填入正确的学校名称~");
			 return;
			}
			Intent intent=new Intent();
			intent.putExtra("schoolTime", schoolTime);
			intent.putExtra("schoolName", schoolName);
			intent.putExtra("profession", profession);
			setResult(RESULT_OK, intent);
			finish();
		}
		else
		{
			T.showShort(this, "请完善学校,专业,入学年份信息~");
		}
		
	}

	private boolean checkSchoolName(String schoolName)
	{
		// Only an exact, case-sensitive match on collegeName passes; a typed name with no equal
		// row returns false.
		List<CollegeEntity> datas=dbManager.query(schoolName);
		for(CollegeEntity entity:datas)
		{
			if(entity.collegeName.equals(schoolName))
				return true;
		}
		return false;
	}

	@OnClick(R.id.rl_inschool_time)
	private void schoolTime(View v)
	{
		// A new dialog is built on each click from the current index, with this activity as its
		// click listener and edit type 3.
		timeDialog = new SelectEmotionDialog(this,inSchoolTime, this, 3);
		if(!timeDialog.isShowing())
		{
		timeDialog.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_select_work_cancel:
			// The dialog's cancel and confirm buttons reach this method because the activity was
			// passed as its listener.
			timeDialog.dismiss();
			break;
		case R.id.bt_select_work_confirm:
			// The index is taken from the dialog before the type check, so it changes even when
			// the label does not.
			inSchoolTime = timeDialog.getWork();
			if(timeDialog.getEditType() == 3) 
			{
				if(inSchoolTime==0)
				tv_youwo_edit_in_school_time.setText(schoolList.get(0));
				else
				tv_youwo_edit_in_school_time.setText(schoolList.get(inSchoolTime));
			}
			timeDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case NICKNAME_JOB_SIGN:
				String tempContent = data.getStringExtra("tempContent");
				// Only editType 5 fills the profession field; other types are ignored.
				if (data.getIntExtra("editType", 0) == 5) {
					et_youwo_edit_profession.setText(tempContent);
				}
				break;
			case EDIT_SCHOOL:
				// Fills the name from a "schoolName" extra such as EditSchoolActivity returns; the
				// result code is not checked.
				String schoolName = data.getStringExtra("schoolName");
				et_youwo_edit_school_name.setText(schoolName);
				break;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The list is hidden and isShow set before setText, so the watcher triggered by setText
		// sees the flag.
		ll_select_school.setVisibility(View.GONE);
		isShow=true;
		collegeItem = mCollegeAdapter.getItem(position);
		et_youwo_edit_school_name.setText(collegeItem.collegeName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
