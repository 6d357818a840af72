/*
 * Sets up the Android application process: third-party SDKs are initialised at start-up, command
 * and screen classes are registered under string-resource keys, and session state is held for the
 * rest of the app. attachBaseContext installs MultiDex before onCreate runs. onCreate publishes
 * the static instance, then configures storage, maps, sharing, image loading, OSS, IM, the word
 * filter, PHPAgent and Crosswalk in a fixed order. The onAfterCreateApplication hook fills the
 * base class's command and activity tables. Other code reaches the login flag, IM credentials,
 * contact lists and OSS buckets through instance, and logout resets that state.
 */
package com.zennetra.youwo.school.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.utils.PHPAgent;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.activity.*;
import com.zennetra.youwo.school.command.*;
import com.zennetra.youwo.utils.AppInfo;
import com.zennetra.youwo.school.view.utils.BDUtil;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.utils.SoftMemoryCache;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ta.TAApplication;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import socket.NetEngine;

import org.xwalk.core.XWalkPreferences;

/**
 * The base class owns the command and activity registries and the stored config that logout
 * clears.
 */
public class MyApplication extends TAApplication
{

	/**
	 * Built in onCreate from this context; getAppName delegates to it, so it is null until
	 * onCreate has run.
	 */
	public AppInfo appInfo;
	/**
	 * Static handle to the single application object, set in onCreate; it is null before then.
	 */
	public static MyApplication instance;
	/**
	 * Public session flag; nothing in this class sets it to true, and logout sets it to false.
	 */
	public boolean isLogin;

	/**
	 * Assigned in initOSS, so both buckets are null until onCreate reaches that call.
	 */
	public OSSBucket youwoBucket;
	public OSSBucket youwotoolsBucket;

	public OSSService ossService;
	/**
	 * Held as a long, so it reads 0 until setHXUsername is called.
	 */
	private long hxUsername;
	private String hxPassword;
	/**
	 * Starts empty; setContactList and logout both keep it non-null.
	 */
	private List<String> contactList = new ArrayList<String>();
	/**
	 * Starts empty and is replaced with a new empty list on logout.
	 */
	private List<User> contactPersons = new ArrayList<User>();
	private int groupCount;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before any SDK setup below, so code reached during that setup can already read
		// instance.
		instance = this;

		appInfo = new AppInfo(this);


		// The order below matters: storage first, then the Baidu SDK before its location client,
		// then image loading, OSS and IM.
		UpLoadingUtils.init();
		// 在使用 SDK 各组件之前初始化 context 信息
		SDKInitializer.initialize(instance);

		// Relies on SDKInitializer.initialize having run just above.
		BDUtil.initLocationClient();

		//微信 appid appsecret
		String appID = this.getString(R.string.shareAppID);
		// Both WeChat handlers below are built from this same resource pair.
		String appSecret = this.getString(R.string.shareAppSecret);
		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
		wxHandler.addToSocialSDK();

