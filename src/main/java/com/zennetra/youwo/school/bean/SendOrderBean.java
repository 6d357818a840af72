/*
 * Gathers everything needed to publish one order: type, position and GIS data, gender, payment and
 * reward terms, topic and details, selected images, audio items and uploaded file ids, plus a
 * Handler for reporting back. Every field is public and set by callers.
 */
package com.zennetra.youwo.school.bean;

import android.os.Handler;

import com.zennetra.youwo.school.photowall.utils.ImageItem;

import domian.AudioInfo;
import domian.GISInfo;

import java.util.ArrayList;

/**
 * @description 发布订单类
 * 
 * */
public class SendOrderBean {

	public int type;
	public int posID;
	public GISInfo gISInfo;
	public int receiverGender;// 性别
	public int payType;
	public int gratuity;
	public int overTime;
	public String topic;
	public String particulars;

	public String posInfo;
	public Handler handler;
	public ArrayList<ImageItem> tempSelectBitmap;
	public int moneyNum;
	public int audioNum;// 实际音频数目
	public int pictureNum;// 实际图片数目

	public int officialNum;

	public long[] uploadIds;
	public long[] pictureidList;

	public int moneyType;

	public AudioItem audioItem;
	public AudioInfo[] audioInfo;

}
