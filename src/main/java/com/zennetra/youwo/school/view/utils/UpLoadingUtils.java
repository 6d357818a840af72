package com.zennetra.youwo.school.view.utils;

import android.os.Environment;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSData;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.command.LoginCommand;

import java.io.File;

/**
 * Storage keys have the form branch + uid + folder + id + extension (a user's head is branch + uid
 * + "/head.png"); topic icons and contribution pictures live in the tools bucket. An object's
 * address is the one the OSS service gives for its key (getResourceURL), so what is uploaded is
 * read back from there.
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
     * The stored picture is served whole; the view rounds and sizes it.
     */
    public static String getRoundHeadUrl(long uid, long id, int radius, boolean smallHead) {
        return url(youwoBucket(), branch + uid + "/head/" + id + ".png");
    }

    /** A user's current head (the one uploadHead stored last). */
    public static String getRoundHeadUrl(long uid, int radius) {
        return getHeadUrl(uid);
    }

    public static String getHeadUrl(long uid) {
        return url(youwoBucket(), branch + uid + "/head.png");
    }

    public static String getHeadUrl(String uid) {
        return getHeadUrl(parseUid(uid));
    }

    public static String getHeadUrl(String uid, int width, int height) {
        return getHeadUrl(uid);
    }

    public static String getBigHeadUrl(long uid) {
        return getHeadUrl(uid);
    }

    public static String getPhotoWallUrl(long uid, long id) {
        return getSmallPicUrlFromType(uid, id, PHOTOWALL);
    }

    public static String getBigPhotoWallUrl(long uid, long id) {
        return getBigPicUrlFromType(uid, id, PHOTOWALL);
    }

    public static String getDownloadOrderPicURL(long uid, long id) {
        return getBigPicUrlFromType(uid, id, DETALPHOTO);
    }

    public static String getSmallOrderPicUrl(long uid, long id, int width, int height) {
        return getSmallPicUrlFromType(uid, id, DETALPHOTO);
    }

    /** The voice note of an order, as uploadOrderAudio stored it. */
    public static String getDownLoadOrderRecordURL(long uid, long id) {
        return url(youwoBucket(), branch + uid + "/record/" + id + ".wav");
    }

    public static String getSquareUrl(String sid) {
        return url(toolsBucket(), "topic/" + sid + ".png");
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
        if (type == URL) {
            return id + "";
        }
        return getType(type).isEmpty() ? "" : url(youwoBucket(), branch + uid + "/" + getType(type) + "/" + id + ".png");
    }

    public static String getSmallPicUrlFromType(Object uid, Object id, int type) {
        return getBigPicUrlFromType(uid, id, type);
    }


    /**
     * The id is the current time in milliseconds and becomes the file name. Two uploads of one
     * type by one user in the same millisecond share a key. The id is returned before the upload
     * ends, and the outcome arrives through saveCallback.
     */
    public static long upload(byte[] data, int type, final SaveCallback saveCallback) {
        long id = System.currentTimeMillis();
        String url = getType(type).isEmpty() ? "" : branch + myUid() + "/" + getType(type) + "/" + id + ".png";
        OSSData ossData = new OSSData(youwoBucket(), url);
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
        String url = getType(type).isEmpty() ? "" : branch + myUid() + "/" + getType(type) + "/" + id + ".png";
        OSSData ossData = new OSSData(youwoBucket(), url);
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
        String url = branch + myUid() + "/record/" + id + ".wav";
        return uploadFile(youwoBucket(), url, path) ? id : 0;
    }

    /** Stores my new head; returns its id (the time), or -1 when it could not be stored. */
    public static long uploadHead(File file) {
        long id = System.currentTimeMillis();
        return uploadFile(youwoBucket(), branch + myUid() + "/head.png", file.getAbsolutePath()) ? id : -1;
    }

    /** Stores picture id of my order; returns id, or -1 when it could not be stored. */
    public static long uploadOrderPic(File file, long id) {
        return uploadFile(youwoBucket(), branch + myUid() + "/orderImgs/" + id + ".png", file.getAbsolutePath()) ? id : -1;
    }

    /** Stores the voice note id of my order; returns id, or -1 when it could not be stored. */
    public static long uploadOrderAudio(File file, long id) {
        return uploadFile(youwoBucket(), branch + myUid() + "/record/" + id + ".wav", file.getAbsolutePath()) ? id : -1;
    }

    /** Stores picture id of my photo wall; returns id, or -1 when it could not be stored. */
    public static long uploadPicWall(File file, long id) {
        return uploadFile(youwoBucket(), branch + myUid() + "/picwall/" + id + ".png", file.getAbsolutePath()) ? id : -1;
    }

    /** Stores picture id of a contribution (tools bucket); returns id, or -1 when it could not be stored. */
    public static long uploadContribute(File file, long id) {
        return uploadFile(toolsBucket(), "contribute/" + id + ".png", file.getAbsolutePath()) ? id : -1;
    }

    /**
     * Builds the same key that uploadRecord uses, so the branch must match the value it had at
     * upload time.
     */
    public static String getRecordURL(int uid, long id) {
        return getDownLoadOrderRecordURL(uid, id);
    }


    public static File getDiskCacheDir(String uniqueName) {
        String cachePath = null;
        // Prefers the external cache while storage is mounted and it is available, and falls back
        // to internal cache otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && MyApplication.instance.getExternalCacheDir() != null) {
            cachePath = MyApplication.instance.getExternalCacheDir().getPath();
        } else {
            cachePath = MyApplication.instance.getCacheDir().getPath();
        }
        File file = new File(cachePath + File.separator + "youwo/record/");
        if (!file.exists())
            file.mkdirs();
        return new File(cachePath + File.separator + "youwo/record/" + uniqueName);
    }

    /**
     * Where the clip at path is (or will be) on this device: a file:// address or an absolute
     * path is its own file; any other address maps to a cache file named by the MD5 of the address.
     */
    public static String getLocalRecordPath(String path) {
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        if (path.startsWith("/")) {
            return path;
        }
        return getDiskCacheDir(MD5.getMessageDigest(path.getBytes())).getAbsolutePath();
    }

    /**
     * Checks for the local copy of filePath (see getLocalRecordPath).
     */
    public static boolean isLocalFileExist(String filePath) {
        boolean result = false;
        File file = new File(getLocalRecordPath(filePath));
        if (file.exists()) {
            result = true;
        }
        return result;
    }

    private static boolean uploadFile(OSSBucket bucket, String key, String path) {
        OSSFile ossFile = new OSSFile(bucket, key);
        try {
            ossFile.setUploadFilePath(path, "raw");
            ossFile.enableUploadCheckMd5sum();
            ossFile.upload();
            return true;
        } catch (OSSException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The address of bucket/key, "" while the OSS service is not set up (before login). */
    private static String url(OSSBucket bucket, String key) {
        try {
            return new OSSFile(bucket, key).getResourceURL();
        } catch (OSSException e) {
            return "";
        }
    }

    private static OSSBucket youwoBucket() {
        return LoginCommand.youwoBucket != null ? LoginCommand.youwoBucket : new OSSBucket("youwo");
    }

    private static OSSBucket toolsBucket() {
        return LoginCommand.youwotoolsBucket != null ? LoginCommand.youwotoolsBucket : new OSSBucket("youwotools");
    }

    private static long myUid() {
        return MyApplication.instance.getCurrentConfig().getLong(R.string.uid, 0L);
    }

    private static long parseUid(String uid) {
        try {
            return Long.parseLong(uid.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
