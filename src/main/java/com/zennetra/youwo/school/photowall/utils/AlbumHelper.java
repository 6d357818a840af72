package com.zennetra.youwo.school.photowall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's pictures by album (MediaStore buckets), each with its thumbnail when the gallery
 * has one. Built once and kept; init it with a context before the first use.
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getApplicationContext().getContentResolver();
		}
	}

	/**
	 * The albums that hold pictures, newest pictures first within each; read again from the
	 * gallery when refresh is true or on the first call.
	 */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets == null || refresh) {
			buckets = build();
		}
		return buckets;
	}

	private List<ImageBucket> build() {
		List<ImageBucket> result = new ArrayList<ImageBucket>();
		if (resolver == null) {
			return result;
		}
		Map<String, String> thumbnails = thumbnails();
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA};
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return result;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(2);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				String name = cursor.getString(1);
				if (name == null) {
					name = "";
				}
				ImageBucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					byName.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = path;
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				bucket.count++;
			}
		} finally {
			cursor.close();
		}
		result.addAll(byName.values());
		return result;
	}

	/** Image id to the gallery's thumbnail file. */
	private Map<String, String> thumbnails() {
		Map<String, String> result = new HashMap<String, String>();
		String[] columns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor == null) {
			return result;
		}
		try {
			while (cursor.moveToNext()) {
				result.put(cursor.getString(0), cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
		return result;
	}
}
