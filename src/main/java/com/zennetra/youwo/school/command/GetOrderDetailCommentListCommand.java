/*
 * Builds comment beans for an order's detail view. executeCommand collects the commenter uid of
 * each comment and runs GetUserBaseInfoCommand with those uids. The listener then merges each
 * returned user's nickname, sincerity and gender with the comment at the same index, and sends the
 * collected beans as success. A lookup failure is reported as a failure message.
 */
package com.zennetra.youwo.school.command;

import android.text.TextUtils;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.OrderCommentBean;
import com.zennetra.youwo.school.bean.OrderDetailCommentBean;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.ArrayList;
import java.util.List;

public class GetOrderDetailCommentListCommand extends TACommand {
	private ArrayList<OrderCommentBean> uMCommentBeans = new ArrayList<OrderCommentBean>();
	protected static final int GET_COMMENT_PENSON_INFO_DATA_SUCCESS = 0;// 获取评论人的数据

	private List<OrderDetailCommentBean> uComments;
	private long[] uids;

	@Override
	protected void executeCommand() {
		TARequest request = getRequest();
		uComments = (List<OrderDetailCommentBean>) request.getData();
		uids = new long[uComments.size()];
		for (int i = 0; i < uComments.size(); i++) {
			// The id is checked as a string of digits; a negative id such as -5 fails because of
			// its minus sign, and 0 is sent in its place.
			if (TextUtils.isDigitsOnly(uComments.get(i).userId + "")) {

				uids[i] = uComments.get(i).userId;

			} else {
				uids[i] = 0;
			}
		}
		
		// An empty comment list sends no request and therefore no message at all.
		if (uids.length > 0) {
			TARequest uidsRequest = new TARequest();
			uidsRequest.setData(uids);
			doCommand(R.string.GetUserBaseInfoCommand, uidsRequest,
					getBaseUserInfoCallBack);

		}

	}

	protected TAIResponseListener getBaseUserInfoCallBack = new TAIResponseListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(TAResponse response) {
			UserBaseInfo[] userBaseInfos = (UserBaseInfo[]) response.getData();
			// Replies and comments are paired by index, so the reply array must follow request
			// order. A null slot or a uid mismatch drops that comment from the result without any
			// error.
			for (int i = 0; i < userBaseInfos.length; i++) {
				if (userBaseInfos[i] != null) {
					if (userBaseInfos[i].uid == uComments.get(i).userId) {
						OrderCommentBean mUMCommentBean = new OrderCommentBean();
						mUMCommentBean.uid = uComments.get(i).userId + "";
						mUMCommentBean.nickName = new String(
								userBaseInfos[i].nickName);
						mUMCommentBean.detailComments = uComments
								.get(i).detailComments;
						mUMCommentBean.commentTime = uComments
								.get(i).commentTime;
						mUMCommentBean.sincerity_level = userBaseInfos[i].sincerity_value;
						mUMCommentBean.gender = userBaseInfos[i].gender;
						uMCommentBeans.add(mUMCommentBean);
					}
				}

			}
			sendSuccessMessage(uMCommentBeans);

		}

		@Override
		public void onRuning(TAResponse response) {
		}

		@Override
		public void onFailure(TAResponse response) {
			// Any failure of the user-info lookup reaches the caller as the no-comments text, not
			// as a distinct error.
			sendFailureMessage("暂无评论");
		}

		@Override
		public void onFinish() {

		}
	};

}
