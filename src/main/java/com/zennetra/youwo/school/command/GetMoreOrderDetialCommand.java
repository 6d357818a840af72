package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.OrderDetailInfoBean;
import com.zennetra.youwo.school.view.utils.Tools;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;
import com.zennetra.youwo.school.view.utils.Utils;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.utils.SizeUtils;

import domian.Apply_info;
import domian.ClientRequestAccessTradeSelectOrderDetailsInfo;
import domian.TradeResponseAccessClientSelectOrderDetailsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 请求订单详情数据
 * 
 * */
public class GetMoreOrderDetialCommand extends TACommand
{
    private long orderId;

    /**
     * The request data must be a Long order id. Unboxing a null throws.
     */
    @Override
    protected void executeCommand()
    {

        TARequest request = getRequest();
        orderId = (Long) request.getData();
        NetEngine.getInstance().send(ClientRequestAccessTradeSelectOrderDetailsInfo.getPck(orderId),
                TradeResponseAccessClientSelectOrderDetailsInfo.CMD_ID, getTradeSelectOrderCallBack, true);
    }

    private NetEngine.BaseDataSocketRecvCallBack getTradeSelectOrderCallBack = new NetEngine.BaseDataSocketRecvCallBack()
    {

        @Override
        public void onSocketRecv(BaseData data)
        {
            TradeResponseAccessClientSelectOrderDetailsInfo responseData = (TradeResponseAccessClientSelectOrderDetailsInfo) data;
            if (responseData.result == 0)
            {
                OrderDetailInfoBean orderDetailInfoBean = new OrderDetailInfoBean();

                // The byte fields are decoded with the default charset, both here and for the
                // nicknames and particulars below.
                orderDetailInfoBean.setAddress(new String(responseData.pos_info));
                orderDetailInfoBean.setCreate_age((int) UpdatePersonInfoUtils.parseAgeFromServer(responseData.creater_birth + ""));
                // A null or empty applicant array becomes an empty list, so the bean never holds
                // null here.
                if (responseData.apply_info_list == null || responseData.apply_info_list.length == 0)
                {
                    orderDetailInfoBean.setApplyInfos(new ArrayList<Apply_info>());
                }
                else
                {
                    List<Apply_info> temps = new ArrayList<Apply_info>();
                    Collections.addAll(temps, responseData.apply_info_list);
                    orderDetailInfoBean.setApplyInfos(temps);
                }
                orderDetailInfoBean.setApplyNum(responseData.apply_num);

                // Comments occupy a contiguous id range, and head 0 means there are none. For
                // example, head 5 and tail 9 give 9 - 5 + 1 = 5 comments.
                if (responseData.discuss_head_id == 0)
                {
                    orderDetailInfoBean.setCommentNum(0L);
                }
                else
                {
                    orderDetailInfoBean.setCommentNum(responseData.discuss_tail_id - responseData.discuss_head_id + 1L);
                }
              
                orderDetailInfoBean.setCreateDate(Utils.getMonthAndDay(responseData.create_time));
                orderDetailInfoBean.setCreater_phone(responseData.creater_phone + "");
                orderDetailInfoBean.setCreateTime(Tools.getYouwoOrderTime(responseData.create_time));
                orderDetailInfoBean.setCreateUid(responseData.creater_uid);
                orderDetailInfoBean.setCreate_gender((byte) responseData.creater_gender);
                orderDetailInfoBean.setMoneyNum(responseData.money_num);
                orderDetailInfoBean.setMoneyType(responseData.money_type);
                orderDetailInfoBean.setCreate_nickname(new String(responseData.creater_nickname));
                orderDetailInfoBean.setOrderDesp(new String(responseData.particulars));
                orderDetailInfoBean.setOrderId(responseData.orderid);
                orderDetailInfoBean.setOrderStatus(responseData.status);
                orderDetailInfoBean.setPicBigPaths(getBigPics(responseData.creater_uid, responseData.pictureid_list));
                orderDetailInfoBean.setPicSmallPaths(getSmallPics(responseData.creater_uid, responseData.pictureid_list));
                // The value set here is replaced by applyer_uid further down, which is what the
                // bean ends up holding.
                orderDetailInfoBean.setReceiverUid(getReceiverUid(responseData.apply_info_list));
                orderDetailInfoBean.setApply_time(getApplyTime(responseData.apply_info_list));

                
                String recordPath = null;
                int recordSeconds = 0;
                // Only the first audio entry is used. Without one, the path stays null and the
                // seconds stay 0.
                if(responseData.audio_info_list!=null&&responseData.audio_info_list.length>0){
                    recordPath = UpLoadingUtils.getDownLoadOrderRecordURL(responseData.creater_uid, responseData.audio_info_list[0].audio_id);
                    recordSeconds = responseData.audio_info_list[0].get_seconds();
                }
                
                orderDetailInfoBean.setRecordPath(recordPath);
                orderDetailInfoBean.setRecordSeconds(recordSeconds);

                orderDetailInfoBean.setToGender(responseData.gender);
                
                orderDetailInfoBean.setApplyStatus(responseData.apply_status);
                orderDetailInfoBean.setLongitude(responseData.longitude);
                orderDetailInfoBean.setDimension(responseData.dimension);
                orderDetailInfoBean.setApplyer_phone(responseData.applyer_phone+"");
                orderDetailInfoBean.setReceiverGender(responseData.applyer_gender);
                orderDetailInfoBean.setReceiverNickname(new String(responseData.applyer_nickname));
                orderDetailInfoBean.setReceiverUid(responseData.applyer_uid);
                sendSuccessMessage(orderDetailInfoBean);

            }
            else
            {
                sendFailureMessage("加载订单详情数据失败");
            }

        }

        @Override
        public void onTimeOut()
        {
            sendFailureMessage("加载订单详情数据失败");
        }

    };

