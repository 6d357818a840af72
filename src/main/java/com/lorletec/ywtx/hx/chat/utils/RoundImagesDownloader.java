/*
 * Loads a group of images, from local paths or from URLs through a file cache, on a background
 * executor, and hands them to the thread that first called downloadImages. There they are shown as
 * a bitmap list on a CircularImageView, or merged into one grid bitmap on an ImageView.
 * downloadImages first looks in the shared LruCache, which holds decoded bitmaps keyed by path. If
 * the cache misses, addTask queues a Runnable and sends a message to a looper thread. That thread
 * takes tasks FIFO or LIFO and submits them to the pool, pacing them with mSemaphoreThreadPool,
 * which each task releases when it ends. Each view is tagged with its groupId, and the UI handlers
 * compare that tag so they skip results for a view that has since been given another group.
 */
package com.lorletec.ywtx.hx.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.zennetra.youwo.school.view.mylistener.ILoadImageListener;
import com.lorletec.ywtx.hx.chat.entity.MyBitmapEntity;
import com.lorletec.ywtx.hx.chat.myview.ninepic.CircularImageView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class RoundImagesDownloader {
	/**
	 * Single shared instance; it is created by the first getInstance call and is never replaced.
	 */
	private static RoundImagesDownloader mInstance;
	/**
	 * 跟UI线程交互的Handler
	 * */
	private Handler mUIHandler; // 获取到CircularImageView类型的头像
	private Handler mUIGHandler; // 获取到ImageView类型的头像
	/**
	 * 后台轮询线程
	 * */
	private Thread mPoolThread;
	/**
	 * Assigned on mPoolThread once its Looper is prepared, and null until then; addTask waits on
	 * mSemaphorePoolThreadHandler before using it.
	 */
	private Handler mPoolThreadHandler;

	/**
	 * 线程池
	 * */
	private ExecutorService mThreadPool;
	/**
	 * 默认为1,运行的线程数
	 * */
	private static final int DEAFULT_THREAD_COUNT = 1;
	/**图片的LruCache*/
	private LruCache<String, Bitmap> mLruCache;

	/**任务队列
	 * */
	private LinkedList<Runnable> mTaskQueue;
	/**
	 * 后台线程轮询任务（信号量）存取队列的时候
	 * */
	private Semaphore mSemaphorePoolThreadHandler = new Semaphore(0);
	/**
	 * 线程池信号量，任务执行
	 * */
	private Semaphore mSemaphoreThreadPool;
	/**
	 * 默认后进先加载
	 */
	private Type mType = Type.LIFO;
	private static final String TAG = "ImageLoader";
	/**
	 * 标识是否可以将图片缓存到SD卡
	 */
	private boolean isDiskCacheEnable = true;
	/**
	 * Replaced by each downloadImages call; tasks read it for the cache directory and the
	 * ImageView handler reads it for the grid layout.
	 */
	private Context mContext;

	public enum Type {
		FIFO, LIFO
	}
	/**私有构造，通过getInstance获取
	 * */
	private RoundImagesDownloader(int threadCount, Type type){
	    init(threadCount, type);
	}
	/**初始化
	 * */
	private void init(int threadCount, Type type) {
		// 后台轮训线程
		initBackThread();
		// 获取可用内存大小
		int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		// 取1/8作为缓存大小
		int cacheMemory = maxMemory / 8;
		// The cache is sized in bytes, since sizeOf reports bytes per bitmap: with a 64 MB heap
		// limit the cache holds 8 MB, and a 100x100 ARGB_8888 bitmap counts as 400 row bytes * 100
		// = 40000.
		mLruCache = new LruCache<String, Bitmap>(cacheMemory) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		// 创建线程池
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		mTaskQueue = new LinkedList<Runnable>();
		mType = type;
		// Permits equal the pool size, so the looper thread stalls once that many tasks hold
		// permits.
		mSemaphoreThreadPool = new Semaphore(threadCount);
	}
	/**
	 * 初始化后台线程
	 * */
	private void initBackThread() {
		//后台轮询线程
		mPoolThread = new Thread(){
			@Override
			public void run() {
				// The Looper must be prepared before the Handler is built so that the Handler
				// binds to this thread and not to the caller's.
				Looper.prepare();
				mPoolThreadHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						//线程池取执行
						mThreadPool.execute(getTask());
						try {
							mSemaphoreThreadPool.acquire();
						} catch (InterruptedException e) {
						}
					}
				};
				// Released only after mPoolThreadHandler is assigned, which wakes an addTask call
				// that arrived before the thread was ready.
				mSemaphorePoolThreadHandler.release();
				Looper.loop();
			}
		};
		mPoolThread.start();
	}
	/**单例获得该对象*/
	public static RoundImagesDownloader getInstance(){
		if (mInstance == null) {
			synchronized (RoundImagesDownloader.class) {
				if (mInstance == null) {
					// The first creation through this overload uses one thread and LIFO order.
					mInstance = new RoundImagesDownloader(DEAFULT_THREAD_COUNT,
							Type.LIFO);
				}
			}
		}
		return mInstance;
	}
	/**单例获得该对象
	 * 
	 *@param threadCount 线程数量
	 *@param type 队列的调度方式*/
	public static RoundImagesDownloader getInstance(int threadCount, Type type){
		// The arguments only matter if no instance exists yet; otherwise the existing one is
		// returned unchanged.
		if (mInstance == null) {
			synchronized (RoundImagesDownloader.class) {
				if (mInstance == null) {
					mInstance = new RoundImagesDownloader(threadCount,
							type);
				}
			}
		}
		return mInstance;
	}
	//从本地获取图片
	private Bitmap loadImageFromLocal(final String path,
			final ImageSizeUtil.ImageSize imageSize) {
		Bitmap bm;
		// 加载图片
		// 图片的压缩,以view的大小为基准
		bm = decodeSampledBitmapFromPath(path, imageSize.width,
				imageSize.height);
		return bm;
	}
	/**外界调用download***/
	public void downloadImages(List<String> paths, boolean isFromNet, ImageSizeUtil.ImageSize imageSize, Context context, ILoadImageListener l, final String groupId, CircularImageView iv){
		mContext = context;
		// Tagging before the lookup makes results still in flight for this view's previous group
		// fail the tag check in the handler.
		iv.setTag(groupId);
		//UI线程
		if (mUIHandler == null) {
			// Built with no Looper argument, so it binds to the thread of the first caller, and
			// every later result is delivered there.
			mUIHandler = new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					//获取得到图片，为imageview回调设置图片
					mHolds = (List<ImgBeanHolder>) msg.obj;
					// All holders in a batch share one view and groupId, so checking the first
					// entry covers the batch.
					if (mHolds.get(0).iv.getTag().toString().equals(mHolds.get(0).groupId)) {
						ArrayList<Bitmap> mBitmaps =  new ArrayList<Bitmap>();
						for (int i = 0; i < mHolds.size(); i++) {
							// Entries whose download or decode failed carry a null bitmap here.
							mBitmaps.add(mHolds.get(i).bitmap);
						}
						mHolds.get(0).iv.setImageBitmaps(mBitmaps);
					}
				};
			};
		}
		List<ImgBeanHolder> bms;
		bms = getBitmapsFromLruCache(paths, groupId, iv);
		// getBitmapsFromLruCache stops at the first miss, so sizes match only when every path is
		// cached. For example, with 4 paths and the 3rd missing, 2 results come back and the whole
		// group is loaded again in the background.
		if (bms != null && bms.size() == paths.size()) {
			refreashBitmap(bms);
		} else {
			addTask(buildTask(paths, isFromNet, imageSize, groupId, iv));
		}
	}
	private List<ImgBeanHolder> mHolds = null;
	/**外界调用download***/
	public void downloadImages(List<String> paths, boolean isFromNet, ImageSizeUtil.ImageSize imageSize, Context context, ILoadImageListener l, final String groupId, ImageView iv){
		mContext = context;
		iv.setTag(groupId);
		//UI线程
		if (mUIGHandler == null) {
			mUIGHandler = new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					//获取得到图片，为imageview回调设置图片
					mHolds2 = (List<ImgBeanHolder2>) msg.obj;
					// 通过tag比对，防止快速滑动时图片错位
					if (mHolds2.get(0).iv.getTag().toString().equals(mHolds2.get(0).groupId)) {
						// The layout entries depend on the image count, and each row uses its own
						// cell width: with 5 images, indices 0-2 are cropped to entry 0's width
						// and indices 3-4 to entry 1's.
						List<MyBitmapEntity> mEntityList = NineBitmapUtils.getBitmapEntitys(mHolds2.size(), mContext);
						Bitmap[] mBitmaps = new Bitmap[mHolds2.size()];
						for (int i = 0; i < mBitmaps.length; i++) {
							if (i >= 0 && i < 3) {
								//第一行
								mBitmaps[i] = ThumbnailUtils.extractThumbnail(mHolds2.get(i).bitmap, (int)mEntityList.get(0).width, (int)mEntityList.get(0).width);
							}else if (i >= 3 && i < 6) {
								//第二行
								mBitmaps[i] = ThumbnailUtils.extractThumbnail(mHolds2.get(i).bitmap, (int)mEntityList.get(1).width, (int)mEntityList.get(1).width);
							}else{
								//第三行
								mBitmaps[i] = ThumbnailUtils.extractThumbnail(mHolds2.get(i).bitmap, (int)mEntityList.get(2).width, (int)mEntityList.get(2).width);
							}
						}
						// The cropped cells are merged into one bitmap, and the batch list is then
						// emptied once it has been drawn.
						Bitmap combineBitmap = NineBitmapUtils.getCombineBitmaps(mEntityList, mBitmaps);
						mHolds2.get(0).iv.setImageBitmap(combineBitmap);
						mHolds2.clear();
					}
				};
			};
		}
		List<ImgBeanHolder2> bms;
		bms = getBitmapsFromLruCache(paths, groupId, iv);
		if (bms != null && bms.size() == paths.size()) {
			refreashBitmap2(bms);
		} else {
			addTask(buildTask2(paths, isFromNet, imageSize, groupId, iv));
		}
	}
	private List<ImgBeanHolder2> mHolds2 = null;
	/** 构建任务
	 * @param paths 当前任务的一系列图片
	 * @param isFromNet 是否从网络加载
	 * @param iv 显示到哪个控件上
	 * @param groupId 标识上下文
	 * */
	private Runnable buildTask(final List<String> paths, final boolean isFromNet, final ImageSizeUtil.ImageSize imageSize, final String groupId, final CircularImageView iv) {
		// For URLs, each image is cached as a file named by the hex MD5 of the URL. An existing
		// file is decoded, otherwise the URL is downloaded into it first. Plain paths are decoded
		// directly. A failed load still adds a holder with a null bitmap, so the results keep the
		// count and order of paths.
		return new Runnable() {
			public void run() {
				Bitmap bm = null;
				List<ImgBeanHolder> holds = new ArrayList<ImgBeanHolder>();
				for (String path : paths) {
					bm = null;
					if (isFromNet) {
						File file = getDiskCacheDir(mContext, md5(path));
						if (file.exists()) {// 如果在缓存文件中发现
							Log.d(TAG, "find image :" + path + " in disk cache .");
							bm = loadImageFromLocal(file.getAbsolutePath(), imageSize);
						} else {
							if (isDiskCacheEnable) {// 检测是否开启硬盘缓存
								boolean downloadState = DownloadImgUtils.downloadImgByUrl(path, file);
								if (downloadState) {// 如果下载成功
									Log.d(TAG, "download image :" + path
											+ " to disk cache . path is " + file.getAbsolutePath());
									bm = loadImageFromLocal(file.getAbsolutePath(), imageSize);
								}
							} else {// 直接从网络加载到内存
								Log.d(TAG, "load image :" + path
										+ " to memory.");
								bm = DownloadImgUtils.downloadImgByUrl(path);
							}
						}
					} else{
						bm = loadImageFromLocal(path, imageSize);
					}
					ImgBeanHolder hold = new ImgBeanHolder();
					hold.bitmap = bm;
	                hold.path = path;
	                hold.iv = iv;
	                hold.groupId = groupId;
	            	holds.add(hold);
				}
				if (holds != null && holds.size() > 0) {
					for (ImgBeanHolder hold : holds) {// 每个图片都要获得路径和bitmap,key(path),value(bitmap bitmap)
						// Keyed by the original path or URL, which is the same key downloadImages
						// looks up, and not by the cache file path.
						addBitmapToLruCache(hold.path, hold.bitmap);
					}
				}
				refreashBitmap(holds);
				// Pairs with the acquire on the looper thread; it runs after the result is posted
				// so the next task can be submitted.
				mSemaphoreThreadPool.release();
			}
		};
	}
	/** 构建任务
	 * @param paths 当前任务的一系列图片
	 * @param isFromNet 是否从网络加载
	 * @param iv 显示到哪个控件上
	 * @param groupId 标识上下文
	 * */
	private Runnable buildTask2(final List<String> paths, final boolean isFromNet, final ImageSizeUtil.ImageSize imageSize, final String groupId, final ImageView iv) {
		// Same loading steps as buildTask, but the results are posted through mUIGHandler for the
		// grid-merging ImageView path.
		return new Runnable() {
			public void run() {
				Bitmap bm = null;
				List<ImgBeanHolder2> holds = new ArrayList<ImgBeanHolder2>();
				for (String path : paths) {
					bm = null;
					if (isFromNet) {
						File file = getDiskCacheDir(mContext, md5(path));
						if (file.exists()) {// 如果在缓存文件中发现
							Log.d(TAG, "find image :" + path + " in disk cache .");
							bm = loadImageFromLocal(file.getAbsolutePath(), imageSize);
						} else {
							if (isDiskCacheEnable) {// 检测是否开启硬盘缓存
								boolean downloadState = DownloadImgUtils.downloadImgByUrl(path, file);
								if (downloadState) {// 如果下载成功
									Log.d(TAG, "download image :" + path
											+ " to disk cache . path is " + file.getAbsolutePath());
									bm = loadImageFromLocal(file.getAbsolutePath(), imageSize);
								}
							} else {// 直接从网络加载到内存
								Log.d(TAG, "load image :" + path
										+ " to memory.");
								bm = DownloadImgUtils.downloadImgByUrl(path);
							}
						}
					} else{
						bm = loadImageFromLocal(path, imageSize);
					}
					ImgBeanHolder2 hold = new ImgBeanHolder2();
					hold.bitmap = bm;
	                hold.path = path;
	                hold.iv = iv;
	                hold.groupId = groupId;
	            	holds.add(hold);
				}
				if (holds != null && holds.size() > 0) {
					for (ImgBeanHolder2 hold : holds) {// 每个图片都要获得路径和bitmap,key(path),value(bitmap bitmap)
						addBitmapToLruCache(hold.path, hold.bitmap);
					}
				}
				refreashBitmap2(holds);
				mSemaphoreThreadPool.release();
			}
		};
	}
	/**将图片列表发送给UI线程显示
	 * @param holders 图片及其目标控件
	 * */
	private void refreashBitmap(List<ImgBeanHolder> holders) {
			// The message only carries the holder list; the handler on the receiving thread does
			// all view work.
			Message message = Message.obtain();
			message.obj = holders;
			mUIHandler.sendMessage(message);
	}
	/**将图片列表发送给UI线程显示
	 * @param holders 图片及其目标控件
	 * */
	private void refreashBitmap2(List<ImgBeanHolder2> holders) {
			Message message = Message.obtain();
			message.obj = holders;
			mUIGHandler.sendMessage(message);
	}
	public class ImgBeanHolder2 {
		Bitmap bitmap;
		ImageView iv;
		String path;
		String groupId;
	}
	public class ImgBeanHolder {
		Bitmap bitmap;
		CircularImageView iv;
		String path;
		String groupId;
	}
	/**
	 * The first bitmap stored for a path is kept, and null bitmaps are never cached.
	 */
	protected void addBitmapToLruCache(String path, Bitmap bm) {
		if (getBitmapFromLruCache(path) == null) {
			if (bm != null) {
				mLruCache.put(path, bm);
			}
		}
	}
	/**
	 * Decodes in two passes: the first reads only the bounds into options, then inSampleSize is
	 * computed from them and the target size, and the second pass decodes the scaled-down bitmap.
	 */
	protected Bitmap decodeSampledBitmapFromPath(String path, int width,
			int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 仅仅只是加载图片的尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// 获得图片显示的大小
		options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, width,
				height);
		// 关闭仅仅加载图片的尺寸
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}
	/**
	 * 加入至任务队列
	 * */
	private synchronized void addTask(Runnable runnable) {
		mTaskQueue.add(runnable);
		try {
			if (mPoolThreadHandler == null)
				mSemaphorePoolThreadHandler.acquire();
		} catch (InterruptedException e) {
		}
		// The handler ignores the message contents; each message pulls one task, and addTask sends
		// one per queued task, so getTask always finds an entry.
		mPoolThreadHandler.sendEmptyMessage(0x110);
	}
	/**
	 * Returns null if the digest algorithm is unavailable; the string is encoded with the platform
	 * default charset.
	 */
	public String md5(String str) {
		try {
			// 生成一个md5加密计算摘要
			MessageDigest md = MessageDigest.getInstance("md5");
			// 计算md5函数
			md.update(str.getBytes());
			byte[] digest = md.digest();
			String sca = bytes2hex02(digest);
			return sca;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	public String bytes2hex02(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		String tmp = null;
		for (byte b : bytes) {
			// The mask turns the signed byte into 0-255 and single digits get a leading zero: byte
			// -1 gives "ff" and byte 5 gives "05", so a 16-byte digest yields 32 characters.
			tmp = Integer.toHexString(0xFF & b);
			if (tmp.length() == 1)
				tmp = "0" + tmp;
			sb.append(tmp);
		}
		return sb.toString();
	}
	public File getDiskCacheDir(Context context, String uniqueName) {
	    String cachePath;
	        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
	        // otherwise use internal cache dir
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
	    		&& context.getExternalCacheDir() != null) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath =context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * 根据path在缓存中获取Bitmap
	 * @param key
	 * */
	private Bitmap getBitmapFromLruCache(String key) {
		return mLruCache.get(key);
	}
	/** 
	 * 根据列表中的路径在缓存中获取Bitmap，遇到未缓存的路径即停止
	 * @param keys 图片路径集合
	 * @param groupId
	 * @param iv imageview*/
	private List<ImgBeanHolder> getBitmapsFromLruCache(List<String> keys,
			String groupId, CircularImageView iv) {
		// The result is always a prefix of keys, stopping at the first uncached path.
		List<ImgBeanHolder> results = new ArrayList<ImgBeanHolder>();
		for (String key : keys) {
			ImgBeanHolder hold = new ImgBeanHolder();
			hold.bitmap = mLruCache.get(key);
			if (hold.bitmap == null) {
				break;
			}
            hold.path = key;
            hold.iv = iv;
            hold.groupId = groupId;
        	results.add(hold);
		}
		return results;
	}
	/** 
	 * 根据列表中的路径在缓存中获取Bitmap，遇到未缓存的路径即停止
	 * @param keys 图片路径集合
	 * @param groupId
	 * @param iv imageview*/
	private List<ImgBeanHolder2> getBitmapsFromLruCache(List<String> keys,
			String groupId, ImageView iv) {
		List<ImgBeanHolder2> results = new ArrayList<ImgBeanHolder2>();
		for (String key : keys) {
			ImgBeanHolder2 hold = new ImgBeanHolder2();
			hold.bitmap = mLruCache.get(key);
			if (hold.bitmap == null) {
				break;
			}
            hold.path = key;
            hold.iv = iv;
            hold.groupId = groupId;
        	results.add(hold);
		}
		return results;
	}
	/**
	 * 从任务队列取出一个方法
	 * */
	private synchronized Runnable getTask() {
		// FIFO runs the oldest queued request first and LIFO the newest; the entry is removed from
		// the queue.
		if (mType == Type.FIFO) {
			return mTaskQueue.removeFirst();
		} else if (mType == Type.LIFO) {
			return mTaskQueue.removeLast();
		}
		return null;
	}
}
