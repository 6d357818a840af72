/*
 * Holds one image folder's name, its image list and counters.
 */
package com.zennetra.youwo.school.photowall.utils;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public int allPictureCount;//全部图片数
	public String bucketName;
	public List<ImageItem> imageList;
}
