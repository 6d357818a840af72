/*
 * Static helpers for a chat and social app, all called directly with no instance. They cover
 * relative date labels, Base64 text, distance strings, keyboard control and asset bitmaps. Several
 * overloads load remote images with Universal Image Loader; most skip the request when the view's
 * tag already holds the same URI. Other helpers compose group avatars, read phone and SIM contacts
 * into a static cached list, and build popup menus whose item ids route to the collect and report
 * helpers. A share confirmation sends a chat command message and reports the result through a
 * Handler.
 */
package com.zennetra.youwo.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.encrypt.Base64;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.LatLng;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.activity.LoginActivity;
import com.zennetra.youwo.school.activity.ReportPersonActivity;
import com.lorletec.ywtx.hx.chat.ui.SendGroupChatActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.GISInfo;
import com.zennetra.youwo.bean.PhoneBean;
import com.zennetra.youwo.school.view.ActionSheetDialog;
import com.zennetra.youwo.school.view.ActionSheetDialog.OnSheetItemClickListener;
import com.zennetra.youwo.school.view.ActionSheetDialog.SheetItemColor;
import com.zennetra.youwo.manager.SayHelloManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild.PHPCallBack;
import com.zennetra.youwo.php.ProtocolCollect;
import com.zennetra.youwo.views.ProcessImageView;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.MD5;
import com.zennetra.youwo.school.view.utils.FileUtils;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;
import com.lorletec.ywtx.utils.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.TALogger;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import it.subito.masaccio.MasaccioImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;
import net.londatiga.android.QuickAction.OnActionItemClickListener;
import net.londatiga.android.QuickAction.OnDismissListener;

public class Tools {
	/**
	 * Message codes that shareToYouWoURL posts to the caller's Handler once the chat SDK reports
	 * that the share message was sent or failed.
	 */
	public static final int SHARE_SUCC = 65505;
	public static final int SHARE_FAIL = 65506;
	/**
	 * Column positions within PHONE_PROJECTION; whileGetContact reads cursors by these indices, so
	 * they must follow the array's order.
	 */
	private final static int PHONE_DISPLAY_NAME_INDEX = 0;
	private final static int PHONE_NUMBER_INDEX = 1;
	// 需要读取的电话属性
	private static final String[] PHONE_PROJECTION = new String[] { Phone.DISPLAY_NAME,
			Phone.NUMBER };
	/**
	 * Shared pre-processor used by setImageLoader(String, ImageView); every bitmap it decodes is
	 * handed to the face detector before it is cached or displayed.
	 */
	private static FaceDetectionProcessor processor = new FaceDetectionProcessor(
			MasaccioImageView.getFaceDetector());

	/**
	 * BitmapProcessor adapter that passes each decoded bitmap to the detector and returns the same
	 * bitmap object unchanged.
	 */
	private static class FaceDetectionProcessor implements BitmapProcessor {

		private final MasaccioImageView.MasaccioFaceDetector mDetector;

		public FaceDetectionProcessor(MasaccioImageView.MasaccioFaceDetector detector) {
			mDetector = detector;
		}

		public Bitmap process(Bitmap bitmap) {
			mDetector.process(bitmap);
			return bitmap;
		}
	}

	/**
	 * Returns seconds since the epoch for local midnight, moved back by the given number of days.
	 * For example, day = 1 yields yesterday's 00:00:00; the leftover milliseconds are dropped by
	 * the division by 1000.
	 */
	public static long getTimeFromDay(int day) {
		Date d = new Date();

		d.setHours(0);
		d.setMinutes(0);
		d.setSeconds(0);
		long ct = d.getTime() / 1000;
		ct = ct - day * 24 * 60 * 60;
		return ct;
	}

	/**
	 * Decodes with the SDK Base64 class and builds the text in the platform default charset; if
	 * decoding throws, it logs the input and returns "".
	 */
	public static String fromBase64(String content) {
		String str = "";
		try {
			byte[] bytes = Base64.a(content);
			str = new String(bytes);
		} catch (Exception e) {
			TALogger.e("BASE64", "[解析出错]" + content);
		}
		return str;

	}

	/**
	 * Same as fromBase64 but removes every tab, newline and carriage return, so a multi-line
	 * decoded value becomes one line.
	 */
	public static String fromBase64WithOutN(String content) {
		return fromBase64(content).replaceAll("[\\t\\n\\r]", "");
	}

	/**
	 * Encodes the string's default-charset bytes; fromBase64 is the inverse when both sides use
	 * the same charset.
	 */
	public static String toBase64(String value) {
		return Base64.a(value.getBytes());
	}

