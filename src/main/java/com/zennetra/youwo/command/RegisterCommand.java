/*
 * Registers an account. It reads the RegisterBean from the request, hashes the password with MD5
 * and looks up the install channel. It then sends the username, hash, verify code and channel to
 * the server. The outcome goes to the bean's handler as REGISTER_SUCC, or as REGISTER_FIAL with
 * the server's UserTitle in msg.obj, and the returned Login is not used.
 */
package com.zennetra.youwo.command;

import android.content.pm.PackageManager;
import android.os.Message;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.command.bean.RegisterBean;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolRegister;
import com.zennetra.youwo.php.bean.Login;
import com.zennetra.youwo.school.utils.ChannelUtil;
import com.zennetra.youwo.school.view.utils.MD5;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

public class RegisterCommand extends TACommand {

	public static final int REGISTER_SUCC = 226;
	public static final int REGISTER_FIAL = 227;
	private RegisterBean registerBean;

	@Override
	protected void executeCommand() {

		TARequest request = getRequest();
		registerBean = (RegisterBean) request.getData();
		final String username = registerBean.username;
		final String password = registerBean.password;
		String MD5Password = MD5.getMessageDigest(password.getBytes());
		String verifyCode = registerBean.verifyCode;
		// The channel stays "0" when the package lookup throws NameNotFoundException.
		String pub = "0";
		try {
			MyApplication.instance.getPackageManager()
					.getApplicationInfo(MyApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
			pub = ChannelUtil.getChannel(MyApplication.instance);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// verifyCode and the channel must be decimal integer strings. Otherwise Integer.parseInt
		// throws before any request is sent.
		ProtocolRegister.Send(username, MD5Password, Integer.parseInt(verifyCode), Integer.parseInt(pub), new PhpHttpBuild.PHPCallBack() {
			@Override
			public <T> void onSuccess(T httpResultModel) {
				Login mLogin = (Login) httpResultModel;
				registerBean.handler.sendEmptyMessage(REGISTER_SUCC);
			}

			@Override
			public void onFailure(int Errocode, String UserTitle) {
				Message msg = Message.obtain();
				msg.what = REGISTER_FIAL;
				msg.obj = UserTitle;
				registerBean.handler.sendMessage(msg);
			}
		});

	}

}
