/*
 * Lists the people in mDatas with a NewlyVisitorAdapter and opens a profile screen for the tapped
 * one. processData can replace mDatas with the list stored under "shake_People_Datas" in the
 * response bundle. initData, called from onCreate, binds whatever list is held at that moment,
 * swaps the progress view for the list and makes this activity the item listener.
 */
package com.zennetra.youwo.school.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.NewlyVisitorAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;

@ContentView(R.layout.newly_visit_layout)
public class ShakePeopleActivity extends TAActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.name)
	private TextView title;
	@ViewInject(R.id.lv_group_list)
	private ListView lv_group_list;
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;

	private ArrayList<GroupMemberBean> mDatas = new ArrayList<GroupMemberBean>();

	private NewlyVisitorAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("摇到的人");
		initData();
	}

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		// getSerializable returns null when the key is absent, which initData guards against.
		mDatas = (ArrayList<GroupMemberBean>) ((Bundle) response.getData())
				.getSerializable("shake_People_Datas");
	}

	private void initData() {
		if (mDatas == null) {
			mDatas = new ArrayList<GroupMemberBean>();
		}
		mAdapter = new NewlyVisitorAdapter(
				MyApplication.instance, mDatas,
				R.layout.group_member_list_item);
		lv_group_list.setAdapter(mAdapter);
		lv_group_list.setOnItemClickListener(this);
		lv_group_list.setVisibility(View.VISIBLE);
		ll_progress.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The tapped member's uid is passed under "userId" to doActivity for
		// R.string.PersonInfoActivity.
		bundle.putLong("userId", mDatas.get(position).getUid());
		doActivity(R.string.PersonInfoActivity, bundle);
	}

	@OnClick(R.id.ll_back)
	public void BackLick(View ivew) {
		back();
	}
}
