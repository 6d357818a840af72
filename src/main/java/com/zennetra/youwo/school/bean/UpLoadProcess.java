/*
 * Reports the progress of one image upload: the object key, bytes sent so far, total bytes, and
 * whether the upload is done. Both counters are int, so they can hold sizes only up to
 * Integer.MAX_VALUE.
 */
package com.zennetra.youwo.school.bean;

/**
 * @description 传图片成功标记bean类
 * @param objectKey 图片标记id
 * @param byteCount 上传图片字节数
 * @param totalSize 图片总字节数
 * @param isFinished 是否完成上传
 * */

public class UpLoadProcess {
	private String objectKey;
	private int byteCount = 0;
	private int totalSize = 0;
	private boolean isSuccess = false;
	
	/**
	 * The isFinished argument is stored in isSuccess, which isSuccess() returns and toString
	 * prints under the isFinished label.
	 */
	public UpLoadProcess(String objectKey, int byteCount, int totalSize, boolean isFinished) {
		this.objectKey = objectKey;
		this.byteCount = byteCount;
		this.totalSize = totalSize;
		this.isSuccess = isFinished;
	}
	
	@Override
	public String toString() {
		return "UpLoadProcess [objectKey=" + objectKey + ", byteCount="
				+ byteCount + ", totalSize=" + totalSize + ", isFinished=" + isSuccess
				+ "]";
	}


	/**
	 * Starts with a null key, zero counts and the upload marked not finished.
	 */
	public UpLoadProcess() {
		this(null, 0, 0, false);
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public int getByteCount() {
		return byteCount;
	}

	public void setByteCount(int byteCount) {
		this.byteCount = byteCount;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
}
