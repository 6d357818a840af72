package com.zennetra.youwo.school.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.bean.UpdatePhotoWallBean;
import com.zennetra.youwo.school.photowall.utils.Bimp;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.interfaces.CommandListener;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorletec.ywtx.hx.chat.myviews.WDProgressDialog;
import com.lorletec.ywtx.utils.T;
import com.ta.TAActivity;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Adds pictures from the device's gallery to a photo wall (launch extras {@code uid} and
 * {@code photoWallIDs}, the wall as it is). The pictures picked are shown; "上传" uploads them
 * with GetPhotoWallInfoCommand, each under a new id after the wall's ids, then broadcasts
 * {@code com.youwo.refresh.my.photo} and closes. A wall holds at most 8 pictures.
 */
@ContentView(R.layout.album_activity)
public class AlbumActivity extends TAActivity {
	private static final int MAX_PHOTOS = 8;
	private static final int PICK_IMAGES = 1;

	@ViewInject(R.id.gv_album_picked)
	private GridView gv_album_picked;

	private long uid;
	private long[] photoWallIDs = new long[0];
	private final ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
	private ArrayAdapter<ImageItem> adapter;
	private WDProgressDialog sendDialog;

	@Override
	public void processData(TAResponse response) {
		super.processData(response);
		Bundle bundle = (Bundle) response.getData();
		if (bundle != null) {
			uid = bundle.getLong("uid");
			if (bundle.getLongArray("photoWallIDs") != null) {
				photoWallIDs = bundle.getLongArray("photoWallIDs");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ArrayAdapter<ImageItem>(this, 0, picked) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
				iv.setLayoutParams(new AbsListView.LayoutParams(200, 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getImagePath()));
				return iv;
			}
		};
		gv_album_picked.setAdapter(adapter);
	}

	private int freeSlots() {
		return MAX_PHOTOS - photoWallIDs.length - picked.size();
	}

	@OnClick(R.id.bt_album_pick)
	public void pickClick(View v) {
		if (freeSlots() <= 0) {
			T.showShort(this, "照片墙最多" + MAX_PHOTOS + "张照片");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent, PICK_IMAGES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		for (Uri uri : uris) {
			if (freeSlots() <= 0) {
				T.showShort(this, "照片墙最多" + MAX_PHOTOS + "张照片");
				break;
			}
			File copy = copyToCache(uri);
			if (copy != null) {
				ImageItem item = new ImageItem();
				item.setImagePath(copy.getPath());
				picked.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** The upload reads files, so each picture is copied to the cache first. */
	private File copyToCache(Uri uri) {
		File out = new File(getCacheDir(), "album_" + System.nanoTime() + ".jpg");
		InputStream in = null;
		OutputStream os = null;
		try {
			in = getContentResolver().openInputStream(uri);
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				os.write(buf, 0, n);
			}
			os.close();
			in.close();
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(os);
			closeQuietly(in);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	@OnClick(R.id.bt_album_upload)
	public void uploadClick(View v) {
		if (picked.isEmpty()) {
			T.showShort(this, "请先选择照片");
			return;
		}
		sendDialog = WDProgressDialog.getProgress(this, "上传图片中...", null);
		sendDialog.setBackDismiss(false);
		sendDialog.show();
		// The wall's ids, then one new id per picture counting up from now.
		long[] ids = new long[photoWallIDs.length + picked.size()];
		long[] newIds = new long[picked.size()];
		System.arraycopy(photoWallIDs, 0, ids, 0, photoWallIDs.length);
		long id = System.currentTimeMillis();
		for (int i = 0; i < picked.size(); i++) {
			newIds[i] = ++id;
			ids[photoWallIDs.length + i] = newIds[i];
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmap.addAll(picked);
		TARequest request = new TARequest();
		request.setData(new UpdatePhotoWallBean(uid, ids, newIds, Bimp.tempSelectBitmap));
		doCommand(R.string.GetPhotoWallInfoCommand, request, new CommandListener() {
			@Override
			public void onSuccess(TAResponse response) {
				Bimp.tempSelectBitmap.clear();
				sendDialog.dismiss();
				T.showShort(AlbumActivity.this, "上传成功");
				sendBroadcast(new Intent("com.youwo.refresh.my.photo"));
				justFinishCurrent();
			}

			@Override
			public void onFailure(TAResponse response) {
				sendDialog.dismissWithError("上传失败", 1000);
			}
		});
	}

	@OnClick(R.id.ll_back)
	public void backClick(View v) {
		justFinishCurrent();
	}
}
