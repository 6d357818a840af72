package com.zennetra.youwo.school.bean;

import com.aliyun.mbaas.oss.storage.OSSBucket;

/**
 * What UpLoadComment uploads: to a bucket under a key, either bytes (type 0) or a file path (type 1).
 */
public class UploadBean {

	private OSSBucket oSSbucket;
	private String objectKey;
	private int type;
	private Object data;
	private String contentType;

	public OSSBucket getoSSbucket() {
		return oSSbucket;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}
}
