/*
 * Reads the withdrawal bean from the command's request and sends a withdrawal packet through the
 * shared NetEngine, registering a callback for the matching response. The callback reports success
 * or failure through the command's message methods, and a timeout reports nothing.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.WithdrawCashBean;
import com.ta.mvc.command.TACommand;

import domian.ClientWithdrawHonestyGoldReq;
import domian.ClientWithdrawHonestyGoldResp;

import procotol.BaseData;

import socket.NetEngine;

public class WithdrawCashCommand extends TACommand {
	private WithdrawCashBean req = null;

	@Override
	protected void executeCommand() {
		req = (WithdrawCashBean) getRequest().getData();
        // When the request carries no bean, nothing is sent and no success or failure message is
        // ever produced.
        if (req != null){
        	//提现接口
        	 NetEngine.getInstance().send(ClientWithdrawHonestyGoldReq.getPck(req.Useruid, req.withdrawCashNum, req.currencyType, 
        			 (short)req.applyAccountNum.getBytes().length, req.applyAccountNum.getBytes(),
        			 req.accountType), ClientWithdrawHonestyGoldResp.CMD_ID, getWithdrawCashCallBack, true);
		}
	}
	
	NetEngine.BaseDataSocketRecvCallBack getWithdrawCashCallBack = new NetEngine.BaseDataSocketRecvCallBack() {
		
		@Override
		public void onSocketRecv(BaseData resp) {
			ClientWithdrawHonestyGoldResp  respData = (ClientWithdrawHonestyGoldResp) resp;
			
			// Only a result of 0 counts as success; every other code produces the same failure
			// text.
			if(respData.result == 0){
				sendSuccessMessage("");
			}else{
				sendFailureMessage("服务器连接失败~~");
			}
		}
		
		@Override
		public void onTimeOut() {
		}
	};
}
