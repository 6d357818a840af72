/*
 * Turns a list of Umeng comments into OrderCommentBean objects that carry each commenter's
 * nickname, sincerity level and gender. executeCommand first strips a trailing timestamp from each
 * comment's text and sorts the comments newest first. It then treats each comment's user name as a
 * numeric uid and asks GetUserBaseInfoCommand for those profiles. The callback pairs profile i
 * with comment i, keeps the pairs that match, and reports them in reverse order.
 */
package com.zennetra.youwo.school.command;

import android.text.TextUtils;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.umeng.socialize.bean.UMComment;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetUMCommentBeanListCommand extends TACommand {
	protected static final int GET_COMMENT_PENSON_INFO_DATA_SUCCESS = 0;
	private List<UMComment> uMComments;
	private ArrayList<OrderCommentBean> uMCommentBeansSort;
	private ArrayList<OrderCommentBean> uMCommentBeans = new ArrayList<OrderCommentBean>();
	private long uids[];

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		uMComments = (List<UMComment>) request.getData();
		// Sorting runs before the uids are built, so uids[i], and later the profile array, line up
		// with the sorted comment list.
		setRightCommentTime();
		uids = new long[uMComments.size()];
		for (int i = 0; i < uMComments.size(); i++) {
			if (TextUtils.isDigitsOnly(uMComments.get(i).mUname)) {
				uids[i] = Long.parseLong(uMComments.get(i).mUname);
			} else {
				// Non-numeric names get uid 0, which keeps array positions aligned with the
				// comments.
				uids[i] = 0;
			}
		}
		// An empty comment list sends success with an empty list.
		if (uids.length > 0) {
			TARequest uidsRequest = new TARequest();
			uidsRequest.setData(uids);
			doCommand(R.string.GetUserBaseInfoCommand, uidsRequest, getBaseUserInfoCallBack);

		} else {
			sendSuccessMessage(new ArrayList<OrderCommentBean>());
		}
	}

	protected TAIResponseListener getBaseUserInfoCallBack = new TAIResponseListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(TAResponse response) {
			UserBaseInfo[] userBaseInfos = (UserBaseInfo[]) response.getData();
			// Positions must match: profile i is kept only when its uid equals the parsed name of
			// comment i.
			for (int i = 0; i < userBaseInfos.length; i++) {
				if (userBaseInfos[i] != null
						&& userBaseInfos[i].uid == Long.parseLong(uMComments
								.get(i).mUname)) {
					OrderCommentBean mUMCommentBean = new OrderCommentBean();
					mUMCommentBean.uid = uMComments.get(i).mUname;
					mUMCommentBean.nickName = new String(
							userBaseInfos[i].nickName);
					mUMCommentBean.detailComments = uMComments.get(i).mText;
					mUMCommentBean.sincerity_level = userBaseInfos[i].sincerity_value;
					mUMCommentBean.gender = userBaseInfos[i].gender;
					uMCommentBeans.add(mUMCommentBean);
				}
			}
			// Copies in reverse, so kept beans A, B, C are sent as C, B, A; after the newest-first
			// sort, this gives oldest first.
			uMCommentBeansSort = new ArrayList<OrderCommentBean>();
			for (int j = 0; j < uMCommentBeans.size(); j++) {
				uMCommentBeansSort.add(uMCommentBeans.get(uMCommentBeans.size() - j - 1));
			}
			sendSuccessMessage(uMCommentBeansSort);
		}

		@Override
		public void onRuning(TAResponse response) {

		}

		@Override
		public void onFailure(TAResponse response) {
			sendFailureMessage("暂无评论");
		}

		@Override
		public void onFinish() {

		}
	};


	private void setRightCommentTime() {
		if(uMComments != null && uMComments.size() > 0){
			for(int i = 0; i < uMComments.size(); i++){
				UMComment umComment = uMComments.get(i);
				String tempTime = new String(umComment.mText);
				// A full-width colon separates the text from a timestamp. For example, "abc：12345"
				// leaves mText as "abc" and tempTime as "12345", which is passed to Tools.getLong
				// for mDt.
				if (tempTime.contains("：")) {
					try {
						tempTime = tempTime.substring(
								tempTime.lastIndexOf("：") + 1,
								tempTime.length());
						umComment.mText = umComment.mText.substring(0,
								umComment.mText.lastIndexOf("："));
					} catch (Exception e) {

					}
					if (TextUtils.isDigitsOnly(tempTime)) {
						// A digit string that ends in 0 leaves mDt as it was.
						if (!tempTime.endsWith("0")) {
							umComment.mDt = Tools.getLong(tempTime);
						}
					}
				}
			}
		}
		sortCommentByTime();
	}

	/**
	 * 根据评论产生时间进行排序
	 */
	private void sortCommentByTime() {
		Collections.sort(uMComments, new Comparator<UMComment>() {
			@Override
			public int compare(UMComment lhs, UMComment rhs) {
				long dtLhs = lhs.mDt;
				long dtRhs = rhs.mDt;
				// Sorts descending by mDt, larger values first; equal values keep their order
				// because Collections.sort is stable.
				return dtLhs == dtRhs ? 0 : (dtLhs < dtRhs ? 1 : -1);
			}
		});
	}
}
