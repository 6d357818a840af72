/*
 * Lists the user's non-public groups from the chat SDK's local group list, and opens a group chat
 * when a row is tapped. When the list is first built, it also fetches each listed group from the
 * server and saves every group id and member pair through GroupTempDao. onResume rebuilds the list
 * from the local groups each time. If processData received "choosenContacts", onCreate also runs
 * LoadGroupsTask, which reloads all groups from the server behind a progress dialog. All three
 * paths refill the same privateGroupList.
 */
package com.lorletec.ywtx.hx.chat.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.adapter.MyGroupsAdapter;
import com.lorletec.ywtx.hx.chat.db.GroupTempDao;
import com.lorletec.ywtx.hx.chat.entity.GroupTemp;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_groups)
public class GroupsActivity extends TAActivity{
	@ViewInject(R.id.empty_tips)TextView emptyTip;
	/**
	 * Reassigned by findViewById in initData.
	 */
	@ViewInject(R.id.list)private ListView groupListView;
	@ViewInject(R.id.iv_new_contact)ImageView iv_new_contact;
	private MyGroupsAdapter groupAdapter;
	private List<EMGroup> grouplist;
	/**
	 * Shared by every adapter built here; cleared and refilled in place by onResume and
	 * LoadGroupsTask.
	 */
	private List<EMGroup> privateGroupList;
	private InputMethodManager inputMethodManager;
	/**
	 * Only whether choosenContacts is null is used in this class, to decide on the server reload.
	 */
	@Override public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		if(bundle!=null){
			choosenContacts = bundle.getStringArrayList("choosenContacts");
		}
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	private void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		grouplist = EMGroupManager.getInstance().getAllGroups();
		privateGroupList = new ArrayList<EMGroup>();
    		// Keeps groups whose isPublic() is false; a null or empty group list leaves
    		// privateGroupList empty.
    		if(grouplist!=null && grouplist.size()>0){
        		for (EMGroup group : grouplist) {
            	// 把是私有群加入到一个新的List中
            		if (group.isPublic()==false) {
            			privateGroupList.add(group);
            		}
            	}
    		}
		groupListView = (ListView) findViewById(R.id.list);
		// show group list
		if(privateGroupList.size()>0){
			groupListView.setVisibility(View.VISIBLE);
			emptyTip.setVisibility(View.GONE);
			groupAdapter = new MyGroupsAdapter(this, 1, privateGroupList);
			groupListView.setAdapter(groupAdapter);
			// Starts one LoadGroupTask per listed group, so each group's members are fetched and
			// saved on their own.
			for(EMGroup g:privateGroupList){
				loadGroupData(g);
			}
		}else{
			groupListView.setVisibility(View.GONE);
			emptyTip.setVisibility(View.VISIBLE);
		}
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				// Opens the chat screen with chatType 2 and the tapped group's id.
				bundle.putInt("chatType", 2);
				bundle.putString("groupId", ((EMGroup) groupAdapter.getItem(position)).getGroupId());
				doActivity(R.string.YouWoChatActivity, bundle);
			}
			
		});
		groupListView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard when the list is touched while the view has focus;
				// returning false lets the list still scroll and take clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(GroupsActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					return false;
			}
		});
		if (choosenContacts!=null) {
			new LoadGroupsTask().execute();
			
		}
	}
	private ArrayList<String> choosenContacts=null;
	
	private void loadGroupData(EMGroup emGroup) {
		new LoadGroupTask().execute(emGroup);
	}
	private class LoadGroupTask extends AsyncTask<EMGroup, String, EMGroup>{
		/**
		 * Each task builds its own DAO.
		 */
		private GroupTempDao groupTempDao=new GroupTempDao(MyApplication.instance);
		@Override protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * A server error leaves the result null, so onPostExecute saves nothing.
		 */
		@Override protected EMGroup doInBackground(EMGroup... params) {
			String groupId =params[0].getGroupId();
			EMGroup emGroup=null;
			try {
				emGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			return emGroup;
		}
		@Override protected void onPostExecute(EMGroup result) {
			super.onPostExecute(result);
			if(result!=null){
				List<String> allMembers=result.getMembers();
				String groupId=result.getGroupId();
				// Saves one GroupTemp per member id of the fetched group.
				if(allMembers!=null && allMembers.size()>0){
					for(String string:allMembers){
						GroupTemp groupTemp=new GroupTemp(groupId,string);
						groupTempDao.saveGroupTemp(groupTemp);
						
					}
				}
			}
			if(!isCancelled()){
				cancel(true);
			}
		}
	}

	/**
	 * Also runs after onCreate, so on first display the list is built twice and a new adapter is
	 * set on each resume.
	 */
	@Override public void onResume() {
		super.onResume();
		grouplist = EMGroupManager.getInstance().getAllGroups();
		privateGroupList.clear();
		if(grouplist!=null && grouplist.size()>0){
    		for (EMGroup group : grouplist) {
        	// 把是私有群加入到一个新的List中
        		if (group.isPublic()==false) {
        			privateGroupList.add(group);
        		}
        	}
		}
		if(privateGroupList.size()>0){
			groupListView.setVisibility(View.VISIBLE);
			emptyTip.setVisibility(View.GONE);
			groupAdapter = new MyGroupsAdapter(this, 1, privateGroupList);
			groupListView.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();
		}else{
			groupListView.setVisibility(View.GONE);
			emptyTip.setVisibility(View.VISIBLE);
		}
	}
	@Override protected void onDestroy() {
		
		super.onDestroy();
	}

	@OnClick(R.id.backBtn)public void BackClick(final View view) {
		back();
	}
	@Override public void onBackPressed() {
		back();
	}
	/**
	 * Fetches the full group list from the server while a progress dialog shows; closing the
	 * dialog cancels the task through onDialogDismiss.
	 */
	private class LoadGroupsTask extends AsyncTask<Void, String, List<EMGroup>> implements WDProgressDialog.OnDialogDismissListener{
		private WDProgressDialog loadGroupsDialog=null;
		
		@Override protected void onPreExecute() {
			super.onPreExecute();
			loadGroupsDialog=WDProgressDialog.getProgress(GroupsActivity.this, "数据加载中...", LoadGroupsTask.this);
			loadGroupsDialog.show();
		}
		
		@Override protected List<EMGroup> doInBackground(Void... params) {
			List<EMGroup> result=null;
			try {
				result = EMGroupManager.getInstance().getGroupsFromServer();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override protected void onPostExecute(List<EMGroup> result) {
			super.onPostExecute(result);
			// A null or empty result shows the error text and leaves the current list as it is.
			if(result!=null && result.size()>0){
				grouplist =result;
				privateGroupList.clear();
				for (EMGroup group : grouplist) {
					if (group.isPublic()==false) {
						privateGroupList.add(group);
					}
				}
				// An existing adapter already wraps privateGroupList, so notifyDataSetChanged is
				// enough for it.
				if(groupAdapter==null){
					groupAdapter = new MyGroupsAdapter(GroupsActivity.this, 1, privateGroupList);
					groupListView.setAdapter(groupAdapter);
				}
				groupListView.setVisibility(privateGroupList.size()>0?View.VISIBLE:View.GONE);
				emptyTip.setVisibility(privateGroupList.size()>0?View.GONE:View.VISIBLE);
				groupAdapter.notifyDataSetChanged();
				loadGroupsDialog.dismissWithSuccess("数据加载完成", 2000);
			}else{
				loadGroupsDialog.dismissWithError("没有数据", 2000);
			}
		}

		/**
		 * Runs when the dialog closes and cancels the task if it is not already cancelled.
		 */
		@Override public void onDialogDismiss() {
			if(!isCancelled()){
				cancel(true);
			}
		}
	}
	
	/**
	 * Opens the group-chat creation screen with no extras.
	 */
	@OnClick(R.id.iv_new_contact)private void addGroupChat(View v) {
		doActivity(R.string.SendGroupChatActivity);
	}
}
