package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.ExchangeResBean;
import com.ta.mvc.command.TACommand;

import domian.ClientExchangeStoneOrCurrencyReq;
import domian.ClientExchangeStoneOrCurrencyResp;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 兑换
 * 
 * */
public class ExchangeMoneyCommand extends TACommand
{
    private ExchangeResBean exchangeBean;

    /**
     * Sends an exchange request built from an ExchangeResBean. A null bean fails at once and sends
     * nothing over the network.
     */
    @Override
    protected void executeCommand()
    {
        exchangeBean = (ExchangeResBean) getRequest().getData();
        if (exchangeBean != null)
        {
            // Unlike the other commands in this package, the last send argument here is false.
            NetEngine.getInstance().send(ClientExchangeStoneOrCurrencyReq.getPck(exchangeBean.getUid(), exchangeBean.getItemType(), exchangeBean.getQuantity(),
                    exchangeBean.getYouWoCoinQuantity()), ClientExchangeStoneOrCurrencyResp.CMD_ID, callBack,false);
        }
        else
        {
            sendFailureMessage("没有请求参数");
        }
    }

    private NetEngine.BaseDataSocketRecvCallBack callBack = new NetEngine.BaseDataSocketRecvCallBack()
    {

        @Override
        public void onTimeOut()
        {

        }

        @Override
        public void onSocketRecv(BaseData data)
        {
            ClientExchangeStoneOrCurrencyResp resp = (ClientExchangeStoneOrCurrencyResp) data;
            // Only result 0 counts as success. No other field of the response reaches the caller.
            if (resp.result == 0)
            {
                sendSuccessMessage("兑换成功");
            }
            else
            {
                sendFailureMessage("兑换失败");
            }
        }
    };
}
