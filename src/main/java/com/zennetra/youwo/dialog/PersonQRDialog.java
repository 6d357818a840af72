/*
 * Shows the current user's QR card. QRBitmapTool builds the code from PERSON_QR_SIGN followed by
 * the user's uid, with the launcher icon passed in as the logo. The avatar is loaded from a
 * small-picture URL into the header view.
 */
package com.zennetra.youwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.QRBitmapTool;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;

public class PersonQRDialog extends Dialog {
	
	public static String PERSON_QR_SIGN = "personyouwo==";
	
	private ImageView iv_qr,iv_header;
	
	public PersonQRDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_qr_layout);
		iv_qr = (ImageView) findViewById(R.id.iv_qr);
		iv_header = (ImageView) findViewById(R.id.iv_header);
		UserInfo userinfo = UserInfoManager.instance.getMyUserInfo();
		String url =UpLoadingUtils.getSmallPicUrlFromType(userinfo.uid , userinfo.icon , 1);
		Bitmap image = ((BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.drawable.ic_launcher)).getBitmap(); // logo图
		// If encoding throws, image still holds the launcher icon bitmap, so that icon is
		// displayed in place of a code.
		try {
			image = QRBitmapTool.cretaeBitmap(PERSON_QR_SIGN+userinfo.uid,image);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if(image != null){
			iv_qr.setImageBitmap(image);
		}
		Tools.setImageLoader(url, iv_header, false);
	}

}