	// 消息“今天”云盘日期“2014-04-17 01:04:07”
	public static String formatDateTime(String time) {
		// Empty or null input gives the literal "just now" label, and text that fails to parse is
		// returned unchanged. Otherwise the time is compared with midnight today: inside today,
		// yesterday or tomorrow it gets that prefix plus the part after the first space. Any other
		// date keeps everything after the first '-', so "2014-04-17 01:04:07" becomes "04-17
		// 01:04:07".
		if (TextUtils.isEmpty(time))
			return "刚刚";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeLabel = null;
		if (time != null && !"".equals(time)) {
			Date date = null;
			try {
				date = format.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
				return time;
			}

			Calendar current = Calendar.getInstance();
			current.setTime(date);

			Calendar today = Calendar.getInstance();
			today.set(Calendar.YEAR, today.get(Calendar.YEAR));
			today.set(Calendar.MONTH, today.get(Calendar.MONTH));
			today.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
			// Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);

			// Each window is a fixed 24 * 3600000 ms wide, counted from midnight today.
			long thisTime = today.getTimeInMillis();
			long nextTime = thisTime + 24 * 3600000;
			long laterTime = nextTime + 24 * 3600000;
			long agoTime = thisTime - 24 * 3600000;
			long someTime = current.getTimeInMillis();
			// 今天
			if (someTime >= thisTime && someTime < nextTime) {
				timeLabel = "今天  " + time.split(" ")[1];
			}
			// 昨天
			else if (someTime >= agoTime && someTime < thisTime) {
				timeLabel = "昨天  " + time.split(" ")[1];
			}

			// 明天
			else if (someTime >= nextTime && someTime < laterTime) {
				timeLabel = "明天  " + time.split(" ")[1];
			}
			// 其他日期：去掉年份
			else {
				// Everything after the first '-' is kept, which drops only the year.
				int line = time.indexOf("-");
				timeLabel = time.substring(line + 1, time.length());
			}

		} else {
			timeLabel = "";
		}

		return timeLabel;
	}

	// 判断一个时间是否为今天
	public static boolean isToday(long lastTime) {
		// The bounds are midnight today and 23:59:59.000 today. Both comparisons are strict, so a
		// time exactly on either bound counts as not today.
		boolean isToday = true;

		Calendar today = Calendar.getInstance();
		today.set(Calendar.YEAR, today.get(Calendar.YEAR));
		today.set(Calendar.MONTH, today.get(Calendar.MONTH));
		today.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
		// Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// Milliseconds were zeroed above and are not reset again, so maxTime falls on
		// 23:59:59.000.
		long minTime = today.getTimeInMillis();
		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.SECOND, 59);
		long maxTime = today.getTimeInMillis();

		long someTime = lastTime;
		// 不在今天的范围内
		if (someTime <= minTime || someTime >= maxTime)
			isToday = false;

