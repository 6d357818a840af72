/*
 * Uploads a list of SubMissionBean files one after another and returns the ids of the uploads that
 * succeeded as the success message.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.SubMissionBean;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传的所有文件都通过此链接上传
 * 
 * */
public class UpLoadAllCommand extends TACommand {
	/** 上传的文件的所有imaegidlist */
	private List<Long> imageIdList;

	@Override
	protected void executeCommand() {
		TARequest tars = this.getRequest();
		List<SubMissionBean> mSubBeanList = (List<SubMissionBean>) tars.getData();
		long status = -1;
		imageIdList = new ArrayList<Long>();
		for (int i = 0; i < mSubBeanList.size(); i++) {
			SubMissionBean tempBean = mSubBeanList.get(i);
			String filePath = tempBean.filePath;
			int type = tempBean.type;
			long imageId = tempBean.ImageId;
			File file = new File(filePath);
			// status is reset for each bean so that a skipped entry never reuses the previous
			// file's id.
			status = -1;
			// Only type 1 entries are uploaded and any other type is left out, so three beans of
			// types 1, 2 and 1 give at most two ids.
			if (type == 1) {
				status = UpLoadingUtils.uploadContribute(file, imageId);
			}
			if (status != -1) {
				imageIdList.add(status);
			}
		}
		// Success is sent even when every upload failed, and in that case the list is empty.
		sendSuccessMessage(imageIdList);
	}
}
