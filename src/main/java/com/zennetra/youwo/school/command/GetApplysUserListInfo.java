package com.zennetra.youwo.school.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import domian.ClientBaseInfoListReq;
import domian.ClientBaseInfoListResp;

import java.util.HashMap;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 请求申请列表用户基本信息
 * 
 * 
 */
public class GetApplysUserListInfo extends TACommand
{

    /**
     * Array keys hash and compare by identity, so a lookup matches only the very same Long[]
     * instance, not an equal copy.
     */
    private HashMap<Long[], ClientBaseInfoListResp> datas = new HashMap<Long[], ClientBaseInfoListResp>();

    /**
     * Fetches basic info for the uids passed as a Long[]. The count sent is the array length, so a
     * null array throws here.
     */
    @Override
    protected void executeCommand()
    {
        TARequest request = getRequest();
        Long[] uids = (Long[]) request.getData();
        if (datas.containsKey(uids))
        {
            sendSuccessMessage(datas.get(uids));
        }
        else
        {
            NetEngine
                    .getInstance()
                    .send(ClientBaseInfoListReq.getPck(uids.length, Tools.convertLong(uids)), ClientBaseInfoListResp.CMD_ID, baseDataSocketRecvCallBack, true);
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
            ClientBaseInfoListResp res = (ClientBaseInfoListResp) data;
            sendSuccessMessage(res);

        }

        @Override
        public void onTimeOut()
        {

        }

    };

}
