/*
 * Creates a help order in two stages: it first uploads each selected picture and then the optional
 * audio file, one after another on the calling thread, and only afterwards sends the create-order
 * request. An upload that returns -1 ends the command with a null failure message, and no request
 * is sent. The server's answer goes to the bean's Handler, which is why the bean is kept in a
 * field for the later callback.
 */
package com.zennetra.youwo.school.command;

import android.os.Message;

import com.zennetra.youwo.school.bean.AudioItem;
import com.zennetra.youwo.school.bean.SendOrderBean;
import com.zennetra.youwo.school.photowall.utils.ImageItem;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientRequestAccessTradeCreateOrder;
import domian.Macro;
import domian.TradeResponseAccessClientCreateOrder;

import java.io.File;

import procotol.BaseData;

import socket.NetEngine;

public class SendHelpCommand extends TACommand {
	private SendOrderBean sendOrderBean;
	public static final int SENDHELP_SUCC = 0xe2;
	public static final int SENDHELP_FIAL = 0xe3;

	@Override
	protected void executeCommand() {
		TARequest request = this.getRequest();
		sendOrderBean = (SendOrderBean) request.getData();
		// Picture i is uploaded under uploadIds[i], so uploadIds needs at least as many entries as
		// tempSelectBitmap.
		for (int i = 0; i < sendOrderBean.tempSelectBitmap.size(); i++) {
			ImageItem imageItem = sendOrderBean.tempSelectBitmap.get(i);
			File file = new File(imageItem.getImagePath());
			if (UpLoadingUtils.uploadOrderPic(file, sendOrderBean.uploadIds[i]) == -1) {
				sendFailureMessage(null);
				return;
			}
		}

		// A single AudioItem is uploaded, and only when audioNum is above zero.
		if (sendOrderBean.audioNum > 0) {
			AudioItem audioItem = sendOrderBean.audioItem;
			File file = new File(audioItem.audioPath);
			if (UpLoadingUtils.uploadOrderAudio(file, audioItem.audioId) == -1) {
				sendFailureMessage(null);
				return;
			}
		}

		// pictureidList and audioInfo are sent exactly as the bean holds them, and the uploads
		// above only test their return value for -1.
		NetEngine.getInstance().send(
				ClientRequestAccessTradeCreateOrder.getPck(sendOrderBean.type, sendOrderBean.posInfo.getBytes().length,// 订单地址信息
						sendOrderBean.posInfo.getBytes(), sendOrderBean.moneyType, sendOrderBean.moneyNum, sendOrderBean.receiverGender, sendOrderBean.gISInfo,
						sendOrderBean.particulars.getBytes().length,// 订单信息
						sendOrderBean.particulars.getBytes(), sendOrderBean.pictureNum, sendOrderBean.pictureidList, sendOrderBean.audioNum, sendOrderBean.audioInfo,
						Macro.VERSION_TYPE_CAMPUS), TradeResponseAccessClientCreateOrder.CMD_ID, getCreateOrderDataCallBack, true);
	}

	private NetEngine.BaseDataSocketRecvCallBack getCreateOrderDataCallBack = new NetEngine.BaseDataSocketRecvCallBack() {

		// A timeout posts nothing to the handler.
		@Override
		public void onTimeOut() {
		}

		@Override
		public void onSocketRecv(BaseData data) {
			TradeResponseAccessClientCreateOrder response = (TradeResponseAccessClientCreateOrder) data;
			// On success the new order id travels in msg.obj; on failure the server's result code
			// goes in msg.arg1, so the screen can tell kinds of error apart.
			if (response.result == 0) {
				Message msg = sendOrderBean.handler.obtainMessage();
				msg.what = SENDHELP_SUCC;
				msg.obj = response.orderid;
				sendOrderBean.handler.sendMessage(msg);
			} else {
				Message msg = sendOrderBean.handler.obtainMessage();
				msg.what = SENDHELP_FIAL;
				msg.arg1 = response.result;
				sendOrderBean.handler.sendMessage(msg);
			}
		}
	};

}
