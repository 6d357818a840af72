package com.zennetra.youwo.school.manager;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.bean.UserInfo;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The nicknames and genders of the users the group screens show, kept for the process. A user not
 * known yet is fetched through GetUserBaseInfoCommand; the callbacks then hear onUserInfoUpdate, or
 * onGetUserInfoError when the server has no such user (the uid then stays in getError()).
 */
public class UserManager {

	public static final UserManager instance = new UserManager();

	public interface UpdateUserInfoCallBack {
		void onUserInfoUpdate(long uid);

		void onGetUserInfoError(long uid);
	}

	private final Map<Long, UserInfo> users = new ConcurrentHashMap<Long, UserInfo>();
	/** uid -> time of the failed lookup. */
	private final Map<Long, Long> error = new ConcurrentHashMap<Long, Long>();
	private final Set<Long> loading = ConcurrentHashMap.newKeySet();
	private final List<UpdateUserInfoCallBack> callBacks = new CopyOnWriteArrayList<UpdateUserInfoCallBack>();

	private UserManager() {
	}

	public Map<Long, Long> getError() {
		return error;
	}

	public void addUpdateCallBack(UpdateUserInfoCallBack callBack) {
		if (!callBacks.contains(callBack)) {
			callBacks.add(callBack);
		}
	}

	public void removeCallBack(UpdateUserInfoCallBack callBack) {
		callBacks.remove(callBack);
	}

	/**
	 * The cached user, or null while it is being fetched. refresh fetches it again even when cached.
	 */
	public UserInfo getUserInfoById(long uid, boolean refresh) {
		UserInfo info = users.get(uid);
		if ((info == null || refresh) && loading.add(uid)) {
			load(uid, refresh);
		}
		return info;
	}

	private void load(final long uid, boolean refresh) {
		TARequest request = new TARequest();
		request.setData(new UserAccountReq[] { new UserAccountReq(uid, refresh) });
		MyApplication.instance.doCommand(MyApplication.instance.getString(R.string.GetUserBaseInfoCommand), request,
				new CommandListener() {
					@Override
					public void onSuccess(TAResponse response) {
						UserBaseInfo[] infos = (UserBaseInfo[]) response.getData();
						if (infos != null && infos.length > 0 && infos[0] != null) {
							UserInfo info = new UserInfo();
							info.setUid(uid);
							info.setNickname(new String(infos[0].nickName));
							info.setGender(infos[0].gender);
							users.put(uid, info);
							error.remove(uid);
							loading.remove(uid);
							for (UpdateUserInfoCallBack callBack : callBacks) {
								callBack.onUserInfoUpdate(uid);
							}
						} else {
							failed(uid);
						}
					}

					@Override
					public void onFailure(TAResponse response) {
						failed(uid);
					}
				}, false, false);
	}

	private void failed(long uid) {
		loading.remove(uid);
		error.put(uid, System.currentTimeMillis());
		for (UpdateUserInfoCallBack callBack : callBacks) {
			callBack.onGetUserInfoError(uid);
		}
	}
}