		return isToday;
	}

	public static void showKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra show options.
		imm.showSoftInput(editText, 0);
	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the field's window token, so it targets the window that holds the
		// given EditText.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Below 900 the value stays in metres; below one million metres it is shown in whole
	 * kilometres. DecimalFormat "#" rounds, so 950 gives "1km" and 1234 gives "1km". Anything
	 * larger gets the far-away text.
	 */
	public static String distanceFormat(double dis) {
		String status = "";
		DecimalFormat df = new DecimalFormat("#");// 不保留小数
		if (dis < 900)// （单位：米）
			status = df.format(dis) + "m";
		else if (dis / 1000 < 1000)// （单位：km）
			status = df.format(dis / 1000) + "km";
		else
			status = "千里之外";
		return status;
	}

	/**
	 * Returns null when the asset cannot be opened or cannot be decoded; the stream is closed
	 * after decoding.
	 */
	public static Bitmap getAssetBitmap(Context context, String fileName) {
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = null;
		if (is != null) {
			bitmap = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Attaches the last known location as JSON under "location". messageGetDistance reads the same
	 * key back on the other side.
	 */
	public static void messageAddLocation(EMMessage message) {
		GISInfo gisInfo = BDUtil.getLocationFromOld();
		if (gisInfo != null) {
			message.setAttribute("location", gisInfo.toJson());
		}
	}

	/**
	 * Gives the formatted distance between the stored local location and the one in the message.
	 * If either side is missing or the attribute is empty, it falls back to the far-away text.
	 */
	public static String messageGetDistance(EMMessage message) {
		GISInfo mgisinfo = BDUtil.getLocationFromOld();
		String tgisstr = message.getStringAttribute("location", "");
		GISInfo tgisinfo = null;
		if (!TextUtils.isEmpty(tgisstr)) {
			tgisinfo = GISInfo.parse(tgisstr);
		}
		if (mgisinfo != null && tgisinfo != null) {
			return distanceFormat(BDUtil.getDis(mgisinfo,
					tgisinfo));
		} else {
			return "千里之外";
		}
	}

	/**
	 * The load is skipped when the view's tag already equals the URL; this overload does not write
	 * the tag itself. Bitmaps pass through zoomImage before caching. The view becomes clickable
	 * only after a successful load.
	 */
	public static void setImageLoader(final Activity activity, String imgUrl, final ImageView imageView,
			Boolean isMemCache) {
		if (imageView.getTag() == null || !imageView.getTag().equals(imgUrl)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.send_help_default).showImageForEmptyUri(R.drawable.send_help_default)
					.showImageOnFail(R.drawable.send_help_default).cacheInMemory(isMemCache).cacheOnDisk(true)
					.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
					.preProcessor(new BitmapProcessor() {
						@Override
						public Bitmap process(Bitmap bitmap) {
							return zoomImage(bitmap, activity);
						}
					}).build();
			ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imageView.setClickable(true);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

	/**
	 * Loads without memory or disk caching. The tag is set before the request, so a second call
	 * with the same URI while loading does nothing.
	 */
	public static void setResImageLoader(String uri, ImageView imageView) {
		if (imageView.getTag() == null || !imageView.getTag().equals(uri)) {
			imageView.setTag(uri);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.send_help_default).cacheInMemory(false).cacheOnDisk(false)
					.showImageOnFail(R.drawable.send_help_default).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).build();
			// AnimateDisplayListener has empty callbacks, so only the progress listener below
			// affects the view.
			ImageLoadingListener animateFirstListener = new AnimateDisplayListener();
			ImageLoader.getInstance().displayImage(uri, imageView, options, animateFirstListener,
					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Progress is forwarded only to ProcessImageView as a percentage; for
							// example, 512 of 2048 bytes gives 25.0.
							if (view instanceof ProcessImageView) {
								((ProcessImageView) view).setProgress(100.0F * current / total);
							}
						}
					});
		}
	}

	/**
	 * Convenience form that passes a null loading listener to setImageLoaderAndListener.
	 */
	public static void setImageLoader(String uri, ImageView imageView, Boolean isMemCache) {
		setImageLoaderAndListener(uri, imageView, isMemCache, null);
	}

	/**
	 * Tag-guarded load with the default picture as placeholder, empty-URI and failure image. The
	 * caller's listener receives the loading events, and progress goes to ProcessImageView as in
	 * setResImageLoader.
	 */
	public static void setImageLoaderAndListener(String uri, ImageView imageView, Boolean isMemCache,
			ImageLoadingListener imageLoadingListener) {
		if (imageView.getTag() == null || !imageView.getTag().equals(uri)) {
			imageView.setTag(uri);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.youwo_normalpic).showImageForEmptyUri(R.drawable.youwo_normalpic)
					.showImageOnFail(R.drawable.youwo_normalpic).cacheInMemory(isMemCache).cacheOnDisk(true)
					.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
			ImageLoader.getInstance().displayImage(uri, imageView, options, imageLoadingListener,
					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							if (view instanceof ProcessImageView) {
								((ProcessImageView) view).setProgress(100.0F * current / total);
							}
						}
					});
		}
	}

	public static void setLocationImageLoader(LatLng loc, ImageView imageView) {
		// The static map request puts longitude before latitude for both the map centre and the
		// marker.
		String url = "http://api.map.baidu.com/staticimage?width=480&height=260&center=" + loc.longitude + ","
				+ loc.latitude + "&zoom=18&markers=" + loc.longitude + "," + loc.latitude
				+ "&markerStyles=-1,http://tools.app.example/location/location_icon.png,-1,60,60";
		// Reloads only when the generated URL differs from the view's tag, so moving the location
		// triggers a new request.
		if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
			imageView.setTag(url);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(300)).build();
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}

	/**
	 * Tag-guarded load that caches in memory and on disk and runs each decoded bitmap through the
	 * shared face-detection processor.
	 */
	public static void setImageLoader(String uri, ImageView imageView) {
		if (imageView.getTag() == null || !imageView.getTag().equals(uri)) {
			imageView.setTag(uri);
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).preProcessor(processor).build();
			ImageLoadingListener animateFirstListener = new AnimateDisplayListener();
			ImageLoader.getInstance().displayImage(uri, imageView, options, animateFirstListener,
					new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							if (view instanceof ProcessImageView) {
								((ProcessImageView) view).setProgress(100.0F * current / total);
							}
						}
					});
		}
	}

	public static void setImageLoader(String uri, ImageView imageView, Boolean isMemCache, String... smallUrl) {
		for (int i = 0; i < smallUrl.length; i++) {
			File smallFile = ImageLoader.getInstance().getDiskCache().get(smallUrl[i]);
			if (smallFile.exists()) {
				imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync(smallUrl[i]));
				break;
			}
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(isMemCache).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoadingListener animateFirstListener = new AnimateDisplayListener();
		ImageLoader.getInstance().displayImage(uri, imageView, options, animateFirstListener);
	}

	/**
	 * Public groups load a square image by group id. Other groups use a composed avatar kept in
	 * the memory cache under "groupName_md5". The md5 is taken over the members list as JSON, so a
	 * change in membership produces a new key.
	 */
	public static void setUnityImage(final String chatGroupName, final ImageView imageView) {
		imageView.setBackgroundResource(R.drawable.youwo_white_shape_order_warning);
		EMGroup emGroup = EMGroupManager.getInstance().getGroup(chatGroupName);
		if (emGroup != null && emGroup.isPublic()) {
			setImageLoader(UpLoadingUtils.getSquareUrl(emGroup.getGroupId()), imageView, true);
		} else {
			String MD5Value = null;
			if (emGroup != null && emGroup.getMembers().size() > 0) {
				String MD5Taget = JSON.toJSONString(emGroup.getMembers());
				MD5Value = MD5.getMessageDigest(MD5Taget.getBytes());
			}
			// 内存中已有合成的群头像时直接使用
			String tags = chatGroupName + "_" + MD5Value;
			// With no group or no members the cache lookup is skipped and the command below always
			// runs.
			if (MD5Value != null) {
				Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(tags);
				if (bitmap != null) {
					imageView.setTag(tags);
					imageView.setImageBitmap(bitmap);
					return;
				}
			}
			TARequest request = new TARequest();
			request.setData(chatGroupName);
			// Get9PicCommand receives the group name. On success its response data is the
			// memory-cache key of the composed bitmap, which is then set on the view if it is
			// present.
			MyApplication.instance.doCommand(R.string.Get9PicCommand, request, new TAIResponseListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(TAResponse taResponse) {
					String tags = (String) taResponse.getData();
					imageView.setTag(tags);
					Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(tags);
					if (bitmap != null) {
						imageView.setTag(tags);
						imageView.setImageBitmap(bitmap);
					}
				}

				@Override
				public void onRuning(TAResponse taResponse) {
				}

				@Override
				public void onFailure(TAResponse taResponse) {
				}

				@Override
				public void onFinish() {
				}
			});
		}

	}

	/**
	 * 计算字符串的长度，一个汉字算两个字符
	 * 
	 * @param value
	 *            指定的字符串
	 * @return 字符串的长度
	 */
	public static int getStrLength(String value) {
		// Each character is counted by how much the default-charset byte length of the prefix
		// grows. A growth above one byte counts 2, so under UTF-8 "a中" gives 1 + 2 = 3. The whole
		// prefix is re-encoded for every character.
		int valueLength = 0;

			/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 1; i <= value.length(); i++) {
			int lastByteLength = value.subSequence(0, i - 1).toString().getBytes().length;
			int currentByteLength = value.subSequence(0, i).toString().getBytes().length;

			if (currentByteLength - lastByteLength > 1) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}

		}

		return valueLength;
	}


	/**
	 * Returns the version name behind a fixed label, or null when the package lookup throws.
	 */
	public static String getVersion()// 获取版本号

	{

		try {

			PackageManager manager = MyApplication.instance.getPackageManager();

			PackageInfo info = manager.getPackageInfo(MyApplication.instance.getPackageName(), 0);

			String version = info.versionName;

			return "当前版本：" + version;

		} catch (Exception e) {

			e.printStackTrace();

			return null;

		}

	}

	/**
	 * The scale divisor is the smaller of width / 260 and height / 260, never below 1. The final
	 * scale is dip2px(1) / 2 divided by that divisor. For example, a 520x780 bitmap with dip2px
	 * returning 3 gives divisor 2 and scale 0.75, producing 390x585.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, final Activity activity) {
		// 获得图片的宽高
		int max = 260;
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		float factor = width / max;
		float factor2 = height / max;

		float factor3 = Math.min(factor, factor2);
		factor3 = factor3 < 1 ? 1 : factor3;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		float factor4 = SizeUtils.dip2px(activity, 1) / 2.0F / factor3;
		matrix.postScale(factor4, factor4);
		// 得到新的图片
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		return bitmap;
	}

	/**
	 * No-op listener; both overrides are empty, so display falls back to the loader's default
	 * behaviour.
	 */
	private static class AnimateDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}
	}

	/** 首字母 姓过滤，搜索 昵称过滤并搜索 */
	public static List<String> getAllFirstLetter(String temp) {
		// Each non-digit character that has pinyin contributes its full pinyin and that pinyin's
		// first character, provided the pinyin holds an ASCII letter. After the loop the joined
		// initials and the joined full pinyin are appended. For two characters with pinyin p1 and
		// p2, the result is [p1, p1[0], p2, p2[0], p1[0]+p2[0], p1+p2].
		List<String> result = new ArrayList<String>();
		String firstLetters = "";
		String allLetters = "";
		// split("") yields one string per character; any empty piece it produces is dropped by the
		// isEmpty check.
		String[] all = temp.split("");
		for (String string : all) {
			if (!TextUtils.isEmpty(string) && !TextUtils.isDigitsOnly(string)
					&& HanziToPinyin.getInstance().get(string) != null
					&& HanziToPinyin.getInstance().get(string).size() > 0) {
				String py = HanziToPinyin.getInstance().get(string).get(0).target;
				for (int i = 0; i < py.length(); i++) {
					// The inner loop only tests whether any letter exists and breaks after the
					// first one, so each character is added at most once.
					if (py.charAt(i) <= 'Z' && py.charAt(i) >= 'A' || py.charAt(i) <= 'z' && py.charAt(i) >= 'a') {
						allLetters += py;
						result.add(py);
						result.add(py.substring(0, 1));
						firstLetters += py.substring(0, 1);
						break;
					}
				}
			}
		}
		if (!TextUtils.isEmpty(firstLetters)) {
			result.add(firstLetters);
		}
		if (!TextUtils.isEmpty(allLetters)) {
			result.add(allLetters);
		}
		return result;
	}

	/**
	 * Contact list shared by every caller of getContactList. Callers receive this same list
	 * object, not a copy.
	 */
	private static ArrayList<PhoneBean> mLocalContacts;

	/**
	 * A non-empty cached list is returned at once. When the list is empty, both the phone contacts
	 * and the SIM contacts are queried again and appended. Entries are sorted by header, and a
	 * pair where either header is null compares as equal.
	 */
	public static ArrayList<PhoneBean> getContactList() {
		if (mLocalContacts == null) {
			mLocalContacts = new ArrayList<PhoneBean>();
		} else if (mLocalContacts.size() > 0) {
			return mLocalContacts;
		}

		ContentResolver resolver = MyApplication.instance.getContentResolver();
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
		whileGetContact(phoneCursor, mLocalContacts);

		// Second pass over contacts stored on the SIM card, merged into the same list. Numbers
		// already taken from the phone are skipped as duplicates.
		Uri uri = Uri.parse("content://icc/adn");
		phoneCursor = resolver.query(uri, PHONE_PROJECTION, null, null, null);
		whileGetContact(phoneCursor, mLocalContacts);

		Collections.sort(mLocalContacts, new Comparator<PhoneBean>() {

			@Override
			public int compare(PhoneBean p1, PhoneBean p2) {
				if (p2.getHeader() == null || p1.getHeader() == null) {
					return 0;
				} else {
					return p1.getHeader().compareTo(p2.getHeader());
				}
			}
		});

		return mLocalContacts;
	}

	// 遍历获取到的结果
	private static void whileGetContact(Cursor phoneCursor, ArrayList<PhoneBean> mLocalContacts) {
		// Accepts only numbers that, after dropping a leading "+86 " and all spaces and hyphens,
		// are 11 characters starting with '1'. For example, "+86 139 1234 5678" becomes
		// 13912345678. The user's own number and numbers already listed are left out. The cursor
		// is closed after the loop.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到联系人名称
				String phoneNickName = phoneCursor.getString(PHONE_DISPLAY_NAME_INDEX);
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONE_NUMBER_INDEX);

				if (!TextUtils.isEmpty(phoneNumber)) {
					if (phoneNumber.startsWith("+86 ")) {
						phoneNumber = phoneNumber.substring(4);
					}
					if (phoneNumber.contains(" ")) {
						phoneNumber = phoneNumber.replace(" ", "");
					}
					if (phoneNumber.contains("-")) {
						phoneNumber = phoneNumber.replace("-", "");
					}
					if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {
						// Any non-digit left in an 11-character number makes parseLong throw,
						// which ends the scan. The user's stored phone must also parse as a long.
						long phone = Long.parseLong(phoneNumber);
						if (phone != Long.parseLong(UserInfoManager.instance.getMyUserInfo().phone)) {

							if (!isNumberExist(phone, mLocalContacts)) {
								PhoneBean phoneBean = new PhoneBean(phoneNickName, phone);
								mLocalContacts.add(phoneBean);
							}
						}
					}
				}
			}

			phoneCursor.close();
		}
	}

	// 判断是否存在重复的号码
	private static boolean isNumberExist(long phoneNumber, ArrayList<PhoneBean> mLocalContacts) {
		// Linear scan by number only, so the same number under two names is kept once, with the
		// first name seen.
		boolean isExist = false;

		for (PhoneBean phoneBean : mLocalContacts) {
			if (phoneNumber == phoneBean.number) {
				isExist = true;
				break;
			}
		}

		return isExist;
	}
	
	
	 /**
	  * Stores the uid, position and id array in view tags for the click listener. It then loads
	  * the type-2 small picture for that position and attaches the collect/report long-press menu
	  * for the same picture.
	  */
	 public static void setPhotoPreview(Context context, final ImageView pictureView, int uid, int position, Long[] pictureidlist, View.OnClickListener listener) {
	      pictureView.setVisibility(View.VISIBLE);
	      pictureView.setTag(R.id.order_creater_uid, uid);
	      pictureView.setTag(R.id.order_photo_position, position);
	      pictureView.setTag(R.id.order_photo_content, pictureidlist);
	      pictureView.setOnClickListener(listener);

	      String image = UpLoadingUtils.getSmallPicUrlFromType(uid, pictureidlist[position], 2);

	      Tools.setImageLoader(image,  pictureView);
	      setQuickActionI(context, pictureView, 2, uid, pictureidlist[position]);
	   }
	
	
	/**
	 * The menu is only attached, not shown, until the anchor is long-pressed. Collect and report
	 * both send type 1, the picture id as a string and the image type mapped from the type
	 * argument.
	 */
	public static QuickAction setQuickActionI(Context mContext, View anchor, int type, int uid, long id) {
		final QuickAction quickAction = new QuickAction(mContext, QuickAction.HORIZONTAL);

		ActionItem collItem = new ActionItem(ID_COLLECTION, "收藏");
		ActionItem rptItem = new ActionItem(ID_REPORT, "举报");
		quickAction.addActionItem(collItem);
		quickAction.addActionItem(rptItem);

		quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);

		// Long-click opens the menu; returning true consumes the event so no click follows.
		anchor.setLongClickable(true);
		anchor.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View anchor) {
				quickAction.show(anchor);
				return true;
			}
		});
		// setup the action item click listener
		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				quickAction.getActionItem(pos);
				if (actionId == ID_COLLECTION) {
					collect(mContext, uid, 1, id + "", UpLoadingUtils.getType(type));
				} else if (actionId == ID_REPORT) {
					reportPerson(mContext, uid, 1, id + "", UpLoadingUtils.getType(type));
				}
			}
		});

		return quickAction;
	}

	/**
	 * Users who are not logged in are sent to the login screen instead; the report screen receives
	 * all four values as extras.
	 */
	private static void reportPerson(Context context, int uid, int type, String content, String imageType) {
		if (!UserInfoManager.ifLogin()) {
			Intent loginActivity = new Intent(context, LoginActivity.class);
			context.startActivity(loginActivity);
		} else {
			Intent intent = new Intent(context, ReportPersonActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("type", type);
			intent.putExtra("content", content);
			intent.putExtra("imageType", imageType);
			context.startActivity(intent);

		}
	}

	/**
	 * Also redirects to login when needed. The dialog is built on the calling thread when the
	 * callback is created, then shown with a success or failure title and dismissed after 1500 ms.
	 */
	private static void collect(final Context context, int uid, int type, String contain, String imageType) {
		if (!UserInfoManager.ifLogin()) {
			Intent loginActivity = new Intent(context, LoginActivity.class);
			context.startActivity(loginActivity);
		} else {
			ProtocolCollect.Send(uid, 1, contain, imageType, new PHPCallBack() {
				SweetAlertDialog alertDialog = new SweetAlertDialog(context);

				@Override
				public <T> void onSuccess(T classvalue) {
					alertDialog.showContentText(false);
					alertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
					alertDialog.setTitleText("收藏成功").dismissDelay(1500);
					alertDialog.show();

				}

				@Override
				public void onFailure(int errocode, String msg) {
					alertDialog.showContentText(false);
					alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					alertDialog.setTitleText("收藏失败").dismissDelay(1500);
					alertDialog.show();
				}
			});
		}
	}

	/**
	 * Shows the menu at the anchor right away and then attaches the caller's listener. The
	 * listener gets ID_COPY, ID_FORWARD or ID_DEL as the action id.
	 */
	public static QuickAction setQuickActionII(Context mContext, View anchor,
			OnActionItemClickListener onActionItemClickListener) {
		final QuickAction quickAction = new QuickAction(mContext, QuickAction.HORIZONTAL);

		ActionItem copyItem = new ActionItem(ID_COPY, "复制");
		ActionItem forwardItem = new ActionItem(ID_FORWARD, "转发");
		ActionItem collItem = new ActionItem(ID_COLLECTION, "收藏");
		ActionItem delItem = new ActionItem(ID_DEL, "删除");
		quickAction.addActionItem(copyItem);
		quickAction.addActionItem(forwardItem);
		quickAction.addActionItem(delItem);

		quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);

		quickAction.show(anchor);
		// setup the action item click listener
		quickAction.setOnActionItemClickListener(onActionItemClickListener);

		return quickAction;
	}

	public static QuickAction setQuickActionIII(Context mContext, View anchor,
			OnActionItemClickListener onActionItemClickListener) {
		final QuickAction quickAction = new QuickAction(mContext, QuickAction.HORIZONTAL);

		ActionItem modelItem = null;
		// The first item offers the mode not in use: earpiece playback while the speaker is on,
		// speaker playback otherwise. Both use ID_MODEL.
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			modelItem = new ActionItem(ID_MODEL, "听筒播放");
		} else {
			modelItem = new ActionItem(ID_MODEL, "扬声器播放");
		}
		ActionItem forwardItem = new ActionItem(ID_FORWARD, "转发");
		ActionItem collItem = new ActionItem(ID_COLLECTION, "收藏");
		ActionItem delItem = new ActionItem(ID_DEL, "删除");
		quickAction.addActionItem(modelItem);
		quickAction.addActionItem(forwardItem);
		quickAction.addActionItem(delItem);

		quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);

		quickAction.show(anchor);
		// setup the action item click listener
		quickAction.setOnActionItemClickListener(onActionItemClickListener);

		return quickAction;
	}

	/**
	 * Vertical menu with ids 1, 2 and 3, which match ADD_FOLLOWER, GROUP_CHAT and SCAN_QR_CODE.
	 * The dismiss listener lets the caller react when the menu closes.
	 */
	public static QuickAction setContactPop(Context mContext, View anchor,
			OnActionItemClickListener onActionItemClickListener, OnDismissListener dismissListener) {
		final QuickAction quickAction = new QuickAction(mContext, QuickAction.VERTICAL);

		ActionItem newPubItem = new ActionItem(1, mContext.getResources().getString(R.string.add_cares));
		newPubItem.setImgRes(R.drawable.msg_add_friend);
		ActionItem newestItem = new ActionItem(2, mContext.getResources().getString(R.string.create_group));
		newestItem.setImgRes(R.drawable.msg_edificator);
		ActionItem mostCashItem = new ActionItem(3, mContext.getResources().getString(R.string.scan_qr_code));
		mostCashItem.setImgRes(R.drawable.msg_scanning);
		quickAction.addActionItem(newPubItem);
		quickAction.addActionItem(newestItem);
		quickAction.addActionItem(mostCashItem);

		quickAction.setAnimStyle(QuickAction.ANIM_REFLECT);

		quickAction.show(anchor);

		// setup the action item click listener
		quickAction.setOnActionItemClickListener(onActionItemClickListener);

		quickAction.setOnDismissListener(dismissListener);

		return quickAction;

	}

	/**
	 * Action ids compared in the QuickAction click handlers; they must stay distinct from one
	 * another.
	 */
	public static final int ID_COLLECTION = 1;
	public static final int ID_REPORT = 2;
	public static final int ID_COPY = 3;
	public static final int ID_FORWARD = 4;
	public static final int ID_DEL = 5;
	public static final int ID_MODEL = 6;

	/**
	 * An empty url means the picture is identified by uid, id and type, and is looked up in the
	 * disk cache under its big-picture URL. Otherwise url is tried as a local path first and then
	 * as a disk-cache key. Collect and report are offered only in the first case.
	 */
	public static void showQuickMenu(final Context context, final int type, final int uid, final long id,
			final String url) {
		final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("发送给朋友", SheetItemColor.Black, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						File file = null;
						if (TextUtils.isEmpty(url)) {
							file = DiskCacheUtils.findInCache(UpLoadingUtils.getBigPicUrlFromType(uid, id, type),
									ImageLoader.getInstance().getDiskCache());
						} else {
							file = new File(url);
							if (!file.exists()) {
								file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
							}
						}
						// Nothing happens when the picture is not found locally or in the cache.
						if (file != null) {
							Intent intent = new Intent(context, SendGroupChatActivity.class);
							intent.putExtra("shareImage", Uri.fromFile(file));
							context.startActivity(intent);
						}
					}
				}).addSheetItem("保存图片", SheetItemColor.Black, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						File file = null;
						if (TextUtils.isEmpty(url)) {
							file = DiskCacheUtils.findInCache(UpLoadingUtils.getBigPicUrlFromType(uid, id, type),
									ImageLoader.getInstance().getDiskCache());
						} else {
							file = new File(url);
							if (!file.exists()) {
								file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
							}
						}
						if (file != null) {
							// The copy is named after the current millisecond time and then
							// registered with the media store so gallery apps can see it.
							String fileName = System.currentTimeMillis() + ".jpg";
							File newfile = new File(PictureUtil.appDir, fileName);
							FileUtils.copyFile(file, newfile.getAbsolutePath());
							PictureUtil.insertMediaStore(context, newfile);
							T.showLong(context, "保存成功");
						} else {
							T.showLong(context, "保存失败");
						}
					}
				});

		if (TextUtils.isEmpty(url)) {
			actionSheetDialog.addSheetItem("收藏", SheetItemColor.Black, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (TextUtils.isEmpty(url)) {
						collect(context, uid, 1, id + "", UpLoadingUtils.getType(type));
					}
				}
			}).addSheetItem("举报", SheetItemColor.Black, new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					if (TextUtils.isEmpty(url)) {
						reportPerson(context, uid, 1, id + "", UpLoadingUtils.getType(type));
					}
				}
			});
		}
		actionSheetDialog.show();
	}

	/**
	 * Action ids used by setContactPop's menu items.
	 */
	public static final int ADD_FOLLOWER = 1;
	public static final int GROUP_CHAT = 2;
	public static final int SCAN_QR_CODE = 3;

	/**
	 * Does nothing when data is null. data carries the target chat: chatType 0 means a single chat
	 * addressed by chatUid, anything else a group addressed by groupId. Confirming sends a command
	 * message with the share fields, and the Handler receives SHARE_SUCC or SHARE_FAIL.
	 */
	public static void shareToYouWoURL(final Activity activity, final WeiXinShareContent weiXinShareContent,
			final Intent data, final Handler mHandler) {
		if (data != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SweetAlertDialog shareAlertDialog = new SweetAlertDialog(activity, 4, null);
					shareAlertDialog.setTitleText(weiXinShareContent.getTitle());
					shareAlertDialog.setContentText(weiXinShareContent.getShareContent());
					shareAlertDialog.setCustomImage(weiXinShareContent.getShareImage().getTargetUrl());
					shareAlertDialog.setCancelText("取消").setConfirmText("确定");
					shareAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
							if (data != null) {
								EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);

								String action = "cmd_shareurl";
								CmdMessageBody cmdBody = new CmdMessageBody(action);
								message.addBody(cmdBody);
								// Title and content are Base64-encoded, so receivers decode them
								// with fromBase64; the URLs are sent as they are.
								message.setAttribute("shareContent", toBase64(weiXinShareContent.getShareContent()));
								message.setAttribute("title", toBase64(weiXinShareContent.getTitle()));
								message.setAttribute("targetUrl", weiXinShareContent.getTargetUrl());
								message.setAttribute("imageUrl", weiXinShareContent.getShareImage().getTargetUrl());
								message.setFrom(UserInfoManager.instance.getMyUserInfo().uid + "");
								message.setAttribute("is_share_url", true);
								EMConversation temp;
								int chatType = data.getIntExtra("chatType", 0);
								if (chatType == 0) {
									int chatUid = data.getIntExtra("chatUid", 0);
									temp = EMChatManager.getInstance().getConversationByType(chatUid + "",
											EMConversationType.Chat);
									message.setChatType(ChatType.Chat);
									message.direct = Direct.SEND;
									message.setReceipt(chatUid + "");
									temp.addMessage(message);
								} else {
									String groupId = data.getStringExtra("groupId");
									temp = EMChatManager.getInstance().getConversationByType(groupId,
											EMConversationType.GroupChat);
									message.setChatType(ChatType.GroupChat);
									message.direct = Direct.SEND;
									message.setReceipt(groupId);
									temp.addMessage(message);
								}
								// The message is marked as sent and successful and saved locally
								// before sendMessage runs, so it shows in the conversation
								// whatever the network result.
								message.direct = Direct.SEND;
								message.status = Status.SUCCESS;
								EMChatManager.getInstance().saveMessage(message);
								SayHelloManager.instance.addHello(message);
								EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

									@Override
									public void onSuccess() {
										mHandler.sendEmptyMessage(SHARE_SUCC);
									}

									@Override
									public void onProgress(int arg0, String arg1) {
									}

									@Override
									public void onError(int arg0, String arg1) {
										mHandler.sendEmptyMessage(SHARE_FAIL);
									}
								});
							}

						}
					});
					shareAlertDialog.show();
				}
			});

		}
	}

	/**
	 * The ring resource is copied as mutable ARGB_8888 because Canvas needs a mutable bitmap. bm
	 * is drawn unscaled at the top-left corner.
	 */
	public static Bitmap getWhiteRingBitmap(Bitmap bm) {
		Bitmap whiteRingBitmap = BitmapFactory.decodeResource(MyApplication.instance.getResources(),
				R.drawable.white_ring_bg).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(whiteRingBitmap);
		canvas.drawBitmap(bm, 0, 0, null);
		return whiteRingBitmap;
	}

	public static String getArrivetime() {
		// 604800000 ms is 7 * 24 * 3600 * 1000, so the result is exactly one week from now,
		// formatted to the minute.
		Date date = new Date(System.currentTimeMillis() + 604800000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	public static String getTimeByPatten(String patten, long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat(patten);
		// The timestamp is boxed to a Long, which SimpleDateFormat reads as milliseconds since the
		// epoch.
		String timeStampDate = format.format(timeStamp);
		return timeStampDate;
	}

	/**
	 * The "keep private" option comes first, then 2000年 through 2015年: 17 entries in all.
	 */
	public static List<String> initInSchoolDate() {
		List<String> schoolList = new ArrayList<String>();
		schoolList.add("保密");
		for (int i = 2000; i <= 2015; i++) {
			schoolList.add(i + "年");
		}
		return schoolList;
	}

	/**
	 * The "keep private" option comes first, then 150cm through 200cm: 52 entries in all.
	 */
	public static List<String> initHeightDate() {
		List<String> heightlList = new ArrayList<String>();
		heightlList.add("保密");
		for (int i = 150; i <= 200; i++) {
			heightlList.add(i + "cm");
		}
		return heightlList;
	}

	/**
	 * Each later match overwrites the earlier one, so the result is the last character in check
	 * order that occurs. For example, "a<b/'" gives "'". With no match the result is "".
	 */
	public static String containSpecialChar(String str) {
		String special = "";
		String special1 = "\\";
		String special2 = "/";
		String special3 = "<";
		String special4 = ">";
		String special5 = "'";
		if (str.contains(special1)) {
				special = special1;
		} 
		if (str.contains(special2)) {
			special = special2;
		}
		if (str.contains(special3)) {
			special = special3;
		} 
		if (str.contains(special4)) {
			special = special4;
		}
		if (str.contains(special5)) {
			special = special5;
		}
		return special;
	}

}
