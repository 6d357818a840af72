/*
 * Keeps two in-memory uid lists for the current user: users they follow and users following them.
 * The lists change through server protocol calls. Public methods store callbacks and post messages
 * to a Handler, whose handleMessage sends the matching request; the response callbacks update the
 * lists and then notify the per-request callbacks pooled by uid, the UpdateFollowerCallBack
 * listeners and the single FollowerChangeCallBack. The constructor reads UserInfoManager.instance
 * and immediately refreshes both lists, so UserInfoManager must be initialised first. Refreshes
 * are sent only for uids of 10000 or more.
 */
package com.zennetra.youwo.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolAddUserCare;
import com.zennetra.youwo.php.ProtocolCancelUserCare;
import com.zennetra.youwo.php.ProtocolGetFollowMe;
import com.zennetra.youwo.php.ProtocolGetMyCareUser;
import com.zennetra.youwo.php.bean.UidArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowerManager {
	public static final String TAG = "FollowerManager";
	private static final int UPDATE_FOLLOWINGS = 1;
	private static final int FOLLOW = 2;
	private static final int UNFOLLOW = 3;
	private static final int UPDATE_FOLLOWERS = 4;
	public static FollowerManager instance;

	private List<Integer> followingList;// 我关注的人
	private List<Integer> followerList;// 关注我的人
	private List<Integer> followerUserList;
	private List<Integer> followingUserList;
	/**
	 * One pending callback per uid. A second follow for the same uid before the response replaces
	 * the first callback, and the replaced one never fires.
	 */
	private Map<Integer, FollowCallBack> followerPool = new HashMap<Integer, FollowCallBack>();
	private Map<Integer, UnfollowCallBack> unfollowerPool = new HashMap<Integer, UnfollowCallBack>();

	private UpdateFollowingCallBack updateFollowingCallBack;
	private UpdateFollowersCallBack updateFollowersCallBack;
	private FollowerChangeCallBack mFollowerChangeCallBack;

	public static void init() {
		if (instance == null) {
			instance = new FollowerManager();
		}
	}

	public FollowerManager() {
		if (followingList == null) {
			followingList = new ArrayList<Integer>();
		}
		if (followerList == null) {
			followerList = new ArrayList<Integer>();
		}
		// Field initialisers run before this body, so mFollowHandler and callbackList already
		// exist here despite being declared later.
		getFollowingFromNet(UserInfoManager.instance.getMyUserInfo().uid, null);
		getFollowerFromNet(UserInfoManager.instance.getMyUserInfo().uid, null);
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so the manager
	 * must be created on a thread that has one. Returning false lets the Handler's own
	 * handleMessage run too.
	 */
	private Handler mFollowHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_FOLLOWINGS:
				ProtocolGetMyCareUser.Send(new PhpHttpBuild.PHPCallBack() {

					@Override
					public <T> void onSuccess(T classvalue) {
						int[] uids = ((UidArray) classvalue).uidArray;
						if (uids != null) {
							// The list is replaced wholesale. A null uid array leaves it unchanged
							// and fires neither success nor failure.
							followingList.clear();
							for (int i = 0; i < uids.length; i++) {
								followingList.add(uids[i]);
							}

							if (updateFollowingCallBack != null) {
								updateFollowingCallBack.updateSuccess();
							}
						}
					}

					@Override
					public void onFailure(int errocode, String msg) {
						if (updateFollowingCallBack != null) {
							updateFollowingCallBack.updateFailed(errocode, msg);
						}
					}
				});
				break;
			case FOLLOW:
				final int followerUid = msg.arg1;
				ProtocolAddUserCare.Send(msg.arg1, 0, new PhpHttpBuild.PHPCallBack() {

					@Override
					public <T> void onSuccess(T classvalue) {
						int[] uids = ((UidArray) classvalue).uidArray;
						// A single returned uid is added only if absent, which avoids duplicates.
						// The per-request callback below fires whether or not the list changed.
						if (uids != null && uids.length == 1 && !followingList.contains(uids[0])) {
							followingList.add(uids[0]);
							for (UpdateFollowerCallBack callback : callbackList) {
								callback.onFollowerAdd(uids[0]);
							}
						}
						// remove() both fetches the callback and clears the pool entry.
						FollowCallBack followCallBack = followerPool.remove(followerUid);
						if (followCallBack != null) {
							followCallBack.followSuccess();
						}
					}

					@Override
					public void onFailure(int errocode, String msg) {
						FollowCallBack followCallBack = followerPool.remove(followerUid);
						if (followCallBack != null) {
							followCallBack.followFailed();
						}
					}
				});
				break;
			case UNFOLLOW:
				final int unfollowerUid = msg.arg1;
				ProtocolCancelUserCare.Send(msg.arg1, new PhpHttpBuild.PHPCallBack() {

					@Override
					public <T> void onSuccess(T classvalue) {
						int[] uids = ((UidArray) classvalue).uidArray;
						if (uids != null && uids.length == 1 && followingList.contains(uids[0])) {
							// The Integer cast selects remove(Object); a plain int would call
							// remove(int index) and remove by position.
							followingList.remove((Integer)uids[0]);
							for (UpdateFollowerCallBack callback : callbackList) {
								callback.onFollowerRemove(uids[0]);
							}
							// The change listener is told about unfollows here but not about
							// follows above.
							if (mFollowerChangeCallBack != null) {
								mFollowerChangeCallBack.onFollowerChange();
							}
						}
						UnfollowCallBack unfollowCallBack = unfollowerPool.remove(unfollowerUid);
						if (unfollowCallBack != null) {
							unfollowCallBack.unfollowSuccess();
						}
					}

					@Override
					public void onFailure(int errocode, String msg) {
						UnfollowCallBack unfollowCallBack = unfollowerPool.remove(unfollowerUid);
						if (unfollowCallBack != null) {
							unfollowCallBack.unfollowFailed();
						}
					}
				});
				break;
			case UPDATE_FOLLOWERS:
				ProtocolGetFollowMe.Send(new PhpHttpBuild.PHPCallBack() {

					@Override
					public <T> void onSuccess(T classvalue) {
						int[] uids = ((UidArray) classvalue).uidArray;
						if (uids != null) {
							followerList.clear();
							for (int i = 0; i < uids.length; i++) {
								followerList.add(uids[i]);
							}

							if (updateFollowersCallBack != null) {
								updateFollowersCallBack.updateSuccess();
							}

							// After a successful follower refresh, the change listener is notified
							// as well as the update callback.
							if (mFollowerChangeCallBack != null) {
								mFollowerChangeCallBack.onFollowerChange();
							}
						}
					}

					@Override
					public void onFailure(int errocode, String msg) {
						Log.d(TAG, "ProtocolGetFollowMe 失败！" + msg);
						if (updateFollowersCallBack != null) {
							updateFollowersCallBack.updateFailed(errocode, msg);
						}
					}
				});
				break;
			default:
				break;
			}
			return false;
		}
	});

	/** 关注用户 */
	public void follow(int followerUid, FollowCallBack followCallBack) {
		followerPool.put(followerUid, followCallBack);
		Message msg = mFollowHandler.obtainMessage();
		msg.what = FOLLOW;
		msg.arg1 = followerUid;
		mFollowHandler.sendMessage(msg);
	}

	/** 取消关注*/
	public void unfollow(int followerUid, UnfollowCallBack unfollowCallBack) {
		unfollowerPool.put(followerUid, unfollowCallBack);
		Message msg = mFollowHandler.obtainMessage();
		msg.what = UNFOLLOW;
		msg.arg1 = followerUid;
		mFollowHandler.sendMessage(msg);
	}

	/**
	 * 获得我关注的人
	 * 
	 * @return
	 */
	public List<Integer> getMyFollowers() {
		// Returns the live list of uids the user follows, not a copy, so callers' changes alter
		// the manager's state.
		return followingList;
	}

	public int getMyFollowingSize() {
		return followingList.size();
	}

	/**
	 * 从网络更新我关注的用户列表
	 */
	public void getFollowingFromNet(int uid, UpdateFollowingCallBack updateCallBack) {
		// Below 10000 nothing is sent, and the callback is neither stored nor called. arg1 is not
		// read by the handler.
		if (uid >= 10000) {
			// Only one callback is kept, so overlapping refreshes notify only the latest caller.
			updateFollowingCallBack = updateCallBack;
			Message msg = mFollowHandler.obtainMessage();
			msg.what = UPDATE_FOLLOWINGS;
			msg.arg1 = uid;
			mFollowHandler.sendMessage(msg);
		}
	}

	public void getFollowerFromNet(int uid, UpdateFollowersCallBack updateFollowersCallBack) {
		// Unlike the following refresh, the callback is replaced even when no request is sent.
		this.updateFollowersCallBack = updateFollowersCallBack;
		if (uid >= 10000) {
			Message msg = mFollowHandler.obtainMessage();
			msg.what = UPDATE_FOLLOWERS;
			mFollowHandler.sendMessage(msg);
		}
	}

	/**
	 * 获得关注我的人（粉丝）
	 * 
	 * @return
	 */
	public List<Integer> getFollowerList() {
		// Live list, not a copy.
		return followerList;
	}

	public int getFollowerSize() {
		return followerList.size();
	}

	public static interface FollowCallBack {
		public void followSuccess();

		public void followFailed();
	}

	public static interface UnfollowCallBack {
		public void unfollowSuccess();

		public void unfollowFailed();
	}

	public static interface UpdateFollowingCallBack {
		public void updateSuccess();

		public void updateFailed(int errorCode, String msg);
	}

	public static interface UpdateFollowersCallBack {
		public void updateSuccess();

		public void updateFailed(int errorCode, String msg);
	}

	public static interface UpdateFollowerCallBack {
		public void onFollowerAdd(int followerUid);

		public void onFollowerRemove(int followerUid);
	}
	
	public static interface FollowerChangeCallBack {
		public void onFollowerChange();
	}
	
	private List<UpdateFollowerCallBack> callbackList = new ArrayList<FollowerManager.UpdateFollowerCallBack>();
	
	public void addCallBack(UpdateFollowerCallBack callback) {
		callbackList.add(callback);
	}
	
	public void removeCallBack(UpdateFollowerCallBack callback) {
		callbackList.remove(callback);
	}
	
	public void addFollowerChangeBack(FollowerChangeCallBack followerChangeCallBack) {
		// Single slot: a new listener replaces the previous one.
		mFollowerChangeCallBack = followerChangeCallBack;
	}
	
	public void removeFollowerChangeBack(FollowerChangeCallBack followerChangeCallBack) {
		// Clears only when the same object is passed, so a stale owner cannot drop a newer
		// listener.
		if (mFollowerChangeCallBack == followerChangeCallBack) {
			mFollowerChangeCallBack = null;
		}
	}

	/**
	 * 我是否已关注该用户
	 * @param followerUid 用户UID
	 * @return
	 */
	public boolean isFollow(int followerUid) {
		// The int is boxed, and contains compares it by Integer.equals.
		return followingList.contains(followerUid);
	}

	/**
	 * 该用户是否关注了我
	 * @param followerUid 粉丝UID
	 * @return
	 */
	public boolean isFollowed(int followerUid) {
		return followerList.contains(followerUid);
	}

	public List<Integer> getFollowerUserList() {
		return followerUserList;
	}

	public void setFollowerUserList(List<Integer> followerUserList) {
		this.followerUserList = followerUserList;
	}

	public List<Integer> getFollowingUserList() {
		return followingUserList;
	}

	public void setFollowingUserList(List<Integer> followingUserList) {
		this.followingUserList = followingUserList;
	}

	/**
	 * Empties both lists without any server call. Only the change listener is notified;
	 * UpdateFollowerCallBack listeners are not.
	 */
	public void clear() {
		followingList.clear();
		followerList.clear();
		if (mFollowerChangeCallBack != null) {
			mFollowerChangeCallBack.onFollowerChange();
		}
	}
	
}
