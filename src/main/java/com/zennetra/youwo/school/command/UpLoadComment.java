/*
 * Uploads one object to an OSS bucket, either from a byte array or from a file path, and relays
 * the upload events as command messages. When the bean carries no bucket, initBucket builds a
 * private one. Progress is sent through sendRuntingMessage with the byte counts, and the end of
 * the upload through sendSuccessMessage; only onSuccess sets the last UpLoadProcess argument to
 * true.
 */
package com.zennetra.youwo.school.command;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSData;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.zennetra.youwo.school.bean.UpLoadProcess;
import com.zennetra.youwo.school.bean.UploadBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

public class UpLoadComment extends TACommand {

	private UploadBean mUploadBean;
	private OSSBucket mBucket;
	@Override
	protected void executeCommand() {
		TARequest tars = this.getRequest();
		mUploadBean = (UploadBean) tars.getData();
		
		OSSBucket bucket = mUploadBean.getoSSbucket();
		if(bucket==null){
			// initBucket returns its bucket through mBucket, because assigning to its parameter
			// does not change this local variable.
			initBucket(bucket);
			bucket = mBucket;
		}
		// 0: byte data, 1: file path
		if(mUploadBean.getType()==0){
			byte[] data = (byte[]) mUploadBean.getData();
			OSSData ossData = new OSSData(bucket,mUploadBean.getObjectKey());
			ossData.setData(data, mUploadBean.getContentType());
			ossData.uploadInBackground(mySaveCallback);
		}else if(mUploadBean.getType()==1){
			String filePath = (String) mUploadBean.getData();
			OSSFile ossFile = new OSSFile(bucket,mUploadBean.getObjectKey());
			ossFile.setUploadFilePath(filePath, mUploadBean.getContentType());
			ossFile.uploadInBackground(mySaveCallback);
		}
		
	}

	private SaveCallback mySaveCallback = new SaveCallback(){
		@Override
		public void onSuccess(String objectKey) {
			// Zero counts mark the final event.
			UpLoadProcess loadSuccess = new UpLoadProcess(objectKey,0,0,true);
			sendSuccessMessage(loadSuccess);
		}
		@Override
		public void onProgress(String objectKey, int byteCount, int totalSize) {
			UpLoadProcess loadProcess = new UpLoadProcess(objectKey,byteCount,totalSize,false);
			sendRuntingMessage(loadProcess);
		}
		@Override
		public void onFailure(String objectKey, OSSException ossException) {
			//此处做上传失败，在上传失败的时候，会进入这个事件。
			UpLoadProcess loadFailure = new UpLoadProcess(objectKey,0,0,false);
			sendSuccessMessage(loadFailure);
		}
	};
	
	
	/**
	 * Builds a bucket with fixed name, host and private ACL, and stores it in mBucket.
	 */
	private void initBucket(OSSBucket bucket){
		bucket = new OSSBucket("android-test");
		bucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
		bucket.setBucketACL(AccessControlList.PRIVATE);          //上传的私有权限，
		mBucket = bucket;
	}
	
}
