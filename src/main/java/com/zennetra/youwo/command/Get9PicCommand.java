/*
 * Builds an avatar for the group chat whose conversation id is passed as request data. The group
 * is read locally, or fetched from the server and stored locally when it is missing or has no
 * members. A public group's square image is loaded and sent as the success result itself, a
 * Bitmap. Otherwise up to nine member icons are loaded, cropped to cell sizes from NineBitmapUtils
 * and combined into one bitmap. That bitmap is put in the ImageLoader memory cache, and the
 * success result is its String cache key. Each failure path sends a failure message with null.
 */
package com.zennetra.youwo.command;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.lorletec.ywtx.hx.chat.entity.MyBitmapEntity;
import com.zennetra.youwo.manager.UserInfoManager;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.school.view.utils.MD5;
import com.lorletec.ywtx.hx.chat.utils.NineBitmapUtils;
import com.zennetra.youwo.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import java.util.ArrayList;
import java.util.List;

public class Get9PicCommand extends TACommand {

	@Override
	protected void executeCommand() {

		TARequest request = getRequest();
		String conversationId = (String) request.getData();
		EMGroup group = null;
		group = EMGroupManager.getInstance().getGroup(conversationId);
		// A local group with zero members counts as not loaded, so the server copy replaces it in
		// the local store before use.
		if (group == null || group.getMembers().size() == 0) {
			EMGroup profileGroup;
			try {
				profileGroup = EMGroupManager.getInstance().getGroupFromServer(conversationId);
				EMGroupManager.getInstance().createOrUpdateLocalGroup(profileGroup);
				group = profileGroup;
			} catch (EaseMobException e) {
				e.printStackTrace();
				this.sendFailureMessage(null);
				return;
			}
		}
		if (null == group) {
			this.sendFailureMessage(null);
		} else {
			// 公开群直接使用群头像
			if (group.isPublic()) {
				String imageUrl2 = UpLoadingUtils.getSquareUrl(group.getGroupId());
				Bitmap mBitmap2 = ImageLoader.getInstance().loadImageSync(imageUrl2);
				sendSuccessMessage(mBitmap2);
				return;
			}
			// 最多取前9个成员的头像拼接
			List<String> mlist = group.getMembers();
			List<String> imageList = new ArrayList<String>();
			// Caps the cells at nine: 12 members give 9 cells, 4 give 4.
			int len1 = (mlist.size() > 9) ? 9 : mlist.size();
			for (int i = 0; i < len1; i++) {
				// Member ids are parsed as integers. A member with no known user info aborts the
				// whole avatar with a failure.
				UserInfo mUser=UserInfoManager.instance.getUserInfoById(Integer.parseInt(mlist.get(i)), false);
				if(!UserInfoManager.ifExist(mUser)){
				 this.sendFailureMessage(null);
				 return;
				}
				String imageUrl = UpLoadingUtils.getSmallPicUrlFromType(mUser.uid, mUser.icon, 1);
				imageList.add(imageUrl);
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.youwo_normalpic)
					.showImageForEmptyUri(R.drawable.youwo_normalpic).showImageOnFail(R.drawable.youwo_normalpic).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(500)).build();
			Bitmap[] mBitmaps = new Bitmap[imageList.size()];
			// One layout entry per image, in the same order as mBitmaps, supplying each cell's
			// width and height.
			List<MyBitmapEntity> mEntityList = NineBitmapUtils.getBitmapEntitys(imageList.size(), MyApplication.instance);
			for (int i = 0; i < imageList.size(); i++) {
				Bitmap temp = ImageLoader.getInstance().loadImageSync(imageList.get(i), options);
				// A failed load falls back to a bundled asset image, so every cell gets a bitmap.
				if (temp == null) {
					temp = Tools.getAssetBitmap(MyApplication.instance, "youwo_male.png");
				}
				mBitmaps[i] = ThumbnailUtils.extractThumbnail(temp, (int) mEntityList.get(i).width, (int) mEntityList.get(i).height);
			}
			Bitmap mBitmap = NineBitmapUtils.getCombineBitmaps(mEntityList, mBitmaps);
			// The key is conversationId, an underscore and the MD5 of the JSON member list. The
			// digest covers all members, not only the first nine, so any membership change yields
			// a new key.
			String MD5Taget = JSON.toJSONString(group.getMembers());
			String MD5Value = MD5.getMessageDigest(MD5Taget.getBytes());
			String MD5TagetAdd = conversationId + "_" + MD5Value;
			ImageLoader.getInstance().getMemoryCache().put(MD5TagetAdd, mBitmap);
			sendSuccessMessage(MD5TagetAdd);
		}

	}

}
