/*
 * Caches user profiles in memory and in a local database table, and batches server lookups by uid
 * or by phone number. On a miss, getUserInfoById or getUserInfoByPhone queues the key with its
 * callback in uidpool or phonepool. A delayed handler message later drains that queue, sends one
 * request, and answers each waiting callback. Results pass through AddUserInfo, which updates the
 * pool map, saves the row and can notify update listeners. The logged-in user is held in
 * myUserInfo and persisted as uid, key and token in the app config. init must run before the
 * static helpers that read instance, and DBManager.instance must already be set up.
 */
package com.zennetra.youwo.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetAccountByPhone;
import com.zennetra.youwo.php.ProtocolGetAccountByUid;
import com.zennetra.youwo.php.ProtocolGetAccountInfo;
import com.zennetra.youwo.php.bean.Login;
import com.zennetra.youwo.php.bean.UserInfo;
import com.zennetra.youwo.php.bean.UserInfos;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.ta.TAApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class UserInfoManager {

    /**
     * Reserved uids below 10000 for the guest and the system senders. The constructor writes a
     * database row for each of them, so they resolve without any server call.
     */
    public static final int GUEST = 0, ORDER_POST = 1, YOUWO_SECRETARY = 2, COMMENT_NOTIFICATION = 3, SAY_HELLO = 4, SIGN_UP = 5, PAY_NOTIFICATION = 6, GROUP = 7;

    /**
     * True while a SENDUID message is pending. Queuing a lookup while it is set adds to the next
     * batch instead of posting a second message.
     */
    private boolean uidStartTime = false;
    /**
     * Same role as uidStartTime, but for the pending SENDPHONE message.
     */
    private boolean phoneStartTime = false;

    private static final int SENDUID = 0, SENDPHONE = 1;
    /**
     * MAXRES caps the keys sent in one request. MAXTIME is the delay in ms before a batch goes
     * out. SAMERESLOCK is how long in ms a uid that was just sent stays ineligible to be sent
     * again.
     */
    private static final int MAXRES = 50, MAXTIME = 1000, SAMERESLOCK = 10000;

    // Sends queued uid / phone lookups in batches of at most MAXRES entries
    private Handler handler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SENDUID:
                    // One timestamp serves the whole pass: it is used both to test existing locks
                    // and to stamp the uids sent now.
                    long time = System.currentTimeMillis();
                    Integer[] tempSendUid = uidpool.keySet().toArray(new Integer[uidpool.size()]);
                    ArrayList<Integer> uids = new ArrayList<>();
                    for (int i = 0; i < tempSendUid.length; i++) {
                        // A uid sent less than SAMERESLOCK ms ago is skipped but stays queued. For
                        // example, a uid sent at t=0 and queued again at t=3000 is only picked by
                        // a pass after t=10000.
                        if (lockpool.containsKey(tempSendUid[i])) {
                            if (time - lockpool.get(tempSendUid[i]) > SAMERESLOCK) {
                                uids.add(tempSendUid[i]);
                            }
                        } else {
                            uids.add(tempSendUid[i]);
                        }
                    }
                    // Nothing is eligible now. If skipped uids remain queued, another pass is
                    // scheduled; otherwise the flag is cleared.
                    if (uids.size() == 0) {
                        uidStartTime = !uidpool.isEmpty();
                        if (uidStartTime) {
                            handler.sendEmptyMessageDelayed(SENDUID, MAXTIME);
                        }
                        break;
                    }
                    final Integer[] sendUid;
                    // Example: 120 eligible uids. The first 50 are sent and another pass is
                    // scheduled after MAXTIME. The other 70 stay queued for later passes.
                    if (uids.size() > MAXRES) {
                        sendUid = new Integer[MAXRES];
                        for (int i = 0; i < MAXRES; i++) {
                            sendUid[i] = uids.get(i);
                            uidpool.remove(uidpool.get(sendUid[i]));
                            // Stamping the send time here is what the SAMERESLOCK check above
                            // reads on later passes.
                            lockpool.put(sendUid[i], time);
                        }
                        uidStartTime = true;
                        handler.sendEmptyMessageDelayed(SENDUID, MAXTIME);
                    } else {
                        sendUid = new Integer[uids.size()];
                        for (int i = 0; i < sendUid.length; i++) {
                            sendUid[i] = uids.get(i);
                            uidpool.remove(uidpool.get(sendUid[i]));
                            lockpool.put(sendUid[i], time);
                        }
                        uidStartTime = false;
                    }
                    // sendUid is final, so the callback sees exactly the batch that this pass
                    // sent.
                    ProtocolGetAccountByUid.Send(JSON.toJSONString(sendUid), new PhpHttpBuild.PHPCallBack() {
                        @Override
                        public <T> void onSuccess(T classvalue) {
                            UserInfo[] userInfos = ((UserInfos) classvalue).userInfos;
                            // First loop: any uid in the batch with no matching entry in the reply
                            // fails its waiting callbacks and is dequeued.
                            for (int i = 0; i < sendUid.length; i++) {
                                Boolean find = false;
                                for (int j = 0; j < userInfos.length; j++) {
                                    if (userInfos[j].uid == sendUid[i]) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    ArrayList<GetUserInfoExCallBack> exCallbacks = uidpool.get(sendUid[i]);
                                    if (exCallbacks != null) {
                                        for (int j = 0; j < exCallbacks.size(); j++) {
                                            exCallbacks.get(j).onGetUserInfoError();
                                        }
                                        uidpool.remove(sendUid[i]);
                                    }
                                }
                            }
                            // Second loop: each returned profile goes to its waiters, is dequeued
                            // and is cached. It is broadcast only if some caller queued that uid
                            // without a callback.
                            for (int i = 0; i < userInfos.length; i++) {
                                ArrayList<GetUserInfoExCallBack> exCallbacks = uidpool.get(userInfos[i].uid);
                                if (exCallbacks != null) {
                                    for (int j = 0; j < exCallbacks.size(); j++) {
                                        exCallbacks.get(j).onGetUserInfo(userInfos[i]);
                                    }
                                    uidpool.remove(userInfos[i].uid);
                                }
                                if (needBroadcastpool.contains(userInfos[i].uid)) {
                                    // Integer.valueOf selects remove(Object). A plain int would
                                    // call remove(int index) instead.
                                    needBroadcastpool.remove(Integer.valueOf(userInfos[i].uid));
                                    AddUserInfo(userInfos[i], true);
                                } else {
                                    AddUserInfo(userInfos[i], false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            // When the request fails, every waiter for a uid in the batch gets the
                            // error callback and that uid is dequeued. needBroadcastpool entries
                            // are left in place.
                            for (int i = 0; i < sendUid.length; i++) {
                                ArrayList<GetUserInfoExCallBack> exCallbacks = uidpool.get(sendUid[i]);
                                if (exCallbacks != null) {
                                    for (int j = 0; j < exCallbacks.size(); j++) {
                                        exCallbacks.get(j).onGetUserInfoError();
                                    }
                                    uidpool.remove(sendUid[i]);
                                }
                            }
                        }
                    });
                    break;
                case SENDPHONE:
                    // Phone batches skip the lock check, so every queued phone key is a candidate
                    // on each pass.
                    phoneStartTime = false;
                    Object[] tempSendPhone = phonepool.keySet().toArray();
                    final Object[] os;
                    // Same MAXRES cap as for uids. When more phones are queued, another pass is
                    // scheduled after MAXTIME.
                    if (tempSendPhone.length > MAXRES) {
                        os = new Object[MAXRES];
                        for (int i = 0; i < MAXRES; i++) {
                            os[i] = tempSendPhone[i];
                            phonepool.remove(phonepool.get(tempSendPhone[i]));
                        }
                        phoneStartTime = true;
                        handler.sendEmptyMessageDelayed(SENDPHONE, MAXTIME);
                    } else {
                        os = tempSendPhone;
                        phoneStartTime = false;
                    }
                    ProtocolGetAccountByPhone.Send(JSON.toJSONString(os), new PhpHttpBuild.PHPCallBack() {
                        @Override
                        public <T> void onSuccess(T classvalue) {
                            UserInfo[] userInfos = ((UserInfos) classvalue).userInfos;
                            for (int i = 0; i < os.length; i++) {
                                Boolean find = false;
                                for (int j = 0; j < userInfos.length; j++) {
                                    // os holds the String keys of phonepool, so each key is
                                    // matched against the returned phone string.
                                    if (userInfos[j].phone.equals(os[i])) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    // A phone the server did not return is remembered in
                                    // errorPhonePool. Later getUserInfoByPhone calls for it then
                                    // fail at once, until clearErrorPhone is called.
                                    errorPhonePool.add("" + os[i]);
                                    ArrayList<GetUserInfoExCallBack> exCallbacks = phonepool.get("" + os[i]);
                                    if (exCallbacks != null) {
                                        for (int j = 0; j < exCallbacks.size(); j++) {
                                            exCallbacks.get(j).onGetUserInfoError();
                                        }
                                        phonepool.remove("" + os[i]);
                                    }
                                }
                            }
                            for (int i = 0; i < userInfos.length; i++) {
                                // Only entries that pass ifExist (uid >= 10000 and a nickname) are
                                // delivered and cached. Waiters for other phones get the error callback.
                                if (ifExist(userInfos[i])) {
                                    ArrayList<GetUserInfoExCallBack> exCallbacks = phonepool.get(userInfos[i].phone);
                                    if (exCallbacks != null) {
                                        for (int j = 0; j < exCallbacks.size(); j++) {
                                            exCallbacks.get(j).onGetUserInfo(userInfos[i]);
                                        }
                                        phonepool.remove(userInfos[i].phone);
                                    }
                                    AddUserInfo(userInfos[i], false);
                                } else {
                                    ArrayList<GetUserInfoExCallBack> exCallbacks = phonepool.get(userInfos[i].phone);
                                    if (exCallbacks != null) {
                                        for (int j = 0; j < exCallbacks.size(); j++) {
                                            exCallbacks.get(j).onGetUserInfoError();
                                        }
                                        phonepool.remove(userInfos[i].phone);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            for (int i = 0; i < os.length; i++) {
                                // A failed request marks every phone in the batch as an error,
                                // just as a missing reply entry does.
                                errorPhonePool.add("" + os[i]);
                                ArrayList<GetUserInfoExCallBack> exCallbacks = phonepool.get(os[i]);
                                if (exCallbacks != null) {
                                    for (int j = 0; j < exCallbacks.size(); j++) {
                                        exCallbacks.get(j).onGetUserInfoError();
                                    }
                                    phonepool.remove(os[i]);
                                }
                            }
                        }
                    });
                    break;
            }
            // Returning false lets the Handler go on with its default handling after this
            // callback.
            return false;
        }
    });
    /**
     * Maps a uid to the time in ms it was last sent in a batch.
     */
    private Map<Integer, Long> lockpool;
    /**
     * Phones that failed a lookup. getUserInfoByPhone checks this list before queuing a phone.
     */
    private ArrayList<String> errorPhonePool;
    /**
     * Maps a uid to its profile. It mirrors the UserInfo table and is loaded from it in the
     * constructor.
     */
    private Map<Integer, UserInfo> pool;
    /**
     * Maps a queued uid to the callbacks waiting for it. A uid counts as queued while its key is
     * present, even if its list is empty.
     */
    private Map<Integer, ArrayList<GetUserInfoExCallBack>> uidpool;
    /**
     * Maps a queued phone string to the callbacks waiting for it.
     */
    private Map<String, ArrayList<GetUserInfoExCallBack>> phonepool;
    /**
     * Uids that were queued without a callback. When their results arrive, update listeners are
     * notified.
     */
    private ArrayList<Integer> needBroadcastpool;
    private ArrayList<UpdataUserInfoCallBack> callBackArray = new ArrayList<UpdataUserInfoCallBack>();
    private ArrayList<ChangeMyUserInfoCallBack> changeCallBackArray = new ArrayList<ChangeMyUserInfoCallBack>();

    /**
     * The singleton, set by init.
     */
    public static UserInfoManager instance;
    private UserInfo myUserInfo;
    private DbUtils db;

    /**
     * The steps run in this order: create the table, write the system users, then load every row.
     * This order lets the pool hold the guest and system entries from first use.
     */
    public UserInfoManager(Context context) {
        db = DBManager.instance.getDb();
        try {
            db.createTableIfNotExist(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        lockpool = new ConcurrentHashMap<Integer, Long>();
        errorPhonePool = new ArrayList<String>();
        pool = new ConcurrentHashMap<>();
        uidpool = new ConcurrentHashMap<>();
        phonepool = new ConcurrentHashMap<>();
        needBroadcastpool = new ArrayList<>();
        // The guest is saved a second time so that its stored row carries branch 1.
        UserInfo guest = creatSystemUser(GUEST, "游客");
        guest.branch = 1;
        try {
            db.saveOrUpdate(guest);
        } catch (DbException e) {
            e.printStackTrace();
        }
        creatSystemUser(ORDER_POST, "推送消息");
        creatSystemUser(YOUWO_SECRETARY, "有我小秘书");
        creatSystemUser(COMMENT_NOTIFICATION, "评论通知");
        creatSystemUser(SAY_HELLO, "陌生人打招呼");
        creatSystemUser(SIGN_UP, "报名的人");
        creatSystemUser(PAY_NOTIFICATION, "消费通知");
        creatSystemUser(GROUP, "聊吧");

        // System users reach the pool only through this load, because creatSystemUser saves them
        // but does not put them in pool. If findAll throws, the pool starts empty.
        List<UserInfo> userInfos = null;
        try {
            userInfos = db.findAll(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (userInfos != null) {
            for (int i = 0; i < userInfos.size(); i++) {
                pool.put(userInfos.get(i).uid, userInfos.get(i));
            }
        }
    }

    /**
     * Lets phones that failed before be sent to the server again.
     */
    public static void clearErrorPhone() {
        instance.errorPhonePool.clear();
    }

    /**
     * Only the first call creates the manager. Later calls keep the existing instance.
     */
    public static void init(Context context) {
        if (instance == null)
            instance = new UserInfoManager(context);
    }

    /**
     * Treats a profile as a real user only if it is not null, its uid is at least 10000, and it
     * has a nickname.
     */
    public static Boolean ifExist(UserInfo userInfo) {
        if (userInfo == null || userInfo.uid < 10000 || userInfo.nickname == null)
            return false;
        return true;
    }

    public static Boolean ifExist(int uid) {
        if (uid < 10000)
            return false;
        return true;
    }

    /**
     * Reads fullinfo of the current user, where 0 means the profile is incomplete. getMyUserInfo
     * may return the guest here.
     */
    public static Boolean ifImprove() {
        if (instance.getMyUserInfo().fullinfo == 0)
            return false;
        return true;
    }

    /**
     * GUEST is uid 0, so falling back to the guest counts as not logged in.
     */
    public static Boolean ifLogin() {
        if (instance.getMyUserInfo().uid == 0)
            return false;
        return true;
    }

    /**
     * Saves the row but does not add it to pool. Rows reach the pool only through the
     * constructor's load or through AddUserInfo.
     */
    public UserInfo creatSystemUser(int uid, String nickName) {
        UserInfo systemUserInfo = new UserInfo();
        systemUserInfo.uid = uid;
        systemUserInfo.nickname = nickName;
        try {
            db.saveOrUpdate(systemUserInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return systemUserInfo;
    }

    /**
     * The uid, password and token are written to config first, so that getMyUserInfo can restore
     * this user later. myUserInfo is cleared before AddUserInfo so that the fullinfo and balance
     * carry-over is not applied from the previous user.
     */
    public void setMyUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            TAApplication.getApplication().getCurrentConfig().setInt(R.string.UID, userInfo.uid);
            TAApplication.getApplication().getCurrentConfig().setString(R.string.MD5Key, userInfo.password);
            TAApplication.getApplication().getCurrentConfig().setString(R.string.LoginToken, userInfo.token);
            myUserInfo = null;
            AddUserInfo(userInfo, true);
            myUserInfo = userInfo;
            for (ChangeMyUserInfoCallBack changeMyUserInfoCallBack : changeCallBackArray) {
                changeMyUserInfoCallBack.onMyUserInfoChange();
            }
            final int aliasUid = userInfo.uid;
            // Push alias registration runs on a new thread. Any failure there is only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushAgent mPushAgent = PushAgent.getInstance(MyApplication.instance);
                    try {
                        // The uid is captured when the thread is started.
                        mPushAgent.addAlias("" + aliasUid, MyApplication.instance.getAppName());
                    } catch (k.e e1) {
                        e1.printStackTrace();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * The current user is captured before myUserInfo is cleared, so the background thread removes
     * that user's alias.
     */
    public void logOut() {
        final UserInfo oldUserInfo = myUserInfo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (oldUserInfo != null) {
                        PushAgent mPushAgent = PushAgent.getInstance(MyApplication.instance);
                        mPushAgent.removeAlias("" + oldUserInfo.uid, MyApplication.instance.getAppName());
                    }
                } catch (k.e e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
        // Resetting the stored uid to GUEST makes the next getMyUserInfo call resolve to the guest
        // row.
        TAApplication.getApplication().getCurrentConfig().setInt(R.string.UID, GUEST);
        TAApplication.getApplication().getCurrentConfig().setString(R.string.MD5Key, "");
        TAApplication.getApplication().getCurrentConfig().setString(R.string.LoginToken, "");
        myUserInfo = null;
        // Update listeners are told about GUEST first, then the change listeners run.
        for (int i = 0; i < callBackArray.size(); i++) {
            callBackArray.get(i).onUserInfoUpdate(GUEST);
        }
        for (int i = 0; i < changeCallBackArray.size(); i++) {
            changeCallBackArray.get(i).onMyUserInfoChange();
        }
    }

    /**
     * Loads lazily: it reads the stored uid and looks it up in pool. If the uid is not cached, it
     * calls the app logout and falls back to the pool's guest entry. The result is null if the
     * guest entry is missing too.
     */
    public UserInfo getMyUserInfo() {
        if (myUserInfo == null) {
            int myUID = TAApplication.getApplication().getCurrentConfig().getInt(R.string.UID, 0);
            myUserInfo = pool.get(myUID);
            if (myUserInfo == null) {
                MyApplication.instance.logout(null);
                myUserInfo = pool.get(GUEST);
            }
        }
        return myUserInfo;
    }

    /**
     * Reads the myUserInfo field directly, so it needs a user already set. Unlike getMyUserInfo,
     * it does not fall back to the guest.
     */
    public void refreshMyUserInfo() {
        getUserInfoById(myUserInfo.uid);
    }

    /**
     * Returns the cached value at once, which may be null. It fetches this uid alone, outside the
     * batch queue. On success the result is cached and broadcast; failures are ignored.
     */
    public UserInfo getUserInfoById(int uid) {
        UserInfo tempUserInfo = pool.get(uid);
        ProtocolGetAccountInfo.Send(uid, new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                AddUserInfo(((Login) classvalue).userInfo, true);
            }

            @Override
            public void onFailure(int errocode, String msg) {

            }
        });
        return tempUserInfo;
    }

    /**
     * With no callback, the result reaches callers only through update listeners.
     */
    public UserInfo getUserInfoById(int uid, Boolean ifUpdateFromServer) {
        return getUserInfoById(uid, ifUpdateFromServer, null);
    }

    /**
     * Returns the cached entry, or queues a lookup on a miss or a forced update. Uids below 10000
     * fail at once and return null even when cached. For example, uid 3 with ifUpdateFromServer
     * true returns null and calls onGetUserInfoError.
     */
    public UserInfo getUserInfoById(int uid, Boolean ifUpdateFromServer, GetUserInfoExCallBack getUserInfo) {
        UserInfo tempUserInfo = pool.get(uid);
        if (tempUserInfo == null || ifUpdateFromServer) {
            if (uid < 10000) {
                if (getUserInfo != null) {
                    getUserInfo.onGetUserInfoError();
                }
                tempUserInfo = null;
            } else {
                if (!uidpool.containsKey(uid)) {
                    uidpool.put(uid, new ArrayList<GetUserInfoExCallBack>());
                }
                // Callers that pass no callback are marked so that the batch result is broadcast
                // to them.
                if (getUserInfo == null) {
                    needBroadcastpool.add(uid);
                } else {
                    uidpool.get(uid).add(getUserInfo);
                }
                // At most one SENDUID message is posted at a time. Keys queued later join the
                // batch that message sends.
                if (!uidStartTime) {
                    uidStartTime = true;
                    handler.sendEmptyMessageDelayed(SENDUID, MAXTIME);
                }
            }
        }
        return tempUserInfo;
    }

    /**
     * Looks in the database by phone, not in the pool map. Without a callback nothing is queued,
     * so only the database result comes back. A phone in errorPhonePool fails at once.
     */
    public UserInfo getUserInfoByPhone(String phone, Boolean ifUpdateFromServer, GetUserInfoExCallBack getUserInfo) {
        UserInfo tempUserInfo = null;
        try {
            tempUserInfo = db.findFirst(Selector.from(UserInfo.class).where("phone", "=", phone));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (tempUserInfo == null || ifUpdateFromServer) {
            if (getUserInfo != null) {
                if (errorPhonePool.contains(phone)) {
                    getUserInfo.onGetUserInfoError();
                    tempUserInfo = null;
                } else {
                    if (!phonepool.containsKey(phone)) {
                        phonepool.put(phone, new ArrayList<GetUserInfoExCallBack>());
                    }
                    phonepool.get(phone).add(getUserInfo);
                    if (!phoneStartTime) {
                        phoneStartTime = true;
                        handler.sendEmptyMessageDelayed(SENDPHONE, MAXTIME);
                    }
                }
            }
        }
        return tempUserInfo;
    }

    /**
     * For the current user, a fullinfo of 1 is kept once set. If the incoming diamond and cash are
     * both 0, the old values are carried over: old 5 and 20, incoming 0 and 0, stored 5 and 20.
     * The incoming profile then replaces myUserInfo.
     */
    public void AddUserInfo(UserInfo userInfo, Boolean ifBroadcast) {
        if (userInfo != null) {
            if (myUserInfo != null && userInfo.uid == myUserInfo.uid) {
                if (myUserInfo.fullinfo == 1)
                    userInfo.fullinfo = 1;
                if (userInfo.diamond == 0 && userInfo.cash == 0) {
                    userInfo.diamond = myUserInfo.diamond;
                    userInfo.cash = myUserInfo.cash;
                }
                myUserInfo = userInfo;
            }
            if (userInfo != null) {
                // The pool is updated before the database save, and listeners run only after both
                // steps.
                pool.put(userInfo.uid, userInfo);
                try {
                    db.saveOrUpdate(userInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (ifBroadcast) {
                    for (int i = 0; i < callBackArray.size(); i++) {
                        callBackArray.get(i).onUserInfoUpdate(userInfo.uid);
                    }
                }
            }
        }
    }

    /**
     * Listeners are kept in a plain list with no duplicate check, so a listener added twice is
     * notified twice.
     */
    public void addUpdateCallBack(UpdataUserInfoCallBack updataUserInfoCallBack) {
        callBackArray.add(updataUserInfoCallBack);
    }

    /**
     * Removes one occurrence of the given listener.
     */
    public void removeUpdateCallBack(UpdataUserInfoCallBack updataUserInfoCallBack) {
        callBackArray.remove(updataUserInfoCallBack);
    }

    public void addChangeCallBack(ChangeMyUserInfoCallBack changeMyUserInfoCallBack) {
        changeCallBackArray.add(changeMyUserInfoCallBack);
    }

    public void removeChangeCallBack(ChangeMyUserInfoCallBack changeMyUserInfoCallBack) {
        changeCallBackArray.remove(changeMyUserInfoCallBack);
    }

    /**
     * Told the uid of a profile that was cached with a broadcast, or GUEST after logOut.
     */
    public interface UpdataUserInfoCallBack {
        public void onUserInfoUpdate(int uid);
    }

    /**
     * Called after setMyUserInfo or logOut changes the current user.
     */
    public interface ChangeMyUserInfoCallBack {
        public void onMyUserInfoChange();
    }

    /**
     * Each queued callback gets one of these two calls, after which it is dequeued.
     */
    public interface GetUserInfoExCallBack {
        public void onGetUserInfo(UserInfo userInfo);

        public void onGetUserInfoError();
    }

}
