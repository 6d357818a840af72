/*
 * Runs a login over the socket engine. A login with a token is sent when the request bean carries
 * one; otherwise a name login is sent with an MD5 digest of the password. The server reply becomes
 * an empty message on loginBean.handel. Both reply callbacks fill the public static user state
 * (uid, loginUserBaseInfo, userDetailBean, dueOrderList) and save settings to the application
 * config before calling loginSuccess. loginSuccess stores the server's token as the reconnect
 * packet, registers the reconnect callback, may start the chat login, sets up OSS signing and
 * buckets once, and sends the saved GPS position. The static fields outlive the command instance,
 * so each login overwrites them.
 */
package com.zennetra.youwo.school.command;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.util.OSSToolKit;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.MainActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.LoginBean;
import com.zennetra.youwo.school.bean.LoginHXBean;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.zennetra.youwo.school.bean.UserDetailBean;
import com.zennetra.youwo.school.view.utils.MD5;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.config.TAIConfig;
import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.lorletec.ywtx.hx.chat.db.YouwoUserDao;
import com.lorletec.ywtx.hx.chat.entity.YouwoUserTemp;
import com.lorletec.ywtx.hx.chat.utils.SumUtils;

import domian.AccessResponseClientNameLogin;
import domian.ClientNotifyTradeUserGisInfo;
import domian.ClientRequestAccessNameLogin;
import domian.ClientRequestAccessTokenLogin;
import domian.ClientTokenLoginResp;
import domian.GISInfo;
import domian.Macro;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

