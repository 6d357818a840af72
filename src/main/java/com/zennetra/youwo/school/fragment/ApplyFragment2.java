/*
 * Shows the applicants for one order in a list and lets the user pass one of them. The order
 * detail arrives as the "infoBean" argument. onActivityCreated builds the adapter over mDatas, and
 * loadAllApplyData then splits the order's apply records into pages of 20 and sends each page to
 * GetOrderApplyCommand2. Load results and pass results come back through mHandler, which appends
 * beans or updates pass status before refreshing the adapter. A pass click stores the row in
 * position and opens PassApplyDialog; the confirm click then sends ChooseOrCancel for that row.
 */
package com.zennetra.youwo.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.adapter.ApplyManageAdapter2;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.ApplyManageBean2;
import com.zennetra.youwo.school.bean.ChooseOrCancel;
import com.zennetra.youwo.school.bean.OrderDetailInfoBean;
import com.zennetra.youwo.school.bean.UserPass;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.dialog.PassApplyDialog;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.zennetra.youwo.school.interfaces.IOrderApplyListener;
import com.zennetra.youwo.school.view.MyListView;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.utils.T;

import domian.Apply_info;
import domian.Macro;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragment2 extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.lv_applys)
	private MyListView mApplyListView;
	private ApplyManageAdapter2 mApplyAdapter = null;
	/**
	 * Backing list shared with ApplyManageAdapter2. It is null until onActivityCreated, so add,
	 * remove and the handler cases must run after it.
	 */
	private List<ApplyManageBean2> mDatas = null;
	/**
	 * Built once from the logged-in user's data and reused, so a later call to addApply() adds the
	 * same instance again.
	 */
	private ApplyManageBean2 addBean = null;
	private final int GET_ORDER_APPLY_SUCCES = 1;
	private final int GET_MORE_ORDER_APPLY_FAIL = 2;
	private final static int SUCCESS_GET_DATA_SELECT_FRIEND = 3;
	private final static int FAILURE_GET_DATA_SELECT_FRIEND = 4;
	private IOrderApplyListener mOrderApplyListener;
	private PassApplyDialog passDialog;
	/**
	 * Row index taken from the pass button's tag. The confirm click and the success handler both
	 * read it, so a pass click must come first.
	 */
	private int position;
	private OrderDetailInfoBean mInfoBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.apply_layout, container,
				false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	public void addApply() {
		if (addBean == null) {
			long uid = LoginCommand.loginUserBaseInfo.uid;
			String nickName = new String(
					LoginCommand.loginUserBaseInfo.nickName); 
			byte gender = LoginCommand.loginUserBaseInfo.gender;
			int age = Utils.getAge(""
					+ LoginCommand.loginUserBaseInfo.birthday); 
			int integrity_level = LoginCommand.userDetailBean
					.getIntegrity_level(); 

			boolean isFriend = false;

			// Reads mInfoBean, so the "infoBean" argument or setInfoBean must have supplied it
			// before this call.
			int status = mInfoBean.getOrderStatus();
			int sincerityValue = LoginCommand.loginUserBaseInfo.sincerity_value;
			int orderApplyFiniCount = LoginCommand.userDetailBean
					.getOrderApplyFiniCount();
			String applyTime = Utils
					.getYWTime(System.currentTimeMillis()); 
			int passStatus = 0;

			addBean = new ApplyManageBean2(uid,
					UpLoadingUtils.getHeadUrl(uid), nickName, gender, age,
					null, integrity_level, isFriend, status, sincerityValue,
					orderApplyFiniCount, applyTime, passStatus);
		}

		
		// ArrayList.add always returns true, so the adapter refresh and the count report to the
		// listener always run; mOrderApplyListener must be set or this throws.
		if (mDatas.add(addBean)) {
			mApplyAdapter.refreshData(mDatas);// 刷新
			mOrderApplyListener.freshActivityApply("" + mDatas.size());
		}
	}

	public void addApply(ApplyManageBean2 tempBean) {
		if (mDatas.add(tempBean)) {
			mApplyAdapter.refreshData(mDatas);
			
			mOrderApplyListener.freshActivityApply("" + mDatas.size());
		}

	}

	// 删除自已的申请
	public void removeApply() {
		int tempPosition = -1;
		for (int i = 0; i < mDatas.size(); i++) {
			// The loop does not stop at the first match, so the last entry with the user's uid is
			// the one removed. If there is no match, the index stays -1 and nothing changes.
			if (mDatas.get(i).getUid() == LoginCommand.userDetailBean.getUid()) {
				tempPosition = i;
			}
		}
		
		if (tempPosition != -1) {
			mDatas.remove(tempPosition);

			mApplyAdapter.refreshData(mDatas);
			
			mOrderApplyListener.freshActivityApply("" + mDatas.size());
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDatas = new ArrayList<>();
		mApplyAdapter = new ApplyManageAdapter2(getActivity(), mDatas,
				R.layout.youwo_item_apply_manage, this);
		mApplyListView.setAdapter(mApplyAdapter);
		
		// getArguments() must carry a Serializable under "infoBean"; without it the cast or the
		// getCreateUid call fails.
		mInfoBean = (OrderDetailInfoBean) getArguments().getSerializable(
				"infoBean");
		isCreator = mInfoBean.getCreateUid() != LoginCommand.userDetailBean
				.getUid();// 判断申请者是否是活动创建者
		mApplyAdapter.setOrderStatus(mInfoBean.getOrderStatus(), isCreator);
		loadAllApplyData();

	}

	/**
	 * 加到接口是用于向上层更新申请人数数据
	 */
	public void setApplyListener(IOrderApplyListener mOrderApplyListener) {
		this.mOrderApplyListener = mOrderApplyListener;

	}

	public void setInfoBean(OrderDetailInfoBean bean) {
		mInfoBean = bean;
	}

	
	/**
	 * Replaces the order's apply records and starts over: the list is emptied and the page cursor
	 * is reset. loadGeneration is bumped so that pages still in flight from the earlier load are
	 * dropped by mHandler.
	 */
	public void reloadApplyData(List<Apply_info> applys) {
		if (mInfoBean != null) {
			mInfoBean.setApplyInfos(applys);
			mDatas.clear();
			mApplyAdapter.refreshApplyData(mDatas);
			currentPage = 0;
			loadGeneration++;

			loadAllApplyData();
		}
	}

	private boolean isCreator = false;
	private int currentPage = 0;
	private int counts = 20;
	private int allPage = 0;
	/**
	 * Stamp of the current load. Each request captures it and mHandler compares it with msg.arg1.
	 */
	private int loadGeneration = 0;

	// 按每页counts条分页加载全部申请数据
	private void loadAllApplyData() {
		List<Apply_info> applys = mInfoBean.getApplyInfos();
		// Page count is size/20 + 1. For example, 45 records give 3 pages: [0,20), [20,40) and
		// [40,45).
		allPage = (int) ((applys.size()) / counts) + 1;
		
		
		for (int j = 0; j < allPage; j++) {
			List<Apply_info> tempInfos = new ArrayList<>();
			int start = currentPage * counts;
			int end = counts * (currentPage + 1);
			// Clamps the last page to the list end, so subList never goes past size.
			if (counts * (currentPage + 1) > applys.size()) {
				end = applys.size();
			}
			
			// subList returns a view backed by applys, not a copy.
			tempInfos = applys.subList(start, end);
			currentPage++;
			loadApplyData(tempInfos);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pass:
			Button bt_pass = (Button) v;
			String pass = bt_pass.getText().toString();
			if (bt_pass.getTag() != null) {
				// The adapter stores the row index as the button's tag. Only a button whose text
				// equals the pass string opens the dialog.
				position = (int) bt_pass.getTag();
				if (pass.equals(getString(R.string.pass))) {
					if (passDialog == null) {
						passDialog = new PassApplyDialog(getActivity(), this);
					}
					if (!passDialog.isShowing()) {
						passDialog.show();
					}

				}
			}
			break;

		case R.id.btn_yes:
			// The dialog was given this fragment as its listener. This uses position from the
			// earlier pass click to choose the applicant uid.
			ChooseOrCancel coc = new ChooseOrCancel(mInfoBean.getOrderId(),
					mDatas.get(position).getUid());
			sendSelectOrNotRequest(coc);
			break;

		case R.id.btn_no:
			passDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment. List and
	 * adapter updates therefore happen there, not in the command callbacks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ORDER_APPLY_SUCCES:
				// Drops replies from a load that reloadApplyData has since replaced.
				if (msg.arg1 != loadGeneration) {
					break;
				}
				List<ApplyManageBean2> temps = (List<ApplyManageBean2>) msg.obj;
				
				mDatas.addAll(temps);

				mApplyAdapter.refreshData(mDatas);// 刷新
				
				break;
			case SUCCESS_GET_DATA_SELECT_FRIEND:
				T.showShort(getActivity(), "\u901a\u8fc7\u6210\u529f");
				if (passDialog.isShowing()) {
					passDialog.dismiss();
				}

				// The chosen applicant gets passStatus 2 and all others get 3.
				for (int i = 0; i < mDatas.size(); i++) {
					if (i == position) {
						mDatas.get(position).setPassStatus(2);
					} else {
						mDatas.get(i).setPassStatus(3);
					}
				}

				mOrderApplyListener.freshActivityApply("refreshOrder");
				
				mApplyAdapter.setOrderStatus(
						Macro.ORDER_STATUS_WAIT_DONE_APPLYER, isCreator);

				
				// Tells the adapter the order is now waiting for the applicant before redrawing,
				// so the rows show the new status.
				mApplyAdapter.refreshApplyData(mDatas);// 刷新

				// Sends the passed applicant's uid, nickname and gender up to the listener.
				long uid = mDatas.get(position).getUid();
				String nickname = mDatas.get(position).getNickName();
				int gender = mDatas.get(position).getGender();
				UserPass userPass = new UserPass(uid, nickname, gender);
				mOrderApplyListener.passSuc(userPass);
				
				break;

			case FAILURE_GET_DATA_SELECT_FRIEND:
				if (passDialog.isShowing()) {
					passDialog.dismiss();
				}
				T.showShort(getActivity(), "\u901a\u8fc7\u5931\u8d25");

				break;

			default:
				break;
			}

		};
	};

	private boolean isCancleApply = false;

	private void sendSelectOrNotRequest(ChooseOrCancel coc) {
		TARequest request = new TARequest();
		request.setData(coc);
		MyApplication.instance.doCommand(
				getString(R.string.ChooseOrCancelReceiverCommand),
				request,
				new TAIResponseListener() {

					@Override
					public void onSuccess(TAResponse response) {
					
						mHandler.sendEmptyMessage(SUCCESS_GET_DATA_SELECT_FRIEND);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onRuning(TAResponse response) {
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(TAResponse response) {
						
						mHandler.sendEmptyMessage(FAILURE_GET_DATA_SELECT_FRIEND);
					}
				}, false, false);
	}

	private void loadApplyData(List<Apply_info> infos) {
		TARequest request = new TARequest();
		request.setData(infos);
		// Captured at send time so the reply can be matched against any reload that happened
		// since.
		final int generation = loadGeneration;
		MyApplication.instance.doCommand(
				getString(R.string.GetOrderApplyCommand2), request,
				new CommandListener() {

					@Override
					public void onSuccess(TAResponse response) {
						super.onSuccess(response);
						List<ApplyManageBean2> temp = (List<ApplyManageBean2>) response
								.getData();
						
						Message msg = Message.obtain();
						msg.what = GET_ORDER_APPLY_SUCCES;
						msg.obj = temp;
						msg.arg1 = generation;
						mHandler.sendMessage(msg);
						
					}

					@Override
					public void onFailure(TAResponse response) {
						super.onFailure(response);
						
						mHandler.sendEmptyMessage(GET_MORE_ORDER_APPLY_FAIL);
					}
				}, false, false);
	}

	/*
	 * 根据订单的详情获取到选择者的uid
	 */
	public long getSelectorUid() {
		// Returns the uid of the last record with APPLY_STATUS_SELECT. It returns -1 when there is
		// no such record or no records at all.
		long result = -1;
		if (mInfoBean != null && mInfoBean.getApplyInfos() != null) {
			for (Apply_info info : mInfoBean.getApplyInfos()) {
				if (info.status == Macro.APPLY_STATUS_SELECT) {
					result = info.uid;
				}
			}
		}
		return result;
	}

	public void setCancleApply(boolean isCancleApply) {
		this.isCancleApply = isCancleApply;
	}

	public int getAllCount() {
		// Before the fragment is attached, the adapter may not exist yet, so 0 is returned.
		if (isAdded()) {
			return mApplyAdapter.getCount();
		} else {
			return 0;
		}
	}
}