		// A second handler with the same app id; setToCircle(true) makes it the WeChat Moments
		// target instead of chat.
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// Decoded images are capped at 500x500 in memory, loaded on 3 low-priority threads. LIFO
		// means the most recently requested image loads first. The disk size is 50 * 1024 * 1024 =
		// 52,428,800 bytes. Timeouts are 5 s to connect and 30 s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(500, 500) // maxwidth, max height
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new SoftMemoryCache()).diskCacheSize(50 * 1024 * 1024).taskExecutor(Executors.newCachedThreadPool())
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(createDiskCache())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout(5秒)，readTimeout(30秒)
				.build();

		// Must be initialised before any ImageLoader.displayImage call, or the library throws.
		ImageLoader.getInstance().init(config);

		// Runs after the image loader is ready; it fills ossService and both bucket fields.
		initOSS();

		// Starts the IM SDK before the word filter and PHPAgent get the context.
		IMInit();

		SensitivewordFilter.init(this);
		PHPAgent.init(this);

		// These are global Crosswalk settings. They only affect XWalk views created after this
		// point.
		XWalkPreferences.setValue("animatable-xwalk-view", true);
		XWalkPreferences.setValue("support-multiple-windows", true);
		XWalkPreferences.setValue("allow-universal-access-from-file", false);
		XWalkPreferences.setValue("javascript-can-open-window", true);
		XWalkPreferences.setValue("remote-debugging", false);

		// The platform removal and custom entry below change the config of the controller obtained
		// under this descriptor string.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Leaves only the platforms not removed here, plus a custom entry using the app icon.
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
		// The custom share entry is labelled "有我" and shows the launcher icon.
		CustomPlatform temp = new CustomPlatform("有我", R.drawable.ic_launcher);
		mController.getConfig().addCustomPlatform(temp);
	}


	/**
	 * Builds an LRU disk cache in the app's internal cache directory, with file names taken from
	 * each URI's hash code. Its limit of 50 * 1024 * 1024 bytes matches the diskCacheSize set in
	 * onCreate. If the cache cannot be opened, an IOException makes it return null.
	 */
	private DiskCache createDiskCache()
	{
		try
		{
			// Android may delete files in getCacheDir when storage runs low, so cached images can
			// disappear between runs.
			return new LruDiskCache(getCacheDir(), new HashCodeFileNameGenerator(), 50 * 1024 * 1024);
		}
		catch (IOException e)
		{
			return null; // the builder then creates its default cache limited by diskCacheSize
		}
	}

	/**
	 * Every OSS request is signed locally with the key pair from resources. Objects default to
	 * private ACL.
	 */
	private void initOSS()
	{
		// Declared final so the anonymous TokenGenerator below can capture both keys.
		final String _accessKey = this.getString(R.string.OSSaccessKey);
		final String _secretKey = this.getString(R.string.OSSsecretKey);

		// Sets the host, client config, ACL and token generator as global defaults on the
		// provider's service, so they apply to the buckets obtained afterwards.
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(getApplicationContext());
		ossService.setGlobalDefaultHostId("oss-cn-shenzhen.aliyuncs.com");

		// 连接超时15秒，socket超时15秒，最大连接数50
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectTimeout(15 * 1000); // 连接超时15秒
		conf.setSocketTimeout(15 * 1000); // socket超时15秒
		conf.setMaxConnections(50); // 最大连接数50
		// Applied before any bucket is created, so requests from both buckets share the
		// 50-connection pool and the 15 s timeouts.
		ossService.setClientConfiguration(conf);

		// 默认ACL为私有
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);

		// 在本地用AccessKey和SecretKey对请求内容签名生成token
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator()
		{
			// Called per request with its parts. It builds the string to sign and returns the
			// signature computed locally from the resource keys.
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource)
			{
				// String to sign, per the OSS header format: method, MD5, content type and date,
				// each followed by a newline. ossHeaders is appended directly before resource,
				// with no separator added here.
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				// Example: a GET with empty md5, type image/jpeg, date D, no OSS headers and
				// resource /youwo/a.jpg gives the string "GET\n\nimage/jpeg\nD\n/youwo/a.jpg".
				return OSSToolKit.generateToken(_accessKey, _secretKey, content);
			}
		});

		// youwo is obtained through the service, while youwotools is constructed directly. Both
		// get their own CDN host.
		youwoBucket = ossService.getOssBucket("youwo");
		youwotoolsBucket = new OSSBucket("youwotools");
		youwoBucket.setCdnAccelerateHostId("img.cdn-one.example");
		youwotoolsBucket.setCdnAccelerateHostId("tools.cdn-one.example");

	}

	@Override
	protected void attachBaseContext(Context base)
	{
		// super runs first so the base context is attached before MultiDex.install uses this
		// application.
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files are loadable by the time
		// onCreate runs.
		MultiDex.install(this);
	}

	@Override
	protected void onAfterCreateApplication()
	{
		// Commands are registered before activities. Both tables are keyed by R.string ids, so the
		// resource must exist for each key.
		registerCommands();
		registerActivities();
	}

	/**
	 * 将所有自定义command注册到父类 (key: the R.string name, which equals the command's name)
	 */
	private void registerCommands()
	{
		// Each call pairs a string resource id with the command class the base class looks up
		// under that key.
		registerCommand(R.string.logincommand, LoginCommand.class);
		registerCommand(R.string.registercommand, RegisterCommand.class);
		registerCommand(R.string.LoginHXCommand, LoginHXCommand.class);
		registerCommand(R.string.GetUserBaseInfoCommand, GetUserBaseInfoCommand.class);
		registerCommand(R.string.GetUserDetailInfoCommand, GetUserDetailInfoCommand.class);
		registerCommand(R.string.GetPersonDetailInfoCommand, GetPersonDetailInfoCommand.class);
		registerCommand(R.string.UpdataPersonInfoCommand, UpdataPersonInfoCommand.class);
		registerCommand(R.string.GetPhotoWallInfoCommand, GetPhotoWallInfoCommand.class);
		registerCommand(R.string.CastVoteCommand, CastVoteCommand.class);
		registerCommand(R.string.ReportInfoCommand, ReportInfoCommand.class);
		registerCommand(R.string.QueryUserCommand, QueryUserCommand.class);
		registerCommand(R.string.GetContactPersonsCommand, GetContactPersonsCommand.class);
		registerCommand(R.string.GetNearbyCommand, GetNearbyCommand.class);
		registerCommand(R.string.GetNearbyPeopleCommand, GetNearbyPeopleCommand.class);
		registerCommand(R.string.GetNewlyVisitCommand, GetNewlyVisitCommand.class);
		registerCommand(R.string.GetGroupCommand, GetGroupCommand.class);
		registerCommand(R.string.SendHelpCommand, SendHelpCommand.class);
		registerCommand(R.string.SendOrderMsgCommand, SendOrderMsgCommand.class);
		registerCommand(R.string.GetMoreOrderDetialCommand, GetMoreOrderDetialCommand.class);
		registerCommand(R.string.AccessTradeApplyOrderCommand, AccessTradeApplyOrderCommand.class);
		registerCommand(R.string.ConfirmFinishCommand, ConfirmFinishCommand.class);
		registerCommand(R.string.CloseOrderCommand, CloseOrderCommand.class);
		registerCommand(R.string.EvaluateCommand, EvaluateCommand.class);
		registerCommand(R.string.ComplainCommand, ComplainCommand.class);
		registerCommand(R.string.ChooseOrCancelReceiverCommand, ChooseOrCancelReceiverCommand.class);
		registerCommand(R.string.GetOrderApplyCommand2, GetOrderApplyCommand2.class);
		registerCommand(R.string.GetOrderDiscussCommand, GetOrderDiscussCommand.class);
		registerCommand(R.string.SendOrderDiscussCommand, SendOrderDiscussCommand.class);
		registerCommand(R.string.ExchangeMoneyCommand, ExchangeMoneyCommand.class);
		registerCommand(R.string.WithdrawCashCommand, WithdrawCashCommand.class);
		registerCommand(R.string.BuyGoodsCommand, BuyGoodsCommand.class);
		registerCommand(R.string.UpLoadAllCommand, UpLoadAllCommand.class);
		registerCommand(R.string.GetOrderNoCommand, GetOrderNoCommand.class);
		// Named in full; this is the same class the command-package wildcard import resolves to.
		registerCommand(R.string.GetShakePeopleCommand, com.zennetra.youwo.school.command.GetShakePeopleCommand.class);
	}

	/**
	 * Every screen that doActivity(R.string.K) opens, under its key.
	 */
	private void registerActivities()
	{
		// Each key is a string resource id that doActivity resolves to the class paired with it
		// here.
		registerActivity(R.string.AddAddressActivity, AddAddressActivity.class);
		registerActivity(R.string.AddFriendsActivity, AddFriendsActivity.class);
		registerActivity(R.string.AlbumPreviewActivity, AlbumPreviewActivity.class);
		registerActivity(R.string.CommitWithdrawalAcitivty, CommitWithdrawalAcitivty.class);
		registerActivity(R.string.ComplaintActivity, ComplaintActivity.class);
		registerActivity(R.string.ContactPersonsActivity, ContactPersonsActivity.class);
		registerActivity(R.string.DailyQuestActivity, DailyQuestActivity.class);
		registerActivity(R.string.EditAddressActivity, EditAddressActivity.class);
		registerActivity(R.string.GuideActivity, GuideActivity.class);
		registerActivity(R.string.ImproveInfoActivity, ImproveInfoActivity.class);
		registerActivity(R.string.LoginActivity, LoginActivity.class);
		registerActivity(R.string.MainActivity, MainActivity.class);
		registerActivity(R.string.MessageNotificationActivity, MessageNotificationActivity.class);
		registerActivity(R.string.MyOrderActivity, MyOrderActivity.class);
		registerActivity(R.string.MySettingActivity, MySettingActivity.class);
		registerActivity(R.string.MyWalletActivity, MyWalletActivity.class);
		registerActivity(R.string.NearbyPeopleActivity, NearbyPeopleActivity.class);
		registerActivity(R.string.NearbyPersonActivity, NearbyPersonActivity.class);
		registerActivity(R.string.NewFriendsActivity, NewFriendsActivity.class);
		registerActivity(R.string.NewlyVisitActivity, NewlyVisitActivity.class);
		// The key and the class differ: doActivity(R.string.OrderEvaluateActivity) opens
		// OrderConfirmFinishActivity.
		registerActivity(R.string.OrderEvaluateActivity, OrderConfirmFinishActivity.class);
		registerActivity(R.string.PersonInfoActivity, PersonInfoActivity.class);
		registerActivity(R.string.PhotoPreviewActivity, PhotoPreviewActivity.class);
		registerActivity(R.string.PreviewHeadImageActivity, PreviewHeadImageActivity.class);
		registerActivity(R.string.PurchaseDiamondActivity, PurchaseDiamondActivity.class);
		registerActivity(R.string.RedManHtmlActivity, RedManHtmlActivity.class);
		registerActivity(R.string.RegisterActivity, RegisterActivity.class);
		registerActivity(R.string.RegisterAgreeServiceActivity, RegisterAgreeServiceActivity.class);
		registerActivity(R.string.ReportPersonActivity, ReportPersonActivity.class);
		registerActivity(R.string.ReportPersonFinishActivity, ReportPersonFinishActivity.class);
		registerActivity(R.string.SearchContactPersonActivity, SearchContactPersonActivity.class);
		registerActivity(R.string.SearchFriendsActivity, SearchFriendsActivity.class);
		registerActivity(R.string.SendHelpActivity, SendHelpActivity.class);
		registerActivity(R.string.SquareHtmlActivity, SquareHtmlActivity.class);
		registerActivity(R.string.SquareSecondHtmlActivity, SquareSecondHtmlActivity.class);
		registerActivity(R.string.SubMissionActivity, SubMissionActivity.class);
		registerActivity(R.string.WithdrawalAcitivty, WithdrawalAcitivty.class);
		registerActivity(R.string.YouwoMallHtmlActivity, YouwoMallHtmlActivity.class);
		registerActivity(R.string.YouwoOrderDetialActivity, YouwoOrderDetialActivity.class);
		registerActivity(R.string.FindPasswordActivity, FindPasswordActivity.class);
		// The group and chat screens come from another package and are named in full.
		registerActivity(R.string.GroupsActivity, com.lorletec.ywtx.hx.chat.ui.GroupsActivity.class);
		registerActivity(R.string.GroupSettingActivity, com.lorletec.ywtx.hx.chat.ui.GroupSettingActivity.class);
		registerActivity(R.string.GroupSettingActivity2, com.lorletec.ywtx.hx.chat.ui.GroupSettingActivity2.class);
		registerActivity(R.string.SendGroupChatActivity, com.lorletec.ywtx.hx.chat.ui.SendGroupChatActivity.class);
		registerActivity(R.string.SendHelpAlbumActivity, com.zennetra.youwo.school.photowall.activity.SendHelpAlbumActivity.class);
		// Screens the tree lacked, written with their jobs (a new one adds its line here):
		registerActivity(R.string.ChargeActivity, ChargeAcitivty.class);
		registerActivity(R.string.CertificationActivity, CertificationActivity.class);
		registerActivity(R.string.EliteClubActivity, EliteClubActivity.class);
		registerActivity(R.string.HotPointActivity, HotPointActivity.class);
		registerActivity(R.string.AlbumActivity, com.zennetra.youwo.school.activity.AlbumActivity.class);
		registerActivity(R.string.PhotoWallActivity, com.zennetra.youwo.school.activity.PhotoWallActivity.class);
		registerActivity(R.string.SharkeActivity, com.zennetra.youwo.school.activity.SharkeActivity.class);
		registerActivity(R.string.ShakePeopleActivity, com.zennetra.youwo.school.activity.ShakePeopleActivity.class);
		registerActivity(R.string.YouWoChatActivity, com.lorletec.ywtx.hx.chat.ui.YouWoChatActivity.class);
		// A dialog class is registered under an activity key and is opened through the same lookup
		// as the screens.
		registerActivity(R.string.ShowAddFriendWarningDialog, com.zennetra.youwo.school.dialog.ShowAddFriendWarningDialog.class);
	}

	private void IMInit()
	{
		// Initialised with the application object so the IM SDK keeps a context that lives as long
		// as the process.
		EMChat.getInstance().init(this);
		EMChat.getInstance().setInitSingleProcess(true);
	}

	/** The easemob ids of the friends (LoginHXCommand fills it after the IM login). */
	public List<String> getContactList()
	{
		// Returns the stored list itself, not a copy, so changes made by a caller change the app's
		// contact list.
		return contactList;
	}

	public void setContactList(List<String> contactList)
	{
		// A null argument becomes a new empty list, so getContactList never returns null.
		this.contactList = contactList == null ? new ArrayList<String>() : contactList;
	}

	public List<User> getContactPersons()
	{
		return contactPersons;
	}

	public void setContactPersons(List<User> contactPersons)
	{
		// No null check here: a null argument is stored, and getContactPersons then returns null
		// until logout replaces it.
		this.contactPersons = contactPersons;
	}

	/** Counts the groups the IM account is in again (after one was created). */
	public void setGroupCount()
	{
		// Takes the size of whatever EMGroupManager.getAllGroups returns at call time. The count
		// does not follow later changes unless this is called again.
		groupCount = EMGroupManager.getInstance().getAllGroups().size();
	}

	public long getHXUsername()
	{
		return hxUsername;
	}

	public String getHXPassword()
	{
		return hxPassword;
	}

	public void setHXUsername(long username)
	{
		// Plain setters; nothing here checks the username or password, and logout leaves both
		// values in place.
		hxUsername = username;
	}

	public void setHXPassword(String pwd)
	{
		hxPassword = pwd;
	}

	/**
	 * Wipes the stored config (token, account, settings) and ends the IM session and the login.
	 */
	public void logout(final EMCallBack emCallBack)
	{
		// Clears local state first, so the app reads as logged out even if the IM logout that
		// follows does not finish.
		getCurrentConfig().clear();
		isLogin = false;
		contactList = new ArrayList<String>();
		contactPersons = new ArrayList<User>();
		// Drops the data NetEngine holds under reConnetData, so no reconnect data from this
		// session remains there.
		NetEngine.getInstance().reConnetData = null;
		// The IM logout takes no callback, so its outcome is not reported. emCallBack.onSuccess is
		// invoked right after it returns, on the caller's thread, and is skipped when emCallBack
		// is null.
		EMChatManager.getInstance().logout();
		if (emCallBack != null)
			emCallBack.onSuccess();
	}

	public String getBranch()
	{
		// Returns the fixed string "1" whatever the session state.
		return "1";
	}


	public String getAppName()
	{

		// Passes this app's own package name to appInfo, which is only set once onCreate has run.
		return appInfo.getAppName(this.getPackageName());
	}

}
