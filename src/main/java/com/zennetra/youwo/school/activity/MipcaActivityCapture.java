package com.zennetra.youwo.school.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorletec.ywtx.hx.chat.constant.Constant;
import com.lorletec.ywtx.utils.T;
import com.ta.TAActivity;
import com.ta.mvc.common.TAResponse;
import com.zennetra.youwo.school.R;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner ("扫一扫"). There is no camera here: the picture comes from the gallery
 * ("相册"), and ZXing reads the QR code in it. With launch extra {@code type} 1 (every caller) the
 * code must be a person's: {@link Constant#PERSON_QR_SIGN} followed by the uid, which opens that
 * person's profile. Anything else is shown and reported as not a Youwo code.
 */
@ContentView(R.layout.mipca_capture)
public class MipcaActivityCapture extends TAActivity {
	private static final int PICK_IMAGE = 1;

	@ViewInject(R.id.tv_capture_result)
	private TextView tv_capture_result;

	private int type = 1;

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			type = bundle.getInt("type", 1);
		}
	}

	@OnClick(R.id.bt_capture_album)
	public void albumClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String text;
			try {
				text = decode(load(data.getData()));
			} catch (OutOfMemoryError e) {
				text = null;
			}
			if (text == null) {
				tv_capture_result.setText("未发现二维码");
				T.showShort(this, "未发现二维码");
			} else {
				handleResult(text);
			}
		}
	}

	private Bitmap load(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The text of the QR code in the picture, or null when it holds none. */
	private String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints)
					.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleResult(String text) {
		tv_capture_result.setText(text);
		if (type == 1 && text.startsWith(Constant.PERSON_QR_SIGN)) {
			try {
				long uid = Long.parseLong(text.substring(Constant.PERSON_QR_SIGN.length()));
				Bundle bundle = new Bundle();
				bundle.putLong("userId", uid);
				doActivity(R.string.PersonInfoActivity, bundle);
				justFinishCurrent();
				return;
			} catch (NumberFormatException e) {
				// not a uid: reported below
			}
		}
		T.showShort(this, "不是有我校园的二维码");
	}

	@OnClick(R.id.ll_back)
	public void backClick(View v) {
		justFinishCurrent();
	}
}
