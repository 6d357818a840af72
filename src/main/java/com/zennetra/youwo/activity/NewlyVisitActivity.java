/*
 * Lists recent visitors as returned by ProtocolGetUserVisit, filtered by sex, and opens a profile
 * when a row is tapped. getData sends the sex code, refills mDatas in place and posts SHOW_LIST or
 * ERROR to mHanler, which notifies the adapter or shows a message. While the user is logged in,
 * the activity registers with UserInfoManager so rows are redrawn whenever user info changes, and
 * it unregisters in onDestroy.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.adapter.NewlyVisitorAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.NewVisitorBean;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetUserVisit;
import com.zennetra.youwo.php.bean.UidArray;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lorletec.ywtx.utils.T;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;

import java.util.ArrayList;

/**
 * 最近来访
 */
@ContentView(R.layout.newly_visit_layout)
public class NewlyVisitActivity extends TAActivity implements
		AdapterView.OnItemClickListener,
		UserInfoManager.UpdataUserInfoCallBack {

	@ViewInject(R.id.lv_group_list)
	private ListView lv_group_list;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTopTitle;
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;
	@ViewInject(R.id.iv_select)
	private ImageView mIvSelect;


	private NewlyVisitorAdapter mAdapter;

	private UserInfo mUserInfo;
	private int sex = 0;// 0 为全部，1为男，2为女
	private ArrayList<NewVisitorBean> mDatas = new ArrayList<>();

	private static final int SHOW_LIST = 0;
	private static final int ERROR     = 1;

	/**
	 * Runs adapter updates and the error message on the looper the activity was created on,
	 * because the request callback may arrive on another thread.
	 */
	private Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LIST:
				mAdapter.notifyDataSetChanged();
				break;
			case ERROR:
				T.showLong(NewlyVisitActivity.this, "查询失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.in_1);
		setSupportActionBar(toolbar);
		mTvTopTitle.setText(getString(R.string.newly_visitor));
		mIvSelect.setVisibility(View.VISIBLE);
		// Without a login the screen opens LoginActivity and closes. The update callback is
		// registered, and initData run, only when the user is logged in.
		if (!UserInfoManager.ifLogin()) {
			Intent intent = new Intent(NewlyVisitActivity.this,
					LoginActivity.class);
			startActivity(intent);
			onBackPressed();
		} else {
			UserInfoManager.instance.addUpdateCallBack(this);
			initData();
		}

	}

	@OnClick(R.id.iv_select)
	private void onSelectSex(View v) {
		ActionSheetDialog mActionSheetDialog =  new ActionSheetDialog(NewlyVisitActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("只看女生", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int arg1) {
								sex = 2;
								getData();
							}
						}).addSheetItem("只看男生", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int arg1) {
								sex = 1;
								getData();
							}
						}).addSheetItem("查看全部", ActionSheetDialog.SheetItemColor.Black,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int arg1) {
								sex = 0;
								getData();
							}
						});
		mActionSheetDialog.show();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserInfoManager.instance.removeUpdateCallBack(this);
	}

	private void initData() {
		// The adapter is given this list instance, so getData must clear and refill it rather than
		// replace it; otherwise notifyDataSetChanged would show stale rows.
		mDatas = new ArrayList<NewVisitorBean>();
		mAdapter = new NewlyVisitorAdapter(MyApplication.instance,
				mDatas, R.layout.group_member_list_item);
		lv_group_list.setAdapter(mAdapter);
		lv_group_list.setOnItemClickListener(this);
		mUserInfo = UserInfoManager.instance.getMyUserInfo();
		getData();
	}

	private void getData() {
		// Each reply replaces the whole list. A reply of three uids leaves three beans in reply
		// order, each with distance 0, because this query returns only uids.
		ProtocolGetUserVisit.Send(sex, new PhpHttpBuild.PHPCallBack() {

			@Override
			public <T> void onSuccess(T classvalue) {
				mDatas.clear();
				UidArray uidArray = (UidArray) classvalue;
				for (int i = 0; i < uidArray.uidArray.length; i++) {
					NewVisitorBean newVisitorBean = new NewVisitorBean();
					newVisitorBean.uid = uidArray.uidArray[i];
					newVisitorBean.distance = 0;
					mDatas.add(newVisitorBean);
				}
				mHanler.sendEmptyMessage(SHOW_LIST);
			}

			@Override
			public void onFailure(int errocode, String msg) {
				mHanler.sendEmptyMessage(ERROR);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(NewlyVisitActivity.this,
				PersonInfoActivity.class);
		// position indexes mDatas directly, because the adapter renders that same list.
		intent.putExtra("showUID", mDatas.get(position).uid);
		startActivity(intent);
	}

	@OnClick(R.id.ivBack)
	public void BackLick(View ivew) {
		onBackPressed();
	}

	/**
	 * 用户信息发生改变时被调用，刷新列表
	 */
	@Override
	public void onUserInfoUpdate(int uid) {
		mHanler.sendEmptyMessage(SHOW_LIST);
	}

}
