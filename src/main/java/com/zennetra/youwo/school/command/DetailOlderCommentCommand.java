package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.bean.DetialOlderCommentBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;

import domian.ClientRequestAccessTradeCreateDiscuss;
import domian.TradeResponseAccessClientCreateDiscuss;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 评价订单
 * 
 */
public class DetailOlderCommentCommand extends TACommand
{

    private HashMap<DetialOlderCommentBean, TradeResponseAccessClientCreateDiscuss> datas = new HashMap<DetialOlderCommentBean, TradeResponseAccessClientCreateDiscuss>();

    /**
     * Posts a comment on an order. The request data must be a DetialOlderCommentBean.
     */
    @Override
    protected void executeCommand()
    {
        TARequest request = getRequest();
        DetialOlderCommentBean mDetialOlderCommentBean = (DetialOlderCommentBean) request.getData();
        if (datas.containsKey(mDetialOlderCommentBean))
        {
            sendSuccessMessage(datas.get(mDetialOlderCommentBean));
        }
        else
        {
            // The length argument is the encoded byte count, not the character count, so a
            // multi-byte character counts more than once. Both arguments call getBytes() with the
            // default charset, so the length and the bytes agree.
            NetEngine
                    .getInstance()
                    .send(ClientRequestAccessTradeCreateDiscuss.getPck(mDetialOlderCommentBean.OlderId, mDetialOlderCommentBean.OlderCommentStr
                            .getBytes().length, mDetialOlderCommentBean.OlderCommentStr.getBytes()), TradeResponseAccessClientCreateDiscuss.CMD_ID, baseDataSocketRecvCallBack, true);
        }
    }

    /**
     * 设置回话对象消息的监听回调函数
     */
    private NetEngine.BaseDataSocketRecvCallBack baseDataSocketRecvCallBack = new NetEngine.BaseDataSocketRecvCallBack()
    {

        @Override
        public void onSocketRecv(BaseData data)
        {
            // This cast holds because the callback is registered under
            // TradeResponseAccessClientCreateDiscuss.CMD_ID. The response is passed on unchanged.
            TradeResponseAccessClientCreateDiscuss res = (TradeResponseAccessClientCreateDiscuss) data;
            sendSuccessMessage(res);
             
        }

        @Override
        public void onTimeOut()
        {
               
        }

    };

}
