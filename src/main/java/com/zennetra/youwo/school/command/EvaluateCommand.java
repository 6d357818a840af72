package com.zennetra.youwo.school.command;

import android.os.Bundle;

import com.ta.mvc.command.TACommand;

import domian.ClientRequestAccessTradeUpdateArgue;
import domian.TradeResponseAccessClientUpdateArgue;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 评价
 * 
 */
public class EvaluateCommand extends TACommand
{

    /**
     * Rates an order. Expects a Bundle holding a long "orderid" and an int "score".
     */
    @Override
    protected void executeCommand()
    {
        Bundle bundle = (Bundle) getRequest().getData();

        // Bundle.getLong returns 0 for a missing key, so an absent id is sent as order 0.
        long orderid = bundle.getLong("orderid");

        int score = bundle.getInt("score");

        NetEngine.getInstance().send(ClientRequestAccessTradeUpdateArgue.getPck(orderid, score), TradeResponseAccessClientUpdateArgue.CMD_ID,
                evaluateCallBack, true);

    }

    private NetEngine.BaseDataSocketRecvCallBack evaluateCallBack = new NetEngine.BaseDataSocketRecvCallBack()
    {

        @Override
        public void onSocketRecv(BaseData data)
        {
            TradeResponseAccessClientUpdateArgue resp = (TradeResponseAccessClientUpdateArgue) data;
            // Only result 0 counts as success. Any other value becomes a fixed failure text, and
            // the code itself is not passed on.
            if (resp.result == 0)
            {
                sendSuccessMessage("评价成功");
            }
            else
            {
                sendFailureMessage("评价失败");
            }
        }

        @Override
        public void onTimeOut()
        {
        }
    };

}