    /**
     * Returns null, not an empty list, when there are no picture ids. getSmallPics does the same.
     */
    protected List<String> getBigPics(long createUid, long[] pictureid_list)
    {
        List<String> results = null;
        if (pictureid_list != null && pictureid_list.length > 0)
        {
            results = new ArrayList<String>();
            for (long l : pictureid_list)
            {
                results.add(UpLoadingUtils.getDownloadOrderPicURL(createUid, l));
            }
        }
        return results;
    }

    protected List<String> getSmallPics(long createUid, long[] pictureid_list)
    {
        List<String> results = null;
        if (pictureid_list != null && pictureid_list.length > 0)
        {
            results = new ArrayList<String>();
            for (long l : pictureid_list)
            {
                // Thumbnails are requested as a 155dp square, converted to pixels for the current
                // screen density.
                results.add(UpLoadingUtils.getSmallOrderPicUrl(createUid, l, SizeUtils.dip2px(MyApplication.instance, 155.0F), SizeUtils.dip2px(MyApplication.instance, 155.0F)));
            }
        }
        return results;
    }

    /**
     * The last applicant with status 1 wins. If none has it, the result is 0.
     */
    protected long getReceiverUid(Apply_info[] apply_info_list)
    {
        long receiverUid = 0;
        for (int i = 0; apply_info_list != null && i < apply_info_list.length; i++)
        {
            if (apply_info_list[i].status == 1)
            {
                receiverUid = apply_info_list[i].uid;
            }
        }
        return receiverUid;
    }

    /**
     * Returns the apply_time of the last entry in the array, or 0 for an empty array.
     */
    protected long getApplyTime(Apply_info[] apply_info_list)
    {
        long applyTime = 0;
        for (int i = 0; apply_info_list != null && i < apply_info_list.length; i++)
        {
            applyTime = apply_info_list[i].apply_time;
        }
        return applyTime;
    }
}
