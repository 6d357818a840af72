/*
 * Hosts web pages inside a Crosswalk view and gives them a JavaScript object named sendToApp,
 * through which pages open app screens, follow users, pay, share, download apps and read user
 * data. Bridge methods usually post a Message to mHandler instead of touching UI directly.
 * mHandler shows progress dialogs, runs result scripts, and passes message codes it does not
 * handle on to an outside Handler. Data flows back to the page by loading javascript: URLs that
 * call page functions such as getUserInfo, sendMyUserInfo and doFollowCallback. The page's own
 * file-upload request is answered through a picture-crop flow in onActivityResult, and the view
 * registers for user-info changes on construction and unregisters in onDestroy.
 */
package org.xwalk.core.internal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zennetra.youwo.school.activity.LoginActivity;
import com.zennetra.youwo.school.activity.MipcaActivityCapture;
import com.zennetra.youwo.activity.OrderDetialActivity;
import com.zennetra.youwo.school.activity.PersonInfoActivity;
import com.zennetra.youwo.school.activity.PhotoPreviewActivity;
import com.zennetra.youwo.school.activity.SquareHtmlActivity;
import com.zennetra.youwo.school.application.MyApplication;
import com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity;
import com.zennetra.youwo.manager.DownLoaderManager;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.SayHelloManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolPay;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.utils.PictureUtil;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.lorletec.ywtx.utils.PHPAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class ExtendsXWalkWebView extends XWalkView implements UserInfoManager.ChangeMyUserInfoCallBack
{
	public static final String TAG = "ExtendsXWalkWebView";

	private Context mContext;
	/**
	 * Codes 0 to 6 are handled inside mHandler; the public codes 7 to 10 fall to its default
	 * branch and are forwarded to outHandler.
	 */
	protected static final int LOADURL = 0;
	protected static final int PAYING = 1;
	protected static final int PAYFAIL = 2;
	protected static final int PAYSUCC = 3;
	protected static final int FOLLOW = 4;
	protected static final int FOLLOWSUCC = 5;
	protected static final int FOLLOWFAIL = 6;
	public static final int GAIN_GROUP_ID_SUC = 7;
	public static final int SHOW_FILTER = 8;
	public static final int SHOW_SHARE = 9;
	public static final int SHARE = 10;

	/**
	 * Receives the messages mHandler does not handle; while it is null those messages are dropped.
	 */
	private Handler outHandler;

	/**
	 * The one progress dialog shared by the pay and follow flows; the result messages restyle and
	 * dismiss whichever dialog was last created here.
	 */
	private SweetAlertDialog sweetAlertDialog;

	private SwipeRefreshLayout swipeLayout;
	
	private DownLoaderManager mDownLoaderManager;
	
	/**
	 * Holds the last argument of loadUrl, which includes javascript: strings pushed to the page,
	 * not only real page addresses.
	 */
	private String localUrl;

	/** The page being shown; the bridge acts for the user only on pages of the app's own server. */
	private volatile String pageUrl;

	public ExtendsXWalkWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// Registered before anything else so onMyUserInfoChange can push updates; onDestroy
		// removes it again.
		UserInfoManager.instance.addChangeCallBack(this);

		mContext = context;
		setVisibility(View.VISIBLE);
		requestFocus();

		// If reflection fails, each exception is only printed, the settings stay at their defaults
		// and construction goes on.
		try
		{
			// getBridge 不是公开方法，通过反射调用
			Method ___getBridge = XWalkView.class.getDeclaredMethod("getBridge");
			___getBridge.setAccessible(true);
			XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) ___getBridge.invoke(this);
			
			XWalkSettings xWalkSettings = xWalkViewBridge.getSettings();
			
			xWalkSettings.setCacheMode(-1);
			xWalkSettings.setDomStorageEnabled(true);
			xWalkSettings.setDatabaseEnabled(true);
			String cacheDirPath = context.getFilesDir().getAbsolutePath() + MyApplication.instance.getAppName();
			xWalkSettings.setAppCachePath(cacheDirPath);
			xWalkSettings.setAppCacheEnabled(true);
			xWalkSettings.setJavaScriptEnabled(true);
			xWalkSettings.setAllowUniversalAccessFromFileURLs(true);
			
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}

		// mXWalkUIClient and mHandler are field initializers, so they already exist here even
		// though they are declared below the constructor.
		setResourceClient(new EXXWalkResourceClient(this));
		setUIClient(mXWalkUIClient);

		// Pages reach every @JavascriptInterface method of JsSendToClient through
		// window.sendToApp.
		addJavascriptInterface(new JsSendToClient(), "sendToApp");
		
		mDownLoaderManager = new DownLoaderManager(mContext, null);
	}

	public void setOutHandler(Handler handler)
	{
		outHandler = handler;
	}
	
	/**
	 * Records the URL in localUrl before loading; with a javascript: URL the script runs in the
	 * current page instead of navigating.
	 */
	public void loadUrl(String url)
	{
		localUrl = url;
		load(url, null);
	}

	/**
	 * The pull gesture is turned off, so the layout serves only as a loading indicator driven by
	 * the page-load callbacks.
	 */
	public void setSwipeLayout(SwipeRefreshLayout sl)
	{
		swipeLayout = sl;
		swipeLayout.setEnabled(false);
	}

	/**
	 * Delegates to onDestroy, which also unregisters the user-info callback.
	 */
	public void destroy()
	{
		onDestroy();

	}

	public boolean canGoBack()
	{
		return getNavigationHistory().canGoBack();
	}

	/**
	 * Returns null when the view was not built with an Activity; most bridge methods then return
	 * without doing anything.
	 */
	public Activity getActivity()
	{

		return mContext instanceof Activity ? (Activity) getContext() : null;
	}

	public void goBack()
	{
		getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);

	}

	/**
	 * The page's pending upload callback; it must receive exactly one value, a Uri or null, after
	 * which it is cleared.
	 */
	private ValueCallback<Uri> mFilePathCallback;

	private XWalkUIClient mXWalkUIClient = new XWalkUIClient(this)
	{
		// Keeps the page's callback and opens the picture dialog; cancelling it answers the page
		// with null so its file input is not left waiting.
		@Override
		public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture)
		{
			mFilePathCallback = uploadFile;
			PictureUtil.uploadPic("如何上传图片？", mContext, null, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface arg0)
				{
					mFilePathCallback.onReceiveValue(null);
					mFilePathCallback = null;
				}
			});
		}

		// Records the page address before any bridge call can check it, and shows the refresh
		// spinner while the page loads.
		@Override
		public void onPageLoadStarted(XWalkView view, String url)
		{
			super.onPageLoadStarted(view, url);
			pageUrl = url;
			if (swipeLayout != null)
			{
				if (!swipeLayout.isRefreshing()) swipeLayout.setRefreshing(true);
			}
		}

		// Hides the spinner whatever the load status, so a failed load does not leave it spinning.
		@Override
		public void onPageLoadStopped(XWalkView view, String url, LoadStatus status)
		{
			super.onPageLoadStopped(view, url, status);
			if (swipeLayout != null)
			{
				swipeLayout.setRefreshing(false);
			}
		}

	};

	/**
	 * Offers a content picker plus video and sound recorders in one chooser under request code 1;
	 * returns true even when no Activity exists to launch it.
	 */
	public boolean showFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
	{
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("*/*");

		Intent camcorder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		Intent soundRecorder = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

		ArrayList<Intent> extraIntents = new ArrayList<Intent>();
		extraIntents.add(camcorder);
		extraIntents.add(soundRecorder);

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose an action");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Intent[] {}));

		if (getActivity() != null)
		{
			getActivity().startActivityForResult(chooserIntent, 1);
		}

		return true;
	}

	/**
	 * Drives the upload flow: results under codes 241 and 242 start a crop, and the crop result
	 * under 243 is delivered to the waiting page callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// Code 241 is accepted without data when resultCode is -1, the platform's success result;
		// the other codes need an Intent.
		if (data != null || (requestCode == 241 && resultCode == -1))
		{
			switch (requestCode)
			{
				case 241:
					PictureUtil.crop(mContext);
					break;
				case 242:
					Uri uri = data.getData();
					PictureUtil.crop(mContext, uri);
					break;
				case 243:
					mFilePathCallback.onReceiveValue(PictureUtil.getCropBitmapUri(data.getExtras()));
					mFilePathCallback = null;
					break;
				default:
					break;
			}
		} else if (mFilePathCallback != null && requestCode >= 241 && requestCode <= 243)
		{
			// A cancelled or empty result inside the upload range still answers the page with null
			// and clears the callback.
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lets the view load every navigation itself, plus a helper that tests whether a URL equals
	 * the last one given to loadUrl.
	 */
	public static class EXXWalkResourceClient extends XWalkResourceClient
	{

		public EXXWalkResourceClient(ExtendsXWalkWebView view)
		{
			super(view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(XWalkView view, String url)
		{
			return false;
		}

		/**
		 * Compares against localUrl; after loadUrl("javascript:..."), only that same script string
		 * would match.
		 */
		public boolean shouldOverrideUrlLoadingHelp(XWalkView view, String url)
		{
			String reloadUrl = ((ExtendsXWalkWebView)view).localUrl;
			return url.equals(reloadUrl);
		}
	}
	
	/**
	 * Fallback for sendUID lookups that return no cached user; any result is pushed to the page's
	 * getUserInfo function.
	 */
	private UserInfoManager.GetUserInfoExCallBack mGetUserInfoExCallBack = new UserInfoManager.GetUserInfoExCallBack()
	{
		@Override
		public void onGetUserInfoError()
		{
		}

		@Override
		public void onGetUserInfo(UserInfo userInfo)
		{
			loadUrl("javascript:getUserInfo(" + JSON.toJSONString(userInfo) + ")");
		}
	};
	
	/**
	 * Runs on every change reported by UserInfoManager, but pushes data only while the view shows
	 * one of the app's own pages.
	 */
	@Override
	public void onMyUserInfoChange()
	{
		if (!PHPAgent.isOwnPage(pageUrl)) return;
		UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();
		loadUrl("javascript:sendMyUserInfo(" + JSON.toJSONString(userInfo) + ")");
	}
	
	/**
	 * super.onDestroy runs first, then the view stops receiving user-info changes.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		UserInfoManager.instance.removeChangeCallBack(this);
	}

	public class JsSendToClient
	{
		@JavascriptInterface
		public void sendUID(final String _uids)
		{
			// Expects a JSON array of integers, e.g. "[3,7]" gives two lookups; each cached user
			// is handed to the page through a LOADURL message.
			List<Integer> uids = JSON.parseArray(_uids, Integer.class);
			for (int uid : uids)
			{
				UserInfo userInfo = UserInfoManager.instance.getUserInfoById(uid, false, mGetUserInfoExCallBack);
				if (userInfo != null)
				{
					Message msg = Message.obtain();
					msg.obj = "javascript:getUserInfo(" + JSON.toJSONString(userInfo) + ")";
					msg.what = LOADURL;
					mHandler.sendMessage(msg);
				}
			}
		}

		/**
		 * Returns the current user as JSON text, or null to the page when the page is not one of
		 * the app's own.
		 */
		@JavascriptInterface
		public String getMyUserInfo()
		{
			if (!PHPAgent.isOwnPage(pageUrl)) return null;
			return JSON.toJSONString(UserInfoManager.instance.getMyUserInfo());
		}

		@JavascriptInterface
		public void login()
		{
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		}

		@JavascriptInterface
		public String getSensitiveWord(String txt)
		{
			return SensitivewordFilter.getIntance().replaceSensitiveWord(txt, "*");
		}

		@JavascriptInterface
		public void enterOrder(long orderId)
		{
			if (getActivity() == null) return;

			Intent intent = new Intent(getActivity(), OrderDetialActivity.class);
			intent.putExtra("orderId", orderId);
			getActivity().startActivity(intent);
		}

		@JavascriptInterface
		public void enterPersonInfo(int uid)
		{
			if (getActivity() == null) return;

			Intent intent = new Intent(mContext, PersonInfoActivity.class);
			intent.putExtra("showUID", uid);
			getActivity().startActivity(intent);
		}

		@JavascriptInterface
		public void scan()
		{
			if (getActivity() == null) return;

			Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
			intent.putExtra("type", 1);
			getActivity().startActivity(intent);
		}

		/**
		 * jsonpics must be a JSON array; each element is read as a string, so [12,"a"] yields the
		 * list "12","a".
		 */
		@JavascriptInterface
		public void getPhotoPreview(String jsonpics, int position)
		{
			if (getActivity() == null) return;

			Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
			intent.putExtra("type", 16);
			intent.putExtra("position", position);

			JSONArray _pics = JSON.parseArray(jsonpics);

			ArrayList<String> pics = new ArrayList<String>();
			for (int i = 0; i < _pics.size(); i++)
			{
				pics.add(_pics.getString(i));
			}

			intent.putStringArrayListExtra("picIDS", pics);
			getActivity().startActivity(intent);
		}

		@JavascriptInterface
		public void toChat(int uid)
		{
			if (getActivity() == null || !PHPAgent.isOwnPage(pageUrl)) return;

			// Any open chat screen is finished first so only one chat screen is open at a time.
			if (YouWoChatActivity.activityInstance != null)
			{
				YouWoChatActivity.activityInstance.finish();
			}

			SayHelloManager.instance.sayHello(uid);
			Intent intent = new Intent(getActivity(), YouWoChatActivity.class);
			intent.putExtra("chatUid", uid);
			intent.putExtra("chatType", 0);
			getActivity().startActivity(intent);
		}

		@JavascriptInterface
		public boolean isFollowed(int uid)
		{
			return FollowerManager.instance.isFollow(uid);
		}

		/**
		 * Toggles the follow state of uid, shows a progress dialog through FOLLOW, and reports the
		 * outcome through doFollowCallback.
		 */
		@JavascriptInterface
		public void followOrNot(final int uid)
		{
			if (getActivity() == null || !PHPAgent.isOwnPage(pageUrl)) return;

			if (!FollowerManager.instance.isFollow(uid))
			{
				Message msg = Message.obtain();
				msg.what = FOLLOW;
				msg.obj = "关注中....";
				mHandler.sendMessage(msg);

				// The boolean sent to doFollowCallback is the follow state after the attempt: true
				// on success, false on failure.
				FollowerManager.instance.follow(uid, new FollowerManager.FollowCallBack()
				{
					@Override
					public void followSuccess()
					{
						Message msg = Message.obtain();
						msg.what = FOLLOWSUCC;
						msg.obj = "关注成功";
						mHandler.sendMessage(msg);

						loadUrl("javascript:doFollowCallback(" + uid + ",true)");
					}

					@Override
					public void followFailed()
					{
						Message msg = Message.obtain();
						msg.what = FOLLOWFAIL;
						msg.obj = "关注失败";
						mHandler.sendMessage(msg);

						loadUrl("javascript:doFollowCallback(" + uid + ",false)");
					}
				});
			} else
			{
				Message msg = Message.obtain();
				msg.what = FOLLOW;
				msg.obj = "取消关注中....";
				mHandler.sendMessage(msg);

				// Mirrors the follow branch: success leaves uid unfollowed (false), failure leaves
				// it followed (true).
				FollowerManager.instance.unfollow(uid, new FollowerManager.UnfollowCallBack()
				{
					@Override
					public void unfollowSuccess()
					{
						Message msg = Message.obtain();
						msg.what = FOLLOWSUCC;
						msg.obj = "取消关注成功";
						mHandler.sendMessage(msg);

						loadUrl("javascript:doFollowCallback(" + uid + ",false)");
					}

					@Override
					public void unfollowFailed()
					{
						Message msg = Message.obtain();
						msg.what = FOLLOWFAIL;
						msg.obj = "取消关注失败";
						mHandler.sendMessage(msg);

						loadUrl("javascript:doFollowCallback(" + uid + ",true)");
					}
				});
			}
		}

		/**
		 * Opens any class named by the page, turning each JSON field into an Intent extra.
		 */
		@SuppressWarnings("unchecked")
		@JavascriptInterface
		public void startActivity(String activityName, String jsonObject)
		{
			if (!PHPAgent.isOwnPage(pageUrl)) return;

			Class activity = null;

			try
			{
				activity = (Class) Class.forName(activityName);
			} catch (ClassNotFoundException e)
			{
			}

			if (activity != null && getActivity() != null && activity != null)
			{
				Intent intent = new Intent(getActivity(), activity);

				JSONObject jso = JSON.parseObject(jsonObject);

				String[] keys = jso.keySet().toArray(new String[jso.keySet().size()]);

				for (String key : keys)
				{
					Object value = jso.get(key);
					// Types are mapped as: {"id":5,"vip":true,"name":"a"} gives a long extra id=5,
					// a boolean vip=true and a String name="a"; nested objects arrive as JSON
					// text.
					if (value instanceof Boolean)
					{
						intent.putExtra(key, jso.getBooleanValue(key));
					} else if (value instanceof Number)
					{
						// Every number becomes a long, so 1.5 is stored as 1.
						intent.putExtra(key, jso.getLongValue(key));
					} else
					{
						intent.putExtra(key, jso.getString(key));
					}
				}

				getActivity().startActivity(intent);
			}

		}

		@JavascriptInterface
		public void startHTMLView(String url)
		{
			if (getActivity() != null)
			{
				Intent intent = new Intent(getActivity(), SquareHtmlActivity.class);
				intent.putExtra("url", url);
				getActivity().startActivity(intent);
			}
		}

		@JavascriptInterface
		public void forceUpdate()
		{
			if(getActivity() != null){
				UmengUpdateAgent.forceUpdate(getActivity());
			}
		}

		/**
		 * Reads productId, addressId, mark and url from the JSON, charges through ProtocolPay, and
		 * loads url on success.
		 */
		@JavascriptInterface
		public void sendPayInfo(String object)
		{
			if (!PHPAgent.isOwnPage(pageUrl)) return;
			// A call made while the dialog is showing is ignored, so a second tap does not send a
			// second payment.
			if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) return;
			JSONObject jObject = JSON.parseObject(object);
			String productId = jObject.getString("productId");
			String addressId = jObject.getString("addressId");
			String mark = jObject.getString("mark");
			final String url = jObject.getString("url");

			mHandler.sendEmptyMessage(PAYING);
			ProtocolPay.Send(productId, addressId, mark, new PhpHttpBuild.PHPCallBack()
			{
				@Override
				public <T> void onSuccess(T classvalue)
				{
					// Only diamond and cash are copied from the server reply into the stored user,
					// which is saved again through AddUserInfo.
					UserInfo temp = (UserInfo) classvalue;
					UserInfo myUserInfo = UserInfoManager.instance.getMyUserInfo();
					myUserInfo.diamond = temp.diamond;
					myUserInfo.cash = temp.cash;
					UserInfoManager.instance.AddUserInfo(myUserInfo, true);

					Message _msg = Message.obtain();
					_msg.what = PAYSUCC;
					_msg.obj = url;
					mHandler.sendMessage(_msg);
				}

				@Override
				public void onFailure(int errocode, String msg)
				{
					Message _msg = Message.obtain();
					_msg.what = PAYFAIL;
					_msg.obj = msg;
					mHandler.sendMessage(_msg);
				}
			});
		}
		
		/**
		 * Saves under the .youwo/apks folder of the SD card; without a card it only logs.
		 */
		@JavascriptInterface
		public void downloadApk(String url)
		{
			if (null != DownLoaderManager.getSdCardPath())
			{
				String downloadPath = DownLoaderManager.getSdCardPath() + "/.youwo/apks";
				mDownLoaderManager.execute(url, downloadPath);
			}else
			{
				Log.d(TAG, "no sd card!");
			}
		}
		
		@JavascriptInterface
		public boolean isApkInstalled( String packageName)
		{
			return DownLoaderManager.isApkInstalled(mContext, packageName);
		}
		
		@JavascriptInterface
		public void startApp( String packageName, String activityName)
		{
			if (!PHPAgent.isOwnPage(pageUrl)) return;
			DownLoaderManager.startApp(mContext, packageName, activityName);
		}
		
		@JavascriptInterface
		public void copy(String contant)
		{
			if (getActivity() != null)
			{
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// Text is trimmed first, so "  abc \n" is copied as "abc".
				cmb.setPrimaryClip(ClipData.newPlainText(null, contant.trim()));
			}
		}
		
		/**
		 * An empty groupId is ignored; otherwise the id goes to outHandler under
		 * GAIN_GROUP_ID_SUC.
		 */
		@JavascriptInterface
		public void enterChatroom(String groupId, String groupName)
		{
			if (!TextUtils.isEmpty(groupId))
			{
				Message msg = Message.obtain();
				msg.what = GAIN_GROUP_ID_SUC;
				msg.obj = groupId;
				mHandler.sendMessage(msg);
			}
		}
		
		/**
		 * Collects the ids of public groups only, leaving private groups out.
		 */
		@JavascriptInterface
		public String getMyChats()
		{
			List<String> temps = new ArrayList<String>();
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			for (EMGroup emGroup : groups)
			{
				if (emGroup.isPublic())
				{
					temps.add(emGroup.getGroupId());
				}
			}
			
			// List.toString gives "[g1, g2]" with no quotes, not a JSON string array; with no
			// groups the result is "[]".
			return temps.toString();
		}
		/**
		 * Packs the share fields into a Bundle for outHandler under SHARE.
		 */
		@JavascriptInterface
		public void share(String url,String title, String picUrl, String content, String id, int type){
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", title);
			bundle.putString("picUrl", picUrl);
			bundle.putString("content", content);
			bundle.putString("id", id);
			bundle.putInt("type", type);
			Message msg = Message.obtain();
			msg.what = SHARE;
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void showFilterButton(){
			mHandler.sendEmptyMessage(SHOW_FILTER);
		}
		
		@JavascriptInterface
		public void showShareButton(){
			mHandler.sendEmptyMessage(SHOW_SHARE);
		}
	}

	/**
	 * Created without a Looper, so it is bound to the thread that built the view, and every
	 * message is handled there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case LOADURL:
					load("" + msg.obj,null);
					break;
				case PAYING:
					sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE,null);
					sweetAlertDialog.setCancelable(false);
					sweetAlertDialog.setTitleText("支付中..").show();
					break;
				case FOLLOW:
					sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE,null);
					sweetAlertDialog.setCancelable(false);
					sweetAlertDialog.setTitleText("" + msg.obj).show();
					break;
				case PAYFAIL:
					// Result messages change the dialog only while it is still showing, then
					// dismiss it after 1500 ms.
					if (sweetAlertDialog != null && sweetAlertDialog.isShowing())
					{
						sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						sweetAlertDialog.setTitleText("" + msg.obj);
						sweetAlertDialog.dismissDelay(1500);
					}
					break;
				case FOLLOWFAIL:
					if (sweetAlertDialog != null && sweetAlertDialog.isShowing())
					{
						sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						sweetAlertDialog.setTitleText("" + msg.obj);
						sweetAlertDialog.dismissDelay(1500);
					}
					break;
				case PAYSUCC:
					if (sweetAlertDialog != null && sweetAlertDialog.isShowing())
					{
						sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						sweetAlertDialog.setTitleText("支付成功");
						sweetAlertDialog.dismissDelay(1500);
					}

					// The success URL loads even when the dialog is gone.
					load("" + msg.obj,null);
					break;
				case FOLLOWSUCC:
					if (sweetAlertDialog != null && sweetAlertDialog.isShowing())
					{
						sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						sweetAlertDialog.setTitleText("" + msg.obj);
						sweetAlertDialog.dismissDelay(1500);
					}
					break;
				default:
					// 其余消息交给外部 Handler 处理
					if (outHandler != null)
					{
						// The incoming message is recycled after this method returns, so a copy is
						// sent instead of the message itself.
						Message newMessage = Message.obtain();
						newMessage.copyFrom(msg);
						outHandler.sendMessage(newMessage);
					}
					break;
			}

			// Returning false lets the Handler's own handleMessage run as well after this
			// callback.
			return false;
		}
	});

}
