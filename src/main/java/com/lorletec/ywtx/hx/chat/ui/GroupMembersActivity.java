/*
 * Shows the members of one chat group in a pull-to-refresh list, and a tap sends that member's
 * nickname out as an "@" mention. Loading runs in two stages. First, a background task fetches the
 * group from the EaseMob server and saves each member id locally. Then the member ids go in
 * batches of ten to the app's user-info command, and each reply becomes a list of beans. Every
 * result reaches the list through the handler, which merges it into mDatas and drives the refresh
 * and load-more states of the list view.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.GroupMemeberAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.GroupMemberBean;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.db.GroupTempDao;
import com.lorletec.ywtx.hx.chat.entity.GroupTemp;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 群成员
 *
 */
@ContentView(R.layout.group_members_layout)
public class GroupMembersActivity extends TAActivity implements
		ZrcListView.OnItemClickListener {
	
	@ViewInject(R.id.ll_progress)
	private LinearLayout ll_progress;
	@ViewInject(R.id.lv_group_list)
	private ZrcListView lv_group_list;
	private final int LOAD_GROUP_MEMEBERS_SUC  = 1;
	private final int SHOW_LIST = 2;
	private final int STOP_LOAD_MORE = 3;
	/**
	 * Raw member ids of the group. Null until the handler receives them from the group task, and
	 * read by every call to loadMembersFromServer.
	 */
	private List<String> mMembers = null; 
	/**
	 * Rows shown by the adapter. The handler may replace this list with the first batch, so it
	 * always passes the current list to the adapter through refreshData.
	 */
	private List<GroupMemberBean> mDatas;
	private String mGroupId;
	private GroupMemeberAdapter mAdapter;
	/**
	 * Created on the thread that builds the activity, so messages are handled on the UI thread.
	 * Background results are posted here instead of touching views directly.
	 */
	private Handler mHanler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LOAD_GROUP_MEMEBERS_SUC:
				mMembers = (List<String>) msg.obj;
				loadMembersFromServer();
				break;
			case SHOW_LIST:

				// The first response after a load or refresh, seen as an empty list, ends the
				// pull refresh and starts load-more.
				if (mDatas.size() == 0) {
					lv_group_list.setRefreshSuccess("加载成功");
					lv_group_list.startLoadMore();
				} else {
					lv_group_list.setLoadMoreSuccess();
				}

				if (mDatas.size() == 0) {
					// The first batch becomes the list itself and later batches are appended, so
					// rows follow the order replies arrive in, not member order.
					mDatas = (List<GroupMemberBean>) msg.obj;
				}else {
					mDatas.addAll((List<GroupMemberBean>) msg.obj);
				}

				// The progress view is hidden only once, on the first batch that arrives.
				if (ll_progress.getVisibility() == View.VISIBLE) {
					ll_progress.setVisibility(View.GONE);
					lv_group_list.setVisibility(View.VISIBLE);
				}

				mAdapter.refreshData(mDatas);
				break;
			case STOP_LOAD_MORE:
				lv_group_list.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};



	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		// mGroupId is set only here. If the bundle or its groupId is missing, loadGroupData starts
		// nothing and the progress view stays up.
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			mGroupId = bundle.getString("groupId");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		loadGroupData();
	}

	private void loadGroupData(){
		if(!TextUtils.isEmpty(mGroupId)){
			new LoadGroupTask().execute(mGroupId);
		}
	}

	/**
	 * 通过调用后台接口获取群成员的信息
	 */
	private void loadMembersFromServer() {
		// The page count adds one after integer division. For 20 members allPage is 3, and the
		// third pass finds no ids and sends STOP_LOAD_MORE.
		allPage = mMembers.size()/counts+1;
		// One call walks every page from currentPage onward and sends one request per non-empty
		// batch. For 25 members that is ids 0-9, 10-19 and 20-24, leaving currentPage at 3.
		for (int j = 0; j < allPage; j++) {
			List<UserAccountReq> temps = new ArrayList<UserAccountReq>();
			for(int i = currentPage*counts;(i<counts*(currentPage+1)&&mMembers.size() >i);i++){
				// Only ids made purely of digits are sent, so a batch can hold fewer than ten
				// entries.
				if(TextUtils.isDigitsOnly(mMembers.get(i))){
					temps.add(new UserAccountReq(Tools.getLong(mMembers.get(i)), false));
				}
				
			}
			if(temps.size()>0){
				
				currentPage++;
				loadData(temps);
			}else if(currentPage*counts < mMembers.size()){
				currentPage++;
			}else{
				mHanler.sendEmptyMessage(STOP_LOAD_MORE);
			}
		}
		
		
	}
	/**
	 * Next page index. Only pull refresh resets it to 0, so a load-more after a full pass starts
	 * past the end and only sends STOP_LOAD_MORE.
	 */
	private int currentPage = 0;

	/**
	 * Number of member ids per user-info request.
	 */
	private int counts  = 10;
	private int allPage = 0;
	/**
	 * Sends one batch through the command named by GetUserBaseInfoCommand. Only a non-empty reply
	 * posts SHOW_LIST; a failure posts nothing and leaves the list state as it was.
	 */
	private void loadData(List<UserAccountReq> temps) {
		TARequest request = new TARequest();
		request.setData(temps);
		MyApplication.instance.doCommand(
				getString(R.string.GetUserBaseInfoCommand), request,
				new TAIResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(TAResponse response) {
						UserBaseInfo[] userResps = (UserBaseInfo[]) response
								.getData();
						if (userResps != null && userResps.length > 0) {
							List<GroupMemberBean> beans = new ArrayList<GroupMemberBean>();
							for (UserBaseInfo userInfo : userResps) {
								// Null entries in the reply are dropped, so a batch can yield
								// fewer beans than ids sent.
								if (userInfo != null) {
									GroupMemberBean bean = new GroupMemberBean();
									bean.setNickname(new String(userInfo.nickName));
									bean.setUid(userInfo.uid);
									beans.add(bean);
								}
							}
							Message msg = Message.obtain();
							msg.what = SHOW_LIST;
							msg.obj = beans;
							mHanler.sendMessage(msg);

						}

					}

					@Override
					public void onRuning(TAResponse response) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(TAResponse response) {

					}
				}, false, false);
	}

	/**
	 * Builds the adapter over an empty mDatas, which the handler's first-batch check depends on,
	 * and wires pull refresh and load-more to loadMembersFromServer.
	 */
	private void initData() {
		mDatas = new ArrayList<GroupMemberBean>();
		mAdapter = new GroupMemeberAdapter(MyApplication.instance, mDatas,
				R.layout.group_member_list_item);
		lv_group_list.setAdapter(mAdapter);
		lv_group_list.setOnItemClickListener(this);

		SimpleHeader header = new SimpleHeader(MyApplication.instance);

		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		lv_group_list.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(MyApplication.instance);

		footer.setCircleColor(0xff33bbee);
		lv_group_list.setFootable(footer);

		lv_group_list.setItemAnimForTopIn(R.anim.topitem_in);
		lv_group_list.setItemAnimForBottomIn(R.anim.bottomitem_in);

		lv_group_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// Clearing mDatas and rewinding currentPage makes the next SHOW_LIST count as a
				// first batch, so it replaces the list and ends the refresh.
				currentPage = 0;
				mDatas.clear();
				loadMembersFromServer();

			}

		});
		
		lv_group_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMembersFromServer();
			}
		});

	}

	private class LoadGroupTask extends AsyncTask<String, String, EMGroup> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected EMGroup doInBackground(String... params) {
			String groupId = params[0];
			EMGroup emGroup = null;
			try {
				// A server error is only printed. The task then returns null and no member message
				// is sent.
				emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			return emGroup;
		}

		@Override
		protected void onPostExecute(EMGroup result) {
			super.onPostExecute(result);
			if(result!=null){
				Log.d("Message", "result------------->>>>>>" + result.getMembers());
				GroupTempDao groupTempDao = new GroupTempDao(MyApplication.instance);
				List<String> allMembers = result.getMembers();
				String groupId = result.getGroupId();
				// Each member id is saved as a GroupTemp row under the group id before the ids go
				// to the handler. An empty member list sends nothing.
				if(allMembers!=null&&allMembers.size()>0){
					for(String string : allMembers){
						GroupTemp groupTemp = new GroupTemp(groupId,string);
						groupTempDao.saveGroupTemp(groupTemp);
					}
					Message msg = Message.obtain();
					msg.what = LOAD_GROUP_MEMEBERS_SUC;
					msg.obj = allMembers;
					mHanler.sendMessage(msg);
				}

			}
			if (!isCancelled()) {
				cancel(true);
			}
		}
	}

	/**
	 * Broadcasts the nickname with an "@" prefix under a fixed action, for any receiver registered
	 * for it.
	 */
	private void sendBroadCast(String nickname) {
		Intent i = new Intent("com.youwo.send.at.nickname");
		i.putExtra("atnickname", "@"+nickname);
		sendBroadcast(i);
	}

	@OnClick(R.id.iv_back_button)
	public void BackLick(View ivew) {
		back();
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {

		// The activity is closed with back() before the nickname broadcast is sent.
		back();
		sendBroadCast(mDatas.get(position).getNickname());

	}

	

}
