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

	public void setoSSbucket(OSSBucket oSSbucket) {
		this.oSSbucket = oSSbucket;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
