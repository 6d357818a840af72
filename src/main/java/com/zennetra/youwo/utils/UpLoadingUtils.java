package com.zennetra.youwo.utils;

import android.os.Environment;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.zennetra.youwo.application.MyApplication;
import com.zennetra.youwo.manager.UserInfoManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Storage keys have the form branch + uid + folder + id + extension. CDN URLs are CDN_URL followed
 * by that same key.
 */
public class UpLoadingUtils {
    public static final int PHOTOWALL = 0;
    public static final int HEAD = 1;
    public static final int DETALPHOTO = 2;
    /**
     * Only the URL getters accept this type. They return id unchanged because it already holds a
     * full address.
     */
    public static final int URL = 16;
    private static final String REC_URL = "http://oss.app.example/";
    private static final String CDN_URL = "http://img.app.example/";
    private static final String SQUARE_URL = "http://tools.app.example/topic/";
    private static final String BIG = "@1o.jpg";
    private static final String SMALL = "@400w_400w_1e_1c_1o_1wh.jpg";
    /**
     * Prefix of every key and URL. It stays empty until init() runs, so call init() before
     * building or uploading anything.
     */
    private static String branch = "";

    public static void init() {
        branch = "RELEASE/";
    }

    public static String getRoundHeadUrl(long uid, long id, int radius) {
        return getRoundHeadUrl(uid, id, radius, false);
    }

    /**
     * smallHead sizes the image to 50dp in pixels for the current density. Otherwise the size is
     * fixed at 200 by 200.
     */
    public static String getRoundHeadUrl(long uid, long id, int radius, boolean smallHead) {
        String url;
        if (smallHead) {
            url = CDN_URL + branch + uid + "/head/" + id + ".png@" + SizeUtils.dip2px(MyApplication.instance, 50.0F) + "w_" + SizeUtils.dip2px(MyApplication.instance, 50.0F) + "h_1e_1c_1o_80Q_1wh_" + radius + "-2ci.png";
        } else {
            url = CDN_URL + branch + uid + "/head/" + id + ".png@200w_200h_1e_1c_1o_80Q_1wh_" + radius + "-2ci.png";
        }
        return url;
    }

    public static String getSquareUrl(String sid) {
        return SQUARE_URL + sid + ".png";
    }

    /**
     * Returns the storage folder name for a type, or "" for any other type.
     */
    public static String getType(int type) {
        String name = "";
        switch (type) {
            case PHOTOWALL:
                name = "picwall";
                break;
            case HEAD:
                name = "head";
                break;
            case DETALPHOTO:
                name = "orderImgs";
                break;
            default:
                break;
        }
        return name;
    }

    public static String getBigPicUrlFromType(Object uid, Object id, int type) {
        String url = "";
        switch (type) {
            case PHOTOWALL:
                url = CDN_URL + branch + uid + "/picwall/" + id + ".png" + BIG;
                break;
            case HEAD:
                url = CDN_URL + branch + uid + "/head/" + id + ".png" + BIG;
                break;
            case DETALPHOTO:
                url = CDN_URL + branch + uid + "/orderImgs/" + id + ".png" + BIG;
                break;
            case URL:
                url = id + "";
                break;
            default:
                break;
        }
        return url;
    }

    public static String getSmallPicUrlFromType(Object uid, Object id, int type) {
        String url = "";
        switch (type) {
            case PHOTOWALL:
                url = CDN_URL + branch + uid + "/picwall/" + id + ".png" + SMALL;
                break;
            case HEAD:
                url = CDN_URL + branch + uid + "/head/" + id + ".png" + SMALL;
                break;
            case DETALPHOTO:
                url = CDN_URL + branch + uid + "/orderImgs/" + id + ".png" + SMALL;
                break;
            case URL:
                url = id + "";
                break;
            default:
                break;
        }
        return url;
    }