public class LoginCommand extends TACommand {
	/**
	 * These are the what-codes posted as empty messages to loginBean.handel, so the caller's
	 * handler can branch on how the login ended.
	 */
	public static final int LOGIN_NEED = 0x000000f1;
	public static final int LOGIN_SUCC = 0x000000f2;
	public static final int LOGIN_FIAL = 0x000000f3;
	public static final int LOGIN_HX = 0x000000f4;
	public static final int TIME_OUT = 0x000000f5;
	public static final int NEED_GPS_PERMISSION = 0x000000f6;
	public static final int LOGIN_TOKEN_ERROR = 0x000000f7;
	public static final int LOGIN_USERNAME_ERROR = 0x000000f8;
	public static final int LOGIN_FOBBIDEN = 0x000000f9;
	/**
	 * 个人信息类
	 */
	private LoginBean loginBean;
	/**
	 * 当前用户Id
	 */
	public static String uid;
	/**
	 * 用户是否登录了
	 */
	public static boolean isHxlogin = false;
	/**
	 * 未评价订单list
	 */
	public static List<Long> dueOrderList = null;
	/**
	 * 用户临时表
	 */
	private YouwoUserDao tempDao = null;
	/**
	 * 当前用户数据结构
	 */
	public static UserBaseInfo loginUserBaseInfo;
	/**
	 * Created on the first login and reused after that, so later logins overwrite its fields
	 * instead of replacing the object.
	 */
	public static UserDetailBean userDetailBean;
	/**
	 * 当前用户
	 */
	private ClientRequestAccessNameLogin clientNameLogonReq;
	/**
	 * Holds the token-login packet: first the one built from loginBean.token, then, in
	 * loginSuccess, the one rebuilt from the server-issued token that NetEngine keeps as
	 * reConnetData.
	 */
	private ClientRequestAccessTokenLogin clientTokenLoginReq;
	/**
	 * The Umeng social service is fetched lazily in youmengSnsInit and kept, so a later login logs
	 * out of the same service before logging in again.
	 */
	private UMSocialService controller = null;
	/**
	 * 账号以及密码登陆Lisenter
	 */
	private NetEngine.BaseDataSocketRecvCallBack logonCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
			// A timeout is reported only as TIME_OUT; no retry is made here.
			loginBean.handel.sendEmptyMessage(TIME_OUT);
		}

		@Override
		public void onSocketRecv(BaseData data) {
			// The cast relies on executeCommand registering this callback under
			// AccessResponseClientNameLogin.CMD_ID.
			AccessResponseClientNameLogin logonResponse = (AccessResponseClientNameLogin) data;
			int reg_result = logonResponse.result;

			// Result 0 is success; 0x05 maps to LOGIN_USERNAME_ERROR, 0x08 to LOGIN_FOBBIDEN, and
			// any other value to LOGIN_FIAL.
			if (reg_result == 0x00) {

				// Fills the static user beans and uid before any handler message is posted, so
				// they already describe this user when the handler runs.
				setUserBaseInfo(logonResponse);

				// After a successful name login the saved password is blanked and the username
				// kept; the credential left for later is the token written by loginSuccess.
				MyApplication
						.instance
						.getCurrentConfig()
						.setString(R.string.password, "");

				MyApplication.instance.getCurrentConfig()
						.setString(R.string.username, loginBean.username);

				MyApplication.instance.getCurrentConfig()
						.setLong(R.string.interests, logonResponse.interest);
				// 跳转页面

				if (logonResponse.gender == 0x00) {
					// A zero gender takes this path, which saves no temp user row and no nickname;
					// GPS is sent here and once more from loginSuccess.
					loginBean.handel.sendEmptyMessage(LOGIN_NEED);
					sendGPS2Server();
				} else {
					// Any non-zero gender caches the user's profile in the local temp table and
					// the nickname in config before LOGIN_SUCC is posted.
					YouwoUserTemp temp = new YouwoUserTemp();

					String nikename = new String(logonResponse.nickname);

					String portrait = logonResponse.portrait + "";

					temp.setUid(logonResponse.uid + "");
					temp.setNickName(nikename);
					temp.setPortrait(portrait);
					temp.setBirthday(logonResponse.birthday + "");
					temp.setGender(logonResponse.gender);

					tempDao.saveTemp(temp);
					MyApplication
							.instance
							.getCurrentConfig()
							.setString(R.string.nikename, nikename);
					// 请求成功
					loginBean.handel.sendEmptyMessage(LOGIN_SUCC);
				}

				// Runs after either gender branch has queued its message, so the token, reconnect
				// callback, chat login and OSS setup happen for both LOGIN_NEED and LOGIN_SUCC.
				loginSuccess(logonResponse.loginTokenLen,
						logonResponse.loginToken, logonResponse.uid, new String(
								logonResponse.thirdPartyPassword));
			} else if (reg_result == 0x05) {
				loginBean.handel.sendEmptyMessage(LOGIN_USERNAME_ERROR);
			} else if (reg_result == 0x08) {
				// 账号被封禁
				loginBean.handel.sendEmptyMessage(LOGIN_FOBBIDEN);
			} else {
				// 请求失败... ...
				loginBean.handel.sendEmptyMessage(LOGIN_FIAL);
			}

		}
	};

	/**
	 * 断线重连Listener
	 */
	private NetEngine.BaseDataSocketRecvCallBack reconnetCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// Timeouts on the reconnect request are ignored.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			// Handles replies to the reconnect packet stored by loginSuccess. Result 0 replaces
			// the saved token with the fresh one and clears needreConnect; result 0x08 sends a
			// broadcast; any other result is ignored.
			ClientTokenLoginResp tokenLoginResponse = (ClientTokenLoginResp) data;
			if (tokenLoginResponse.result == 0x00) {
				MyApplication
						.instance
						.getCurrentConfig()
						.setString(R.string.token,
								new String(tokenLoginResponse.loginToken));
				NetEngine.getInstance().needreConnect = false;
			} else if (tokenLoginResponse.result == 0x08) {
				// Unlike the login callbacks, a ban found during reconnect is signalled by an
				// app-wide broadcast and not through loginBean.handel.
				Intent intent = new Intent("com.forbidden.login");
				MyApplication.instance.sendBroadcast(intent);
			}

		}

	};

	/**
	 * Token Logon Listener
	 */
	private NetEngine.BaseDataSocketRecvCallBack tokenCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onTimeOut() {
			loginBean.handel.sendEmptyMessage(TIME_OUT);
		}

		@Override
		public void onSocketRecv(BaseData data) {
			// A token login is answered with the same response type as a name login and is
			// registered under the same CMD_ID in executeCommand.
			AccessResponseClientNameLogin logonResponse = (AccessResponseClientNameLogin) data;
			int reg_result = logonResponse.result;
			// 重新设置下密码，保证跳转页面不会死循环
			MyApplication.instance.getCurrentConfig()
					.setString(R.string.password, "");
			// The handling matches logonCallBack, with three differences: 0x06 maps to
			// LOGIN_TOKEN_ERROR, 0x05 gets no special case, and the password is blanked for every
			// result, not only on success.
			if (reg_result == 0x00) {

				setUserBaseInfo(logonResponse);

				if (logonResponse.gender == 0x00) {
					loginBean.handel.sendEmptyMessage(LOGIN_NEED);
					sendGPS2Server();
				} else {
					YouwoUserTemp temp = new YouwoUserTemp();
					String nikename = new String(logonResponse.nickname);
					String portrait = logonResponse.portrait + "";
					temp.setUid(logonResponse.uid + "");
					temp.setNickName(nikename);
					temp.setPortrait(portrait);
					temp.setBirthday(logonResponse.birthday + "");
					temp.setGender(logonResponse.gender);
					tempDao.saveTemp(temp);
					MyApplication
							.instance
							.getCurrentConfig()
							.setString(R.string.nikename, new String(nikename));
					// Unlike the name-login path, interests are saved only in the non-zero gender
					// branch here.
					MyApplication.instance.getCurrentConfig()
							.setLong(R.string.interests, logonResponse.interest);

					loginBean.handel.sendEmptyMessage(LOGIN_SUCC);
				}

				loginSuccess(logonResponse.loginTokenLen,
						logonResponse.loginToken, logonResponse.uid, new String(
								logonResponse.thirdPartyPassword));

			} else if (reg_result == 0x06) {
				loginBean.handel.sendEmptyMessage(LOGIN_TOKEN_ERROR);
			} else if (reg_result == 0x08) {
				// 账号被封禁
				loginBean.handel.sendEmptyMessage(LOGIN_FOBBIDEN);
			} else {
				loginBean.handel.sendEmptyMessage(LOGIN_FIAL);
			}

		}

	};

	/*
	 * 环信登陆Listener
	 */ 
	private TAIResponseListener loginHxListener = new TAIResponseListener() {

		// Every callback is empty, so the chat-login result is not passed on to loginBean.handel;
		// LoginHXCommand records it in MainActivity.isHxLogin instead.
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(TAResponse res) {
		}

		@Override
		public void onFailure(TAResponse res) {
		}

		@Override
		public void onRuning(TAResponse res) {
		}

		@Override
		public void onFinish() {

		}
	};

	/**
	 * The login kind comes from loginBean.token. A non-empty token sends a token login handled by
	 * tokenCallBack; otherwise a name login is sent and handled by logonCallBack.
	 */
	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		loginBean = (LoginBean) request.getData();
		String username = loginBean.username;
		String password = loginBean.password;

		String MD5Password = "";
		// A null or empty password skips hashing, so the name-login packet carries a zero-length
		// password field.
		if (!TextUtils.isEmpty(password))
			MD5Password = MD5.getMessageDigest(password.getBytes());
		tempDao = new YouwoUserDao(MyApplication.instance);

		// Removes earlier registrations, such as the reconnetCallBack added by a previous
		// loginSuccess, before this request registers its own callback.
		NetEngine.getInstance().clearAllCallBack();
		clientNameLogonReq = null;
		clientTokenLoginReq = null;

		// The token is sent as the string's bytes in the platform default charset, paired with the
		// byte length and not the character count.
		if (loginBean.token != null && !"".equals(loginBean.token)) {
			byte[] ToPw = loginBean.token.getBytes();
			clientTokenLoginReq = ClientRequestAccessTokenLogin.getPck(
					ToPw.length, ToPw);

			NetEngine.getInstance()
					.send(clientTokenLoginReq,
							AccessResponseClientNameLogin.CMD_ID, tokenCallBack,
							true);
		} else {
			// username must not be null here. The lengths are byte counts, so a name with
			// multi-byte characters gets a length larger than username.length().
			clientNameLogonReq = ClientRequestAccessNameLogin.getPck(username
					.getBytes().length, username.getBytes(),
					MD5Password.getBytes().length, MD5Password.getBytes());

			NetEngine.getInstance()
					.send(clientNameLogonReq,
							AccessResponseClientNameLogin.CMD_ID, logonCallBack,
							true);
		}

	}

	/**
	 * 登录成功
	 * 
	 * @param loginTokenLen
	 * @param loginToken
	 * @param _uid
	 * @param _hxPassword
	 */
	private void loginSuccess(int loginTokenLen, byte[] loginToken, long _uid,
			String _hxPassword) {
		MyApplication.instance.isLogin = true;

		// The numeric uid doubles as the chat username, and thirdPartyPassword from the reply
		// serves as the chat password.
		MyApplication.instance.setHXPassword(_hxPassword);
		MyApplication.instance.setHXUsername(_uid);

		// The chat login starts only while MainActivity.isHxLogin is false. LoginHXCommand sets it
		// true once the chat server accepts the login, so later logins in the same process skip
		// this block.
		if (!MainActivity.isHxLogin) {
			TARequest loginHxRequest = new TARequest();

			LoginHXBean loginHxBean = new LoginHXBean();
			loginHxBean.setHxUsername(MyApplication.instance
					.getHXUsername() + "");
			loginHxBean.setHxPassword(MyApplication.instance
					.getHXPassword());

			loginHxRequest.setData(loginHxBean);

			doCommand(R.string.LoginHXCommand, loginHxRequest, loginHxListener);
		}

		// Rebuilds the token packet from the server-issued token and hands it to NetEngine as
		// reConnetData; reconnetCallBack, registered below, handles the reply to it.
		clientTokenLoginReq = ClientRequestAccessTokenLogin.getPck(
				loginTokenLen, loginToken);
		NetEngine.getInstance().reConnetData = clientTokenLoginReq;
		MyApplication.instance.getCurrentConfig()
				.setString(R.string.token, new String(loginToken));
		MyApplication.instance.getCurrentConfig()
				.setLong(R.string.uid, _uid);
		uid = _uid + "";
		// This must be re-added on each login, because executeCommand cleared all callbacks before
		// sending.
		NetEngine.getInstance().addCallBack(ClientTokenLoginResp.CMD_ID,
				reconnetCallBack, false);

		// initOSS acts only on the first call, because it does nothing once youwoBucket is set.
		initOSS(accessKey, secretKey);

		// On the zero-gender path sendGPS2Server has already run in the callback, so the position
		// goes out twice there.
		sendGPS2Server();
	}

	/**
	 * 储存当前到数据结构
	 * 
	 * @param logonResponse
	 */
	private void setUserBaseInfo(AccessResponseClientNameLogin logonResponse) {

		// Keeps one static instance of each bean across logins and overwrites its fields from the
		// reply.
		if (userDetailBean == null) {
			userDetailBean = new UserDetailBean();
		}
		userDetailBean.setCashMoney(SumUtils.calYuan(logonResponse.gold_youwo + ""));
		userDetailBean.setLoginTips(logonResponse.loginTips);
		// loginTips.length throws on null, so the reply must carry the array.
		userDetailBean.setLoginTipsLen(logonResponse.loginTips.length);
		userDetailBean.setSjs(logonResponse.gold_validate + "");
		userDetailBean.setUid(logonResponse.uid);
		userDetailBean.setShowLoginTips(logonResponse.showLoginTips);
		userDetailBean.setOrderApplyFiniCount(logonResponse.order_apply_fnum);
		userDetailBean.setIntegrity_level(logonResponse.integrity_level);

		if (loginUserBaseInfo == null) {
			loginUserBaseInfo = new UserBaseInfo();
		}
		loginUserBaseInfo.adapted = 1; // 是否已经完成提交
		loginUserBaseInfo.birthday = logonResponse.birthday; // 生日信息
		loginUserBaseInfo.CmdID = logonResponse.CmdID; // 指令ID信息
		loginUserBaseInfo.gender = logonResponse.gender; // 性别
		loginUserBaseInfo.id = 0; // 服务器数据ID
		loginUserBaseInfo.nickName = logonResponse.nickname; // 昵称信息
		loginUserBaseInfo.nickNameLen = logonResponse.nickNameLen; // 昵称信息长度
		loginUserBaseInfo.occupation = logonResponse.occupation; // 职业信息
		loginUserBaseInfo.portrait = logonResponse.portrait; // portrait头像信息
		loginUserBaseInfo.residention = logonResponse.residence; // 居住信息
		loginUserBaseInfo.residentionDetail = logonResponse.residence_detail; // 居住信息详细
		loginUserBaseInfo.residentionDetailLen = logonResponse.residence_detailLen;
		loginUserBaseInfo.signature = logonResponse.signature; // 个人签名
		loginUserBaseInfo.sincerity_value = logonResponse.sincerity_value;
		loginUserBaseInfo.signatureLen = logonResponse.signatureLen; // 个人签名长度
		loginUserBaseInfo.uid = logonResponse.uid; // Uid信息

		// loginSuccess later sets the chat username again from the same uid.
		MyApplication.instance.setHXUsername(logonResponse.uid);

		// uid must be set before youmengSnsInit, which builds the Umeng account from it and parses
		// it with Long.parseLong.
		uid = logonResponse.uid + "";

		youmengSnsInit(logonResponse.gender);

		Log.v("youwo_current_uid---->>", logonResponse.uid + "");
		Log.v("loginSend---->>",
				new String(userDetailBean.getLoginTips()) + "--每日送");
		Log.v("loginSend---->>",
				userDetailBean.getShowLoginTips() + "--每日送");
		// 储存还未评价数list
		long[] temps = logonResponse.dueOrderList;
		// Reset on every login. A missing or empty array leaves dueOrderList null, not an empty
		// list, so null means there are no due orders.
		dueOrderList = null;
		if (temps != null && temps.length > 0) {
			dueOrderList = new ArrayList<Long>();
			for (int i = 0; i < temps.length; i++) {
				dueOrderList.add(new Long(temps[i]));
			}
		}
	}

	/**
	 * 发送当前GPS
	 */
	private void sendGPS2Server() {
		// Reads the last saved coordinates from config, defaulting to 0, and scales degrees by one
		// million into longs, truncating toward zero. For example, latitude 22.5 becomes 22500000
		// and longitude -1.25 becomes -1250000.
		TAIConfig config = MyApplication.instance.getCurrentConfig();

		// 当前用户定位信息
		GISInfo GisInfo = new GISInfo();
		GisInfo.dimension = (long) (config.getDouble(R.string.latitude, 0.00) * 1000000);
		GisInfo.longitude = (long) (config.getDouble(R.string.longitude, 0.00) * 1000000);

		// Sent with command id 0 and a null callback, so no reply is waited for or handled.
		NetEngine.getInstance().send(
				ClientNotifyTradeUserGisInfo.getPck(GisInfo,
						Macro.VERSION_TYPE_CAMPUS), 0, null, true);
	}

	/**
	 * 友盟社会化组件初始化，成功登录成功后使用
	 */
	private void youmengSnsInit(byte _gender) {

		// Only gender 1 maps to MALE; 0 and any other value map to FEMALE.
		Gender sex = Gender.FEMALE;
		if (_gender == 0x01) {
			sex = Gender.MALE;
		}

		Log.e("UID", uid);
		// The static uid serves as both account id and display name. Long.parseLong throws
		// NumberFormatException if uid is not numeric.
		final SnsAccount snsAccount = new SnsAccount(uid, sex,
				UpLoadingUtils.getHeadUrl(Long.parseLong(uid)), uid);

		SocializeListeners.SocializeClientListener listener = new SocializeListeners.SocializeClientListener() {
			@Override
			public void onStart() {
				Log.e("onStart===>>>>", "开始登陆友盟");
			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {
				Log.e("snsAccountstatus===>>>>", status + "");
			}
		};

		// The service is fetched once per command instance, and the previous session is logged out
		// before the new account logs in.
		if (controller != null) {
			controller.loginout(MyApplication.instance, listener);
		} else {
			controller = UMServiceFactory
					.getUMSocialService("com.umeng.login");
			controller.loginout(MyApplication.instance, listener);
		}
		controller.login(MyApplication.instance, snsAccount, listener);
		controller.login(MyApplication.instance, snsAccount, listener);
	}

	// 以下是阿里云服务的配置
	static final String accessKey = "YOUR_OSS_ACCESS_KEY";
	static final String secretKey = "YOUR_OSS_SECRET_KEY";

	/**
	 * Static, so both buckets are shared by all command instances and set only by the first
	 * initOSS call.
	 */
	public static OSSBucket youwoBucket; // 用于保存用户上传的个人头像等信息
	public static OSSBucket youwotoolsBucket;

	/**
	 * Installs a global token generator that signs each OSS request string with the given keys. It
	 * also sets the private ACL, host and context, and creates the two buckets. Because of the
	 * youwoBucket null guard, later calls with other keys change nothing.
	 */
	private void initOSS(final String $accessKey, final String $secretKey) {

		if (youwoBucket == null) {

			final String _accessKey = $accessKey;
			final String _secretKey = $secretKey;

			OSSClient.setGlobalDefaultTokenGenerator(new TokenGenerator() {
				@Override
				public String generateToken(String httpMethod, String md5,
						String type, String date, String ossHeaders,
						String resource) {
					// No separator is added between ossHeaders and resource, so any line break
					// there must come from ossHeaders itself.
					String content = httpMethod + "\n" + md5 + "\n" + type
							+ "\n" + date + "\n" + ossHeaders + resource;
					return OSSToolKit.generateToken(_accessKey, _secretKey,
							content);
				}
			});
			// Objects created without an explicit ACL default to private.
			OSSClient.setGlobalDefaultACL(AccessControlList.PRIVATE);
			OSSClient.setGlobalDefaultHostId("oss-cn-shenzhen.aliyuncs.com");
			OSSClient.setApplicationContext(MyApplication.instance);

			youwoBucket = new OSSBucket("youwo");// 最初的youwo
			youwotoolsBucket = new OSSBucket("youwotools");
		}

	}

}
