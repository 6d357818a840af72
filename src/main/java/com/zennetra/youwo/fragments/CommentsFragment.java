/*
 * Lists and posts comments for one order inside OrderDetialActivity, which every activity call
 * here casts to. onActivityCreated reads the order id, binds an adapter over oderCommentContents
 * and loads the first page. load fetches pages with ProtocolGetOrderComment, and a non-empty page
 * is appended and counted by mHandler. Tapping a comment sets replyId to that comment's author,
 * and send then posts Base64 text carrying that replyId, adding the returned comment to the same
 * list.
 */
package com.zennetra.youwo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.LoginActivity;
import com.zennetra.youwo.activity.OrderDetialActivity;
import com.zennetra.youwo.adapter.OrderCommentAdapter;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetOrderComment;
import com.zennetra.youwo.php.ProtocolSetOrderComment;
import com.zennetra.youwo.php.bean.OrderComment;
import com.zennetra.youwo.php.bean.OrderCommentContent;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lorletec.ywtx.utils.T;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CommentsFragment extends Fragment{
	/**
	 * Handler codes: GETSUCCESS after a page with data, ERROR after any failed load or send,
	 * REFRESH after a comment is added locally.
	 */
	protected static final int ERROR      = 2;
	protected static final int GETSUCCESS = 1;
	protected static final int REFRESH    = 3;
    private long                      orderId;
    private OrderComment  		      orderComment;
    private OrderCommentAdapter       commentAdapter;
    /**
     * Index of the next page to request; it starts at 0 and advances only after a page with data,
     * so an empty reply leaves the next load asking for the same index.
     */
    private int page                  = 0;
    /**
     * Uid of the author being replied to; 0 means no reply target. It is set by item taps and sent
     * with each new comment.
     */
    private int replyId               = 0;
	@ViewInject(R.id.lv_recomments)   private  MyListView mCommentsListView;
	/**
	 * Backing list shared with the adapter; loaded pages and posted comments are appended to it,
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<OrderCommentContent> oderCommentContents = new ArrayList<OrderCommentContent>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate( R.layout.comments_layout, container,false);
		ViewUtils.inject(this,rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		orderId= getArguments().getLong("orderId");
		initAdapter();
		load();
	}
	private void initAdapter(){
		// The adapter is built only once, so if the view is created again it is re-bound with the
		// comments already loaded.
		if(commentAdapter==null){
			commentAdapter = new OrderCommentAdapter(getActivity(),oderCommentContents);
		}
		mCommentsListView.setAdapter(commentAdapter);
		mCommentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					     setReplyID(oderCommentContents.get(position).uid);	
					     // Tapping your own comment clears the reply target instead of replying to
					     // yourself.
					     if(replyId==UserInfoManager.instance.getMyUserInfo().uid){
					    	 setReplyID(0);
					     }else{
							     // If the author is not known to UserInfoManager, the numeric uid
							     // is shown instead, so uid 42 shows "42".
							     UserInfo   userInfo = UserInfoManager.instance.getUserInfoById(replyId,false,null);
							     if(userInfo!=null)
							    	 ((OrderDetialActivity)getActivity()).replyComment(userInfo.nickname);
							     else
							    	 ((OrderDetialActivity)getActivity()).replyComment(replyId+"");
					     }
			}
		});
	}
	
	public void setReplyID(int replyId){
		this.replyId = replyId;
	}
	
	public void refresh() {
		mHandler.sendEmptyMessage(REFRESH);
	}
	public void  load(){
		// Example: the first call asks for page 0; if ten comments come back, page becomes 1 and
		// the handler appends them. An empty or null data array skips the handler, but
		// commentSuccess is still called.
		ProtocolGetOrderComment.Send(orderId, page, new PhpHttpBuild.PHPCallBack() {
			@Override
			public <T> void onSuccess(T classvalue) {
				// Kept in a field because the GETSUCCESS branch of the handler reads
				// orderComment.data later.
				orderComment  = (OrderComment) classvalue;
				if(orderComment.data!=null&&orderComment.data.length>0){
					page++;
					mHandler.sendEmptyMessage(GETSUCCESS);
				}
				if(getActivity()!=null)
					((OrderDetialActivity)getActivity()).commentSuccess();
			}
			@Override
			public void onFailure(int errocode,String _msg) {
				Message msg = Message.obtain();
				msg.what = ERROR;
				msg.obj  = _msg;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	public void  send(String content){
		// When not logged in, the login screen opens and the content is not sent.
		if(!UserInfoManager.ifLogin()){
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}else{
			String mcontent = Tools.toBase64(content);
			ProtocolSetOrderComment.Send(orderId, UserInfoManager.instance.getMyUserInfo().uid,replyId, mcontent, new PhpHttpBuild.PHPCallBack() {
				@Override
				public <T> void onSuccess(T classvalue) {
					OrderCommentContent orderCommentContent = (OrderCommentContent) classvalue;
					// The comment returned by the server is appended locally instead of reloading,
					// and refresh updates the count and the list.
					oderCommentContents.add(orderCommentContent);
					refresh();
					if(getActivity()!=null)
						((OrderDetialActivity)getActivity()).commentSuccess();
				}
				@Override
				public void onFailure(int errocode,String _msg) {
					Message msg = Message.obtain();
					msg.what = ERROR;
					msg.obj  = _msg;
					mHandler.sendMessage(msg);
					// commentSuccess is called on failure as well, so the activity gets the same
					// callback whichever way the send ends.
					if(getActivity()!=null)
						((OrderDetialActivity)getActivity()).commentSuccess();
				}
			}); 
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
			case GETSUCCESS:
						   // Copies the whole latest page, so the count shown is the total across
						   // every page loaded so far.
						   for (int i = 0; i < orderComment.data.length; i++) {
							   oderCommentContents.add(orderComment.data[i]);
						   }
					     	if(getActivity()!=null)
					     		((OrderDetialActivity)getActivity()).setCommentNum(oderCommentContents.size()+"");
					       	commentAdapter.notifyDataSetChanged();
					       	break;
			case ERROR:
					     	if(getActivity()!=null)
					     		T.showLong(getActivity(), msg.obj+"");
					     	break;
			case REFRESH:
			             	if(getActivity()!=null)
			             		((OrderDetialActivity)getActivity()).setCommentNum(oderCommentContents.size()+"");
			             	commentAdapter.notifyDataSetChanged();
			             	break;
			}
		}
	};
}
