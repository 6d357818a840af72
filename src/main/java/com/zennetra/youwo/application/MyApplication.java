package com.zennetra.youwo.application;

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
import com.zennetra.youwo.R;
import com.zennetra.youwo.command.Get9PicCommand;
import com.zennetra.youwo.command.LoginCommand;
import com.zennetra.youwo.command.RegisterCommand;
import com.zennetra.youwo.im.controller.YouWoHXSDKHelper;
import com.zennetra.youwo.im.domain.User;
import com.zennetra.youwo.manager.CMDManager;
import com.zennetra.youwo.manager.DBManager;
import com.zennetra.youwo.manager.DataCleanManager;
import com.zennetra.youwo.manager.FollowerManager;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.utils.AppInfo;
import com.zennetra.youwo.utils.BDUtil;
import com.zennetra.youwo.utils.PictureUtil;
import com.zennetra.youwo.school.utils.SensitivewordFilter;
import com.zennetra.youwo.utils.SoftMemoryCache;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ta.TAApplication;
import com.ta.mvc.common.TARequest;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.xwalk.core.XWalkPreferences;

public class MyApplication extends TAApplication
{

	public AppInfo appInfo;
	public static MyApplication instance;

	public OSSBucket youwoBucket;
	public OSSBucket youwotoolsBucket;

	public OSSService ossService;
	private YouWoHXSDKHelper hxSDKHelper;

	public static String versionTag = "version3false";

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;

		// When versionTag is absent or false, all stored config and every database file are wiped.
		// This must run before DBManager.init opens any database.
		boolean version3 = getCurrentConfig().getBoolean(versionTag, false);
		if (!version3)
		{
			getCurrentConfig().clear();

			// 删除所有db文件
			DataCleanManager.cleanDatabases(this);
		}

		appInfo = new AppInfo(this);


		// The order below matters: storage and databases first, then the Baidu SDK before its
		// location client, then image loading, OSS and IM.
		PictureUtil.initDir();
		UpLoadingUtils.init();
		DBManager.init(instance, 15);
		// 在使用 SDK 各组件之前初始化 context 信息
		SDKInitializer.initialize(instance);

		// Relies on SDKInitializer.initialize having run just above.
		BDUtil.initLocationClient();

		//微信 appid appsecret
		String appID = this.getString(R.string.shareAppID);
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
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiskCache(getCacheDir()))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout(5秒)，readTimeout(30秒)
				.build();

		// Must be initialised before any ImageLoader.displayImage call, or the library throws.
		ImageLoader.getInstance().init(config);

		initOSS();

		// IMInit reads versionTag again. After the wipe above it is still false, so both blocks
		// see the same state.
		IMInit();

		SensitivewordFilter.init(this);

		// These are global Crosswalk settings. They only affect XWalk views created after this
		// point.
		XWalkPreferences.setValue("animatable-xwalk-view", true);
		XWalkPreferences.setValue("support-multiple-windows", true);
		XWalkPreferences.setValue("allow-universal-access-from-file", false);
		XWalkPreferences.setValue("javascript-can-open-window", true);
		XWalkPreferences.setValue("remote-debugging", false);

		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Leaves only the platforms not removed here, plus a custom entry using the app icon.
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
		CustomPlatform temp = new CustomPlatform("有我", R.drawable.ic_launcher);
		mController.getConfig().addCustomPlatform(temp);
	}


	/**
	 * Every OSS request is signed locally with the key pair from resources. Objects default to
	 * private ACL.
	 */
	private void initOSS()
	{
		final String _accessKey = this.getString(R.string.OSSaccessKey);
		final String _secretKey = this.getString(R.string.OSSsecretKey);

		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(getApplicationContext());
		ossService.setGlobalDefaultHostId("oss-cn-shenzhen.aliyuncs.com");

		// 连接超时15秒，socket超时15秒，最大连接数50
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectTimeout(15 * 1000); // 连接超时15秒
		conf.setSocketTimeout(15 * 1000); // socket超时15秒
		conf.setMaxConnections(50); // 最大连接数50
		ossService.setClientConfiguration(conf);

		// 默认ACL为私有
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);

		// 在本地用AccessKey和SecretKey对请求内容签名生成token
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator()
		{
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource)
			{
				// String to sign, per the OSS header format: method, MD5, content type and date,
				// each followed by a newline. ossHeaders is appended directly before resource,
				// with no separator added here.
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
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
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files are loadable by the time
		// onCreate runs.
		MultiDex.install(this);
	}

	@Override
	protected void onAfterCreateApplication()
	{
		// Commands must be registered before IMInit's doCommand(LoginCommand) can resolve that
		// name.
		registerCommand();
	}

	/**
	 * 将所有自定义command注册到父类
	 */
	private void registerCommand()
	{
		this.registerCommand(R.string.RegisterCommand, RegisterCommand.class);

		this.registerCommand(R.string.LoginCommand, LoginCommand.class);

		this.registerCommand(R.string.Get9PicCommand, Get9PicCommand.class);

	}

	private void IMInit()
	{
		hxSDKHelper = new YouWoHXSDKHelper();
		boolean version3 = getCurrentConfig().getBoolean(versionTag, false);
		if (!version3)
		{
			// Multi-process init is turned off only when versionTag is not set.
			EMChat.getInstance().setInitSingleProcess(false);
		}

		// The LoginCommand is issued automatically, but only if IM init succeeds.
		if (hxSDKHelper.onInit(this))
		{
			EMChat.getInstance().setInitSingleProcess(true);
			doCommand(this.getString(R.string.LoginCommand), new TARequest(), null, false, false);
		}

	}


	/**
	 * Never returns null. When there are no contacts, a fresh empty map is returned, and it is not
	 * stored back.
	 */
	public Map<String, User> getContactList()
	{
		Map<String, User> temp = hxSDKHelper.getContactList();
		if (temp == null)
			temp = new HashMap<String, User>();
		return temp;
	}

	public void setContactList(Map<String, User> contactList)
	{
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName()
	{
		return hxSDKHelper.getHXId();
	}

	public String getPassword()
	{
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username)
	{
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd)
	{
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(final EMCallBack emCallBack)
	{
		// FirstLogin is set to 1 before the user, IM, command and follower state are cleared.
		getCurrentConfig().setInt(R.string.FirstLogin, 1);
		UserInfoManager.instance.logOut();
		hxSDKHelper.logout(emCallBack);
		YouWoHXSDKHelper.getInstance().onLogout();
		CMDManager.instance.clear();
		FollowerManager.instance.clear();
	}

	public String getBranch()
	{
		return "1";
	}


	public String getAppName()
	{

		return appInfo.getAppName(this.getPackageName());
	}

}
