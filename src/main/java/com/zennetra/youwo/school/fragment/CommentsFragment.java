/*
 * Shows the discussion comments of one order, fetched in pages of up to 10 through
 * GetOrderDiscussCommand with a comment-id cursor. onActivityCreated reads "orderId", starts a
 * fade-in, sets the adapter over mOrderCommentBeans and requests the first page with cursor 0;
 * loadMore continues from currentDiscussId. Server pages, the user's own new comment and appended
 * beans all reach the adapter through mHandler, which also reports status text to the optional
 * IConnecListener. Tapping a row passes its author to the host YouwoOrderDetialActivity to start a
 * reply.
 */
package com.zennetra.youwo.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.YouwoOrderDetialActivity;
import com.zennetra.youwo.school.adapter.OrderCommentAdapter;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.GetDiscussBean;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.interfaces.IConnecListener;
import com.zennetra.youwo.school.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.lorletec.ywtx.hx.chat.myview.animations.Effectstype;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends Fragment {

	@ViewInject(R.id.lv_recomments)
	private MyListView mCommentsListView;
	/**
	 * Full list shown by the adapter. Pages are appended to it, and local comments are inserted
	 * into it.
	 */
	private ArrayList<OrderCommentBean> mOrderCommentBeans = new ArrayList<OrderCommentBean>();
	/**
	 * Holds the most recently received page. It becomes null when a message arrives with no
	 * object.
	 */
	private ArrayList<OrderCommentBean> mOrderCommentBean = new ArrayList<OrderCommentBean>();
	private OrderCommentAdapter commentAdapter = null;
	/**
	 * Paging cursor: the highest maxCommentId seen so far, sent with loadMore.
	 */
	private long currentDiscussId = -1;
	private String commentData;
	protected static final int GET_ORDER_DISCUSS_FAIL = 1;
	protected static final int NO_MORE_ORDER = 3;
	protected static final int GET_ORDER_DISCUSS_SUCCES = 0;
	private IConnecListener mConnecListener;
	private String  nickName;
	private long orderId;

	public void setCommentListener(IConnecListener connecListener) {
		this.mConnecListener = connecListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.comments_layout, container,
				false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		orderId = getArguments().getLong("orderId");
		setShowAnimation();
		initAdapter();
		loadFirst();
	}

	private void initAdapter() {
		if (commentAdapter == null) {
			commentAdapter = new OrderCommentAdapter(getActivity(),
					mOrderCommentBeans);
		}
		mCommentsListView.setAdapter(commentAdapter);
		// 讨论区点击事件，进入回复评论
		mCommentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The host must be YouwoOrderDetialActivity, and the row's uid string must be
				// numeric or Long.parseLong throws. Nickname and target uid are set before
				// answerComment is called.
				OrderCommentBean commentBean = (OrderCommentBean) commentAdapter.getItem(position);
				nickName = commentBean.nickName;
				((YouwoOrderDetialActivity)getActivity()).setNickName(nickName);
				long disscussToUis = Long.parseLong(commentBean.uid);
				((YouwoOrderDetialActivity)getActivity()).setDisscussToUid(disscussToUis);
				((YouwoOrderDetialActivity) getActivity())
						.setReplyComment(true);
				((YouwoOrderDetialActivity)getActivity()).answerComment();
				
			
				
			}
		});
	}

	public void setShowAnimation() {
		// The list view is injected only in onCreateView; before that nothing is animated.
		if (mCommentsListView != null) {
			Tools.starEStAnimation(Effectstype.Fadein,
					1000, mCommentsListView);
		}
	}

	public void loadFirst() {
		// The request needs an attached fragment for getString, so nothing is sent when it is
		// detached.
		if (isAdded()) {
			// 加载评论信息
			getOrderCommentData(0);
		}

	}

	public void loadMore() {
		getOrderCommentData(currentDiscussId);
	}

	public int getAllCount() {
		if (isAdded()) {
			return commentAdapter.getCount();
		} else {
			return 0;
		}

	}

	// 获取评论信息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_ORDER_DISCUSS_SUCCES:
				// When msg.obj is the displayed list itself (a local comment) or null
				// (refreshLastComment), the list already holds the data, so it is only refreshed.
				// Any other object is a new page and is appended.
				mOrderCommentBean = (ArrayList<OrderCommentBean>) msg.obj;
				
				if (mConnecListener != null) {
					mConnecListener.freshActivity("\u83b7\u53d6\u8bc4\u8bba\u6210\u529f");
				}
				if (msg.obj == mOrderCommentBeans || msg.obj == null) {// 如果自己添加了评论
					commentAdapter.refresh(mOrderCommentBeans);
				} else {
					mOrderCommentBeans.addAll(mOrderCommentBean);
					commentAdapter.refresh(mOrderCommentBeans);
				}

				break;
			case NO_MORE_ORDER:
				if (mConnecListener != null) {
					mConnecListener.freshActivity("\u6ca1\u6709\u66f4\u591a\u7684\u8bc4\u8bba");
				}
				break;
			case GET_ORDER_DISCUSS_FAIL:
				if (mConnecListener != null) {
					mConnecListener.freshActivity("\u83b7\u53d6\u8bc4\u8bba\u5931\u8d25");
				}

				break;
			default:
				break;
			}

		};
	};

	/**
	 * 获取评论信息
	 */
	private void getOrderCommentData(long curDiscussId) 
	{
		TARequest request = new TARequest();
		// GetDiscussBean asks for up to 10 comments after curDiscussId for this order.
		int expectedCount = 10;
		GetDiscussBean getDiscussBean = new GetDiscussBean(orderId,
				curDiscussId, expectedCount);
		request.setData(getDiscussBean);
		MyApplication.instance.doCommand(
				getString(R.string.GetOrderDiscussCommand), request,
				new TAIResponseListener() {

					@Override
					public void onSuccess(TAResponse response) {
						
						// The reply data is either a fixed sentinel string or a comment list. The
						// sentinel is the same literal that the handler passes on for
						// NO_MORE_ORDER.
						if (response.getData().equals("\u6ca1\u6709\u66f4\u591a\u7684\u8bc4\u8bba")) {
							mHandler.sendEmptyMessage(NO_MORE_ORDER);
						} else {
							List<OrderCommentBean> mCommentBeans = (List<OrderCommentBean>) response
									.getData();
							// An empty page posts nothing, so the list and the listener are left
							// as they are.
							if (mCommentBeans.size() > 0) {
								long tempMax = mCommentBeans.get(
										mCommentBeans.size() - 1).maxCommentId;
								// The last item's maxCommentId advances the cursor. For example,
								// with cursor 15 a page ending at 25 sets it to 25; if the next
								// page also ends at 25, NO_MORE_ORDER is posted and the page is
								// not shown.
								if (tempMax > currentDiscussId) {
									currentDiscussId = tempMax;
								} else if (tempMax == currentDiscussId) {
									mHandler.sendEmptyMessage(NO_MORE_ORDER);
									return;
								}

								Message siscussMsg = Message.obtain(mHandler,
										GET_ORDER_DISCUSS_SUCCES, mCommentBeans);
								siscussMsg.sendToTarget();
							}
						}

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
						mHandler.sendEmptyMessage(GET_ORDER_DISCUSS_FAIL);
					}

				}, false, false);
	}

	/*
	 * 将自己新发的评论直接加到列表最前面并刷新，不重新请求数据。
	 */

	public void getNewComentData() {
		// 评论类
		String uid = "" + LoginCommand.loginUserBaseInfo.uid;
		// Builds the bean from the logged-in user's data. commentData must have been set through
		// setCommentData, or the text is null.
		String nickName = new String(LoginCommand.loginUserBaseInfo.nickName);
		// 诚信值
		int sincerity_level = LoginCommand.loginUserBaseInfo.sincerity_value;
		// 性别
		int gender = LoginCommand.loginUserBaseInfo.gender;
		String commentOrderData = commentData;
		// 评论时间
		String commentTime = "" + System.currentTimeMillis() / 1000 ;
		OrderCommentBean object = new OrderCommentBean(uid, nickName,
				commentOrderData, commentTime, sincerity_level, gender);
		// Inserted at index 0 so the new comment shows first. The list itself is then sent as
		// msg.obj, which the handler treats as refresh-only.
		mOrderCommentBeans.add(0, object);
		// 这种情况下，就直接将这个列表传过去就可以了。
		Message msg = Message.obtain(mHandler, GET_ORDER_DISCUSS_SUCCES,
				mOrderCommentBeans);
		msg.sendToTarget();

	}

	public String getCommentData() {
		return commentData;
	}

	public void setCommentData(String commentData) {
		this.commentData = commentData;
	}

	public void refreshLastComment(OrderCommentBean bean) {
		if (isAdded() && mOrderCommentBeans != null) {// 已经加载过的就添加，没加载过的就不加载。
			// The message is queued. When this runs on the handler's thread, the add below takes
			// effect before it is handled, so the refresh sees the new bean. This path appends at
			// the end, not the front.
			mHandler.sendEmptyMessage(GET_ORDER_DISCUSS_SUCCES);
			mOrderCommentBeans.add(bean);
		}

	}

}
