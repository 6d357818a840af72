/*
 * Records app usage sessions as login and logout timestamps in seconds and uploads them in batches
 * through ProtocolLoginLog. startUse marks the start, and endUse posts a message whose handler
 * saves any session longer than 30 seconds as an UpLoginBean in the pool and database. That
 * handler only records when the app has left the foreground or isEndUse(true) was called. An
 * upload runs at once when more than 20 records are pending or a session spans a day change,
 * otherwise two hours later, and it reschedules itself after each reply. needShowLoginSend
 * separately tracks in the app config whether the login-send item is due, at most once per day.
 */
package com.zennetra.youwo.manager;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.easemob.util.EasyUtils;
import com.zennetra.youwo.R;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.UpLoginBean;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolLoginLog;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.ta.util.IStatistics;
import com.ta.util.TALogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticsManager implements IStatistics {

    public static StatisticsManager instance = null;

    /**
     * Held in seconds since the epoch, not milliseconds; zero means no session is open.
     */
    public long loginTime = 0; // 登陆时间
    public long logoutTime = 0; // 登出时间
    private final int UPLOAD_LOGIN_DATA = 1;
    private final int END_USE = 2;
    private final int MAXER = 20;
    /**
     * Two hours (2 × 60 × 60 × 1000 ms) between scheduled uploads.
     */
    private final long DELAY_TIME = 2 * 60 * 60 * 1000L;

    /**
     * True once an upload pass found records; while it is true, END_USE leaves scheduling to the
     * upload message, which reschedules itself after each reply.
     */
    private boolean startUpload = false;
    private DbUtils mDb = null;
    private int max_id = 0;
    /**
     * Only ever set to true here, so once one session spans a day change, every later scheduling
     * check uploads at once.
     */
    private boolean needUpload = false;

    private Map<Integer, UpLoginBean> pool = null;

    public static void init() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
    }

    public StatisticsManager() {
        mDb = DBManager.instance.getDb();
        pool = new ConcurrentHashMap<Integer, UpLoginBean>();
        try {
            mDb.createTableIfNotExist(UpLoginBean.class);
            List<UpLoginBean> beans = mDb.findAll(UpLoginBean.class);
            if (beans.size() > 0) {
                for (UpLoginBean bean : beans) {
                    pool.put(bean.id, bean);
                    // Login time is in seconds, so ×1000 converts it for the formatter;
                    // fixed-width yyyyMMdd digits compare as strings in date order, so a positive
                    // compareTo means the record began on an earlier day than today.
                    String str1 = Tools.getTimeByPatten("yyyyMMdd", bean.loginTime * 1000);
                    String str2 = Tools.getTimeByPatten("yyyyMMdd", System.currentTimeMillis());
                    if (str2.compareTo(str1) > 0) {
                        needUpload = true;
                    }
                    if (bean.id > max_id) {
                        max_id = bean.id;
                    }
                }
            }
        } catch (DbException e) {
        }
        if (pool.size() > 0) {
            // More than 20 pending records, or one from an earlier day, uploads right away;
            // otherwise the upload waits two hours.
            if (pool.size() > MAXER || needUpload) {
                mHandler.sendEmptyMessage(UPLOAD_LOGIN_DATA);
            } else {
                mHandler.sendEmptyMessageDelayed(UPLOAD_LOGIN_DATA, DELAY_TIME);
            }
        }
    }

    private void clearTimes() {
        loginTime = 0L;
        logoutTime = 0L;
        TALogger.v("log----", "clearTime");
    }

    @Override
    public void startUse() { // 登陆
        long millis = System.currentTimeMillis();
        // Only the first call opens a session; later calls keep the earlier start.
        if (loginTime == 0) {
            loginTime = millis / 1000;
            TALogger.v("log----", "startUse");
        }
    }

    @Override
    public void endUse() {
        mHandler.sendEmptyMessage(END_USE);
    }

    /**
     * The callback returns false, so Handler.handleMessage also runs afterwards, which does
     * nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case UPLOAD_LOGIN_DATA:
                startUpload = pool.size() > 0;
                if (startUpload) {
                    final List<long[]> temps = new ArrayList<>();
                    final Integer[] loginIds = pool.keySet().toArray(new Integer[pool.size()]);
                    for (Integer loginId : loginIds) {
                        if (pool.containsKey(loginId)) {
                            // Stops once the list holds more than 20 pairs, so one upload carries
                            // at most 21 sessions, each sent as a [login, logout] pair in seconds.
                            if (temps.size() > MAXER) {
                                break;
                            }
                            long[] longs = { pool.get(loginId).loginTime, pool.get(loginId).logoutTime };
                            temps.add(longs);
                        }
                    }
                    ProtocolLoginLog.Send(JSON.toJSON(temps), new PhpHttpBuild.PHPCallBack() {
                        @Override
                        public <T> void onSuccess(T classvalue) {
                            for (int i = 0; i < temps.size(); i++) {
                                if (pool.containsKey(loginIds[i])) {
                                    try {
                                        mDb.delete(pool.get(loginIds[i]));
                                    } catch (DbException e) {
                                    }
                                    pool.remove(loginIds[i]);
                                }
                            }
                            mHandler.sendEmptyMessageDelayed(UPLOAD_LOGIN_DATA, DELAY_TIME);
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            // A failed upload keeps every record and tries again two hours later.
                            mHandler.sendEmptyMessageDelayed(UPLOAD_LOGIN_DATA, DELAY_TIME);
                        }
                    });
                }
                break;
            case END_USE:
                // Records only when isEndUse(true) was called or EasyUtils reports the app is not
                // in the foreground; one END_USE message consumes the flag.
                if (detailEndUse || !EasyUtils.isAppRunningForeground(MyApplication.instance)) {
                    detailEndUse = false;
                    long millis = System.currentTimeMillis();
                    long logTime = 0;
                    // Login at 1000 s and END_USE at 1031 s gives 31 s, which is recorded; at 1030
                    // s nothing is saved and loginTime stays, so a later endUse measures from the
                    // same start.
                    if (loginTime > 0 && ((millis / 1000) - loginTime) > 30) {// 至少连续登录30s，要不无意义
                        TALogger.v("log----", "endUse");
                        long logTime1 = loginTime; // 保存1次，如下clearTimes();
                        logoutTime = millis / 1000;
                        logTime = logoutTime;
                        ++max_id;
                        UpLoginBean bean = new UpLoginBean();
                        bean.id = max_id;
                        bean.loginTime = loginTime;
                        bean.logoutTime = logoutTime;
                        pool.put(max_id, bean);
                        try {
                            mDb.saveOrUpdate(bean);
                        } catch (DbException e) {
                        }
                        // Compares the login and logout days; a session that crosses midnight sets
                        // needUpload.
                        String str1 = Tools.getTimeByPatten("yyyyMMdd", logTime1 * 1000);
                        String str2 = Tools.getTimeByPatten("yyyyMMdd", logTime * 1000);
                        // Resets loginTime to 0 so the next startUse opens a new session; logTime1
                        // keeps the start for the day comparison above.
                        clearTimes();
                        if (str2.compareTo(str1) > 0) {
                            needUpload = true;
                        }
                        // 尚未开始上传时才进行判断
                        if (!startUpload) {
                            if (pool.size() > MAXER || needUpload) {
                                mHandler.sendEmptyMessage(UPLOAD_LOGIN_DATA);
                            } else {
                                mHandler.sendEmptyMessageDelayed(UPLOAD_LOGIN_DATA, DELAY_TIME);
                            }
                        }
                    }
                }
                break;
            }
            return false;
        }
    });

    private boolean detailEndUse = false;

    /**
     * Lets a caller make the next END_USE record a session even while the app is in the
     * foreground.
     */
    public void isEndUse(boolean isendUse) {
        detailEndUse = isendUse;
    }

    //判断是否展示登陆发送，以天为单位
    public boolean needShowLoginSend() {
        // The first call ever stores the flag and the current time and returns true; later calls
        // return false while Tools.isToday accepts the stored time, and otherwise store the
        // current time again and return true.
        boolean flag = true;
        long mills = System.currentTimeMillis();
        if (!MyApplication.instance.getCurrentConfig().getBoolean(R.bool.isShowLoginSend, false)) {
            MyApplication.instance.getCurrentConfig().setBoolean(R.bool.isShowLoginSend, true);
            MyApplication.instance.getCurrentConfig().setLong(R.string.runTime, mills);
        } else {
            long lastTime = MyApplication.instance.getCurrentConfig().getLong(R.string.runTime, 0L);
            boolean isSameDay = Tools.isToday(lastTime);
            if (isSameDay) {
                flag = false;
            } else {
                MyApplication.instance.getCurrentConfig().setBoolean(R.bool.isShowLoginSend, true);
                MyApplication.instance.getCurrentConfig().setLong(R.string.runTime, mills);
            }
        }
        return flag;
    }

}
