/*
 * Shows the logged-in user's personal QR code with their avatar embedded in it, plus the avatar
 * itself. The embedded image comes from storage when a portrait version is recorded, and otherwise
 * from a gender-based default drawable. The QR text is a fixed prefix followed by the user's uid.
 * If no image is found or encoding fails, the QR view is left empty.
 */
package com.zennetra.youwo.school.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.command.LoginCommand;
import com.zennetra.youwo.school.view.utils.QRBitmapTool;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lorletec.ywtx.hx.chat.constant.Constant;

/**
 * 自己个人二维码分享对话框
 * 
 */
public class PersonQRDialog extends Dialog {

	private Context mContext;
	private Bitmap bitmap;
	private ImageView iv_qr, iv_header;

	public PersonQRDialog(Context context) {
		super(context, R.style.myDialogTheme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_qr_layout);

		iv_qr = (ImageView) findViewById(R.id.iv_qr);
		iv_header = (ImageView) findViewById(R.id.iv_header);

		String url = UpLoadingUtils
				.getHeadUrl(LoginCommand.loginUserBaseInfo.uid);
		/**
		 * 头像上传的版本号，假如不为0,就不是默认头像
		 */
		long portrait = LoginCommand.loginUserBaseInfo.portrait;
		byte gender = LoginCommand.loginUserBaseInfo.gender;
		// For example, portrait 3 loads the stored image at the head URL; portrait 0 with gender 2
		// uses the female default, and any other gender uses the male default.
		if (portrait > 0) {// 从SD卡上获得图像
			bitmap = YouwoLoadImageUtils.getStorageImage(url);
		} else {
			// 判断性别
			if (gender == 2) {// 女性
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.female_default_icon_70);
			} else {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.male_default_icon_70);
			}
		}

		// A null bitmap skips encoding, and a WriterException is only printed, so in both cases bm
		// stays null and the QR view is not set.
		Bitmap bm = null;
		try {
			if (bitmap != null)
				bm = QRBitmapTool.cretaeBitmap(Constant.PERSON_QR_SIGN
						+ LoginCommand.userDetailBean.getUid(), bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		if (bm != null)
			iv_qr.setImageBitmap(bm);

		// Unlike the branch above, 0 also passes here, so the header view loads from the URL even
		// for default avatars.
		if (portrait >= 0) {
			YouwoLoadImageUtils.loadImage(url, iv_header, true, -1);
		}
	}

}
