/*
 * Logs the user into the app server and then into the chat SDK, reporting the server outcome
 * through the Handler carried in the LoginBean. While the cached version flag is unset, it clears
 * all chat conversations, logs out of chat, wipes the stored chat credentials and then sets the
 * flag. If a local user exists it refreshes that user and goes straight to logonIM. Otherwise it
 * sends the username and MD5 password, stores the returned user, records the login, posts
 * LOGIN_SUCC, fetches follow lists when none are cached and calls logonIM. Chat login problems log
 * the app out instead of messaging the handler.
 */
package com.zennetra.youwo.command;

import android.os.Message;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.command.bean.LoginBean;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.LoginRecordManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolLogin;
import com.zennetra.youwo.php.bean.Login;
import com.zennetra.youwo.school.view.utils.MD5;
import com.ta.TAApplication;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ta.util.TALogger;

public class LoginCommand extends TACommand {

	/**
	 * These are the what values posted to loginBean.handel. With LOGIN_FIAL, msg.obj holds the
	 * server's UserTitle.
	 */
	public static final int LOGIN_SUCC = 242;
	public static final int LOGIN_FIAL = 243;
	private LoginBean loginBean;

	@Override
	protected void executeCommand() {

		// 缓存版本
		boolean versionTag = MyApplication.instance.getCurrentConfig().getBoolean(MyApplication.versionTag, false);
		if (!versionTag) {
			// 清空会话记录
			EMChatManager.getInstance().deleteAllConversation();
			// 退出环信
			EMChatManager.getInstance().logout();

			EMChat.getInstance().setUserName(null);
			EMChat.getInstance().setPassword(null);

			// Setting the flag after the reset means the wipe runs only until this value is
			// stored.
			MyApplication.instance.getCurrentConfig().setBoolean(MyApplication.versionTag, true);
		}

		TARequest request = getRequest();
		loginBean = (LoginBean) request.getData();

		// 已有本地用户时刷新信息并登录环信
		if (UserInfoManager.instance.getMyUserInfo().uid != 0) {
			// A nonzero uid skips the server login and never reads loginBean, so no handler
			// message is sent on this path.
			UserInfoManager.instance.refreshMyUserInfo();
			logonIM();

		} else {
			// Login state left over without a local uid is cleared before logging in again.
			if (UserInfoManager.ifLogin()) {
				MyApplication.instance.logout(null);
			}
			// With a null bean nothing further happens: no request and no message.
			if (loginBean != null) {
				final String username = loginBean.username;
				String password = loginBean.password;
				String MD5Password = "";
				// An empty password is sent as an empty string rather than as a digest.
				if (!TextUtils.isEmpty(password)) {
					MD5Password = MD5.getMessageDigest(password.getBytes());
				}
				ProtocolLogin.Send(username, MD5Password, new PhpHttpBuild.PHPCallBack() {
					@Override
					public <T> void onSuccess(T httpResultModel) {
						MyApplication.instance.getCurrentConfig().setInt(R.string.FirstLogin, 0);
						Login mLogin = (Login) httpResultModel;
						TAApplication.getApplication().getCurrentConfig().setString(R.string.Phone, username);

						// 设置本地用户
						UserInfoManager.instance.setMyUserInfo(mLogin.userInfo);

						LoginRecordManager.instance.addLoginRecord(mLogin.userInfo.uid, mLogin.userInfo.phone);
						// Success is posted before the follow-list fetch and the chat login start.
						loginBean.handel.sendEmptyMessage(LOGIN_SUCC);

						// 如果没有缓存，采取一次
						if (FollowerManager.instance.getMyFollowers() == null || FollowerManager.instance.getMyFollowers().size() == 0) {
							FollowerManager.instance.getFollowingFromNet(mLogin.userInfo.uid, null);
							FollowerManager.instance.getFollowerFromNet(mLogin.userInfo.uid, null);
						}
						logonIM();
					}

					@Override
					public void onFailure(int Errocode, String UserTitle) {
						Message msg = Message.obtain();
						msg.what = LOGIN_FIAL;
						msg.obj = UserTitle;
						loginBean.handel.sendMessage(msg);
					}
				});

			}
		}

	}

	private void logonIM() {
		// The chat username is the uid as a string, for example "0" for uid 0. It is never empty,
		// so in practice only a missing password triggers the logout below.
		final String currentUsername = UserInfoManager.instance.getMyUserInfo().uid + "";
		final String currentPassword = UserInfoManager.instance.getMyUserInfo().password;
		// 未登录环信时才登录
		if (!YouWoHXSDKHelper.getInstance().isLogined()) {

			if (TextUtils.isEmpty(currentUsername) || TextUtils.isEmpty(currentPassword)) {
				MyApplication.instance.logout(null);
				return;
			}
			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

				@Override
				public void onSuccess() {
					// 登陆成功，保存用户名密码
					try {
						// Groups and conversations are loaded before the credentials are saved. If
						// either throws, the app logs out and the nickname update is skipped.
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						MyApplication.instance.setUserName(currentUsername);
						MyApplication.instance.setPassword(currentPassword);

					} catch (Exception e) {
						e.printStackTrace();
						MyApplication.instance.logout(null);
						TALogger.e("Login", "IM获取好友或者群聊失败，自动logout");
						return;
					}

					// 更新当前用户的nickname
					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(UserInfoManager.instance.getMyUserInfo().nickname);
					// A failed nickname update is only logged and does not undo the login.
					if (!updatenick) {
						TALogger.e("Login", "update current user nick fail");
					}

				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, final String message) {
					// Any chat login error logs the whole app out, and no message reaches the
					// LoginBean handler from here.
					TALogger.e("Login", "IM登陆失败，自动logout");
					MyApplication.instance.logout(null);

				}
			});
		}
	}

}