    /**
     * The id is the current time in milliseconds and becomes the file name. Two uploads of one
     * type by one user in the same millisecond share a key. The id is returned before the upload
     * ends, and the outcome arrives through saveCallback.
     */
    public static long upload(byte[] data, int type, final SaveCallback saveCallback) {
        long id = System.currentTimeMillis();
        String url = "";
        switch (type) {
            case PHOTOWALL:
                url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/picwall/" + id + ".png";
                break;
            case HEAD:
                url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/head/" + id + ".png";
                break;
            case DETALPHOTO:
                url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/orderImgs/" + id + ".png";
                break;
            default:
                break;
        }
        OSSData ossData = MyApplication.instance.ossService.getOssData(MyApplication.instance.youwoBucket, url);
        ossData.setData(data, "raw"); // 设置待操作的数据以及数据类型
        ossData.enableUploadCheckMd5sum();
        // Passes each event on unchanged, so saveCallback must not be null.
        ossData.uploadInBackground(new SaveCallback() {
            @Override
            public void onSuccess(String s) {
                saveCallback.onSuccess(s);
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                saveCallback.onProgress(s, i, i1);
            }

            @Override
            public void onFailure(String s, OSSException e) {
                saveCallback.onFailure(s, e);
            }
        });

        return id;
    }

    /**
     * Returns the id only after upload() returns. A return value of 0 means upload() threw.
     */
    public static long upload(byte[] data, int type) {
        long id = System.currentTimeMillis();
        String url = "";
        switch (type) {
            case PHOTOWALL:
                url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/picwall/" + id + ".png";
                break;
            case HEAD:
                url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/head/" + id + ".png";
                break;
            case DETALPHOTO:
                url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/orderImgs/" + id + ".png";
                break;
            default:
                break;
        }
        OSSData ossData = MyApplication.instance.ossService.getOssData(MyApplication.instance.youwoBucket, url);
        ossData.setData(data, "raw"); // 设置待操作的数据以及数据类型
        ossData.enableUploadCheckMd5sum();
        try {
            ossData.upload();
        } catch (OSSException e) {
            e.printStackTrace();
            id = 0;
        }
        return id;
    }

    /**
     * Returns 0 if the file at path is missing or the upload fails.
     */
    public static long uploadRecord(String path) {
        long id = System.currentTimeMillis();
        String url = branch + UserInfoManager.instance.getMyUserInfo().uid + "/record/" + id + ".wav";
        OSSFile ossFile = MyApplication.instance.ossService.getOssFile(MyApplication.instance.youwoBucket, url);
        try {
            ossFile.setUploadFilePath(path, "raw");
            ossFile.enableUploadCheckMd5sum();
            ossFile.upload();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            id = 0;
        } catch (OSSException e) {
            e.printStackTrace();
            id = 0;
        }
        return id;
    }

    /**
     * Builds the same key that uploadRecord uses, so the branch must match the value it had at
     * upload time.
     */
    public static String getRecordURL(int uid, long id) {
        String url = CDN_URL + branch + uid + "/record/" + id + ".wav";
        return url;
    }


    public static File getDiskCacheDir(String uniqueName) {
        String cachePath = null;
        // Prefers the external cache while storage is mounted, and falls back to internal cache
        // otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = MyApplication.instance.getExternalCacheDir().getPath();
        } else {
            cachePath = MyApplication.instance.getCacheDir().getPath();
        }
        File file = new File(cachePath + File.separator + "youwo/record/");
        if (!file.exists())
            file.mkdirs();
        return new File(cachePath + File.separator + "youwo/record/" + uniqueName);
    }

    public static String getLocalRecordPath(String path) {
        // The file name is the MD5 of the path bytes, so the same remote path always maps to the
        // same cached file.
        return getDiskCacheDir(MD5.getMessageDigest(path.getBytes())).getAbsolutePath();
    }

    /**
     * Checks for the cached copy of filePath, not for filePath itself.
     */
    public static boolean isLocalFileExist(String filePath) {
        boolean result = false;
        File file = new File(getLocalRecordPath(filePath));
        if (file.exists()) {
            result = true;
        }
        return result;
    }
}
