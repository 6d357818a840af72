package com.zennetra.youwo.school.command;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.ContactPersonsBean;
import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import domian.AddressPhoneInfo;
import domian.ClientAddressPhoneQueryReq;
import domian.ClientAddressPhoneQueryResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 获得联系人 数据命令
 */
public class GetContactPersonsCommand extends TACommand
{

    /**
     * The column order must match PHONE_DISPLAY_NAME_INDEX and PHONE_NUMBER_INDEX below.
     */
    private static final String[] PHONE_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,// 0
            ContactsContract.CommonDataKinds.Phone.NUMBER,// 1
    };
    private static final int PHONE_DISPLAY_NAME_INDEX = 0;
    private static final int PHONE_NUMBER_INDEX = 1;

    private ArrayList<User> mLocalContacts;
    private Handler mHandler;
    private List<String> mHxFriends;

    /** 获得通讯录 数据成功 **/
    public static final int GET_PHONE_NUMBERS_SUCCESS = 100;
    /** 获得通讯录 数据失败 **/
    public static final int GET_PHONE_NUMBERS_FAILED = 101;
    /** 通讯录中没有手机号码 **/
    public static final int NO_PHONE_NUMBER = 102;

    /**
     * sendPage counts the full 50-number packets sent. getPage counts the responses handled and
     * picks the 50-contact window each response is matched against, so responses are taken to
     * arrive in send order.
     */
    private int sendPage = 0;
    private int getPage = 0;
    private ContactPersonsBean contactPersonsBean;

    /** 等于1 代表 是注册用户 */
    public static final byte REGISTERED = 1;
    /** 等于2 代表 已是 联系人 */
    public static final byte FRIEND = 2;
    /** 等于0 代表 非注册用户 */
    public static final byte UNREGISTERED = 0;

    /**
     * The request data must be a ContactPersonsBean. Its contact list is filled in place, and
     * results go out only through its Handler.
     */
    @Override
    protected void executeCommand()
    {
        TARequest request = getRequest();
        contactPersonsBean = (ContactPersonsBean) request.getData();

        mLocalContacts = contactPersonsBean.mLocalContacts;
        mHandler = contactPersonsBean.mHandel;
        mHxFriends = contactPersonsBean.mHxFriends;
         
        // The list is fully read, de-duplicated and sorted before any packet is sent, because
        // sendCommand slices the finished list.
        getContactList();
        sendPage = 0;
        sendCommand();
    }

    /**
     * 获取联系人列表
     * 
     */
    public void getContactList()
    {
        ContentResolver resolver = MyApplication.instance.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);

        // If the phone cursor is null, the SIM contacts are not read and the list is not sorted.
        if (phoneCursor != null)
        {
            whileGetContact(phoneCursor);
            // 获取 SIM 卡联系人
            Uri uri = Uri.parse("content://icc/adn");
            phoneCursor = resolver.query(uri, PHONE_PROJECTION, null, null, null);
            // 遍历
            whileGetContact(phoneCursor);

            // 对list进行排序
            Collections.sort(mLocalContacts, new Comparator<User>()
            {
                @Override
                public int compare(User lhs, User rhs)
                {
                    int temp = 0;
                    if (rhs.getHeader() != null && lhs.getHeader() != null)
                    {
                        temp = lhs.getHeader().compareTo(rhs.getHeader());
                    }
                    return temp;
                }
            });

        }
    }

    /**
     * 遍历 游标 对象
     * 
     * @param phoneCursor
     */
    private void whileGetContact(Cursor phoneCursor)
    {
        if (phoneCursor != null)
        {
            // Numbers are normalised before the check below. For example, "+86 130-0000-0000"
            // becomes "13000000000".
            while (phoneCursor.moveToNext())
            {
                // 得到联系人名称
                String phoneNickName = phoneCursor.getString(PHONE_DISPLAY_NAME_INDEX);
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONE_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                if (phoneNumber.startsWith("+86 "))
                {
                    // 去掉 +86 前缀
                    phoneNumber = phoneNumber.substring(4);
                }
                if (phoneNumber.contains(" "))
                {
                    phoneNumber = phoneNumber.replace(" ", "");

                }
                if (phoneNumber.contains("-"))
                {
                    phoneNumber = phoneNumber.replace("-", "");
                }
                // Only 11-digit numbers starting with 1 are kept. Long.parseLong throws if any
                // non-digit other than a space or "-" is left.
                if (phoneNumber.startsWith("1") && phoneNumber.length() == 11)
                {
                    long phone = Long.parseLong(phoneNumber);

                    /**
                     * 如果是 自己的 ywxid ：手机号码则从联系人列表 中剔除
                     */
                    long perfectPhone = Tools.getLong(MyApplication.instance.getCurrentConfig().getString(R.string.username, ""));
                    // The user's own number, read from config on every row, is left out of the
                    // list.
                    if (phone == perfectPhone)
                    {
                        continue;
                    }
                    // 判断是否 有 重复的 手机号码 / 无重复 则添加到列表中
                    if (!isNumberExist(phone))
                    {
                        User user = new User();
                        user.setPhoneNickName(phoneNickName);
                        user.setPhoneNumber(phone);
                        user.setFriendStatus(UNREGISTERED);
                        Tools.setUserHearder(phoneNickName, user);
                        if (mLocalContacts != null)
                        {
                            mLocalContacts.add(user);
                        }
                    }
                }
            }
            // The cursor is closed only after every row has been read.
            phoneCursor.close();
        }
    }

    /**
     * 此功能是否 有重复 的手机号码
     * 
     * @param phoneNumber
     * @return
     */
    private boolean isNumberExist(long phoneNumber)
    {

        for (User user : mLocalContacts)
        {
            if (phoneNumber == user.getPhoneNumber())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 组包 数据, 每包最多 50 个手机号码
     */
    private void sendCommand()
    {
        // Worked example: 120 contacts give two full packets, because the loop stops when (120 -
        // 100) / 50 is 0, then a last packet of 20. Exactly 100 contacts give two full packets and
        // a last packet with count 0.
        if (mLocalContacts.size() > 0)
        {
            sendPage = 0;
            while ((mLocalContacts.size() - sendPage * 50) / 50 > 0)
            {
                long[] phoneNumbers = new long[50];
                for (int i = 0; i < 50; i++)
                {
                    phoneNumbers[i] = mLocalContacts.get(sendPage * 50 + i).getPhoneNumber();
                }
                NetEngine.getInstance().send(ClientAddressPhoneQueryReq.getPck(50, phoneNumbers),
                        ClientAddressPhoneQueryResp.CMD_ID, getAddressPhoneDataCallBack, true);
                sendPage++;
            }

            // This array is always 50 long. Only the first count entries are set, and the rest
            // stay 0.
            long[] phoneNumbers = new long[50];
            for (int i = 0; i < mLocalContacts.size() - sendPage * 50; i++)
            {
                phoneNumbers[i] = mLocalContacts.get(sendPage * 50 + i).getPhoneNumber();
            }
            NetEngine.getInstance().send(
                    ClientAddressPhoneQueryReq
                            .getPck(mLocalContacts.size() - sendPage * 50, phoneNumbers), ClientAddressPhoneQueryResp.CMD_ID,
                    getAddressPhoneDataCallBack, true);

        }
        else
        {
            // With no usable numbers, only NO_PHONE_NUMBER is posted and no request is sent.
            mHandler.sendEmptyMessage(NO_PHONE_NUMBER);
        }

    }

    /**
     * 请求通讯录 用户信息
     */
    private NetEngine.BaseDataSocketRecvCallBack getAddressPhoneDataCallBack = new NetEngine.BaseDataSocketRecvCallBack()
    {
        @Override
        public void onSocketRecv(BaseData data)
        {
            ClientAddressPhoneQueryResp resp = (ClientAddressPhoneQueryResp) data;
            // 拿到 设置 相关列表 查询结果
            if (resp.result == 0)
            {
                // Each response is matched only against the contacts in its window. For example,
                // the third response checks indices 100 to 149. The break below leaves only the
                // inner loop.
                for (int i = getPage * 50; i < (getPage + 1) * 50; i++)
                {
                    for (AddressPhoneInfo phoneInfo : resp.addressPhoneInfo)
                    {
                        if (i < mLocalContacts.size())
                        {
                            User user = mLocalContacts.get(i);
                            if (user.getPhoneNumber() == phoneInfo.phone)
                            {
                                /**
                                 * 是注册用户 设置 uid 和昵称
                                 */
                                user.setUid(phoneInfo.uid + "");
                                String s = new String(phoneInfo.nickName);
                                user.setMyNick(s);
                                // A matched contact is marked REGISTERED, then raised to FRIEND if
                                // its uid string is in mHxFriends.
                                user.setFriendStatus(REGISTERED);
                                /**
                                 * 是好友
                                 */
                                if (mHxFriends.contains(user.getUid()))
                                {
                                    user.setFriendStatus(FRIEND);
                                }
                                break;
                            }
                        }
                    }
                }
                // One message is posted per packet response, so the handler sees as many messages
                // as packets were sent.
                mHandler.sendEmptyMessage(GET_PHONE_NUMBERS_SUCCESS);
            }
            else
            {
                mHandler.sendEmptyMessage(GET_PHONE_NUMBERS_FAILED);
            }
            // getPage advances on a failed result too, so the next response is matched against the
            // next window.
            getPage++;
        }

        @Override
        public void onTimeOut()
        {
            // A timeout posts failure for that packet.
            mHandler.sendEmptyMessage(GET_PHONE_NUMBERS_FAILED);
        }
    };

}
