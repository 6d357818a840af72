/*
 * Queues share records for upload to the server, keeping each one in the local database until the
 * server accepts it. Red-bag records go to their own pool and are sent one at a time through
 * ProtocolShareRedBouns, each success starting the next. All other records are batched and posted
 * as JSON through ProtocolPostShareData on a one-hour cycle. Both pools are refilled from the
 * database when the singleton is built and fed by addShareData, while a Handler runs the sending
 * and two flags keep at most one request of each kind in flight. init needs DBManager.instance to
 * be set, because the constructor reads its database.
 */
package com.zennetra.youwo.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolPostShareData;
import com.zennetra.youwo.php.ProtocolShareRedBouns;
import com.zennetra.youwo.php.bean.ShareData;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.londatiga.android.PopupWindows;

public class ShareManager {

    public static ShareManager instance = null;

    /**
     * Batch size limit for the share upload; the loop only stops once the list holds more than
     * this, so a batch can carry up to 21 records.
     */
    private final int MAXER = 20;

    /**
     * One hour (60 × 60 × 1000 ms), the wait before the next share upload or red-bag retry.
     */
    private final long DELAY_TIME = 60 * 60 * 1000L;

    /**
     * Highest id handed out so far, seeded from the stored records so new ids continue above them;
     * stored ids 3 and 7 make the next record id 8.
     */
    private int max_id = 0;

    private final int SEND_SHARE_IDS = 1;

    private final int SEND_RED_BAG_ID = 2;

    public enum ShareType {
        NO, ORDER, RED_BAG, SEE_WORLD, SHIT, ACTIVITY
    }

    /**
     * Non-red-bag records awaiting upload, keyed by id when added at runtime but by list position
     * when loaded at startup.
     */
    private Map<Integer, ShareData> pool;
    private Map<Integer, ShareData> redBagPool;

    private DbUtils mDB;

    public static void init() {
        if (instance == null) {
            instance = new ShareManager();
        }
    }

    /**
     * Sorts each stored ShareData into a pool by comparing its type with the RED_BAG ordinal, then
     * starts one pass of each sender; database errors are swallowed and leave the pools empty.
     */
    private ShareManager() {
        mDB = DBManager.instance.getDb();
        try {
            mDB.createTableIfNotExist(ShareData.class);
        } catch (DbException e1) {
        }
        List<ShareData> shareDatas = null;
        pool = new ConcurrentHashMap<Integer, ShareData>();
        redBagPool = new ConcurrentHashMap<Integer, ShareData>();
        try {
            shareDatas = mDB.findAll(ShareData.class);
        } catch (DbException e1) {
        }
        if (shareDatas != null) {
            for (int i = 0; i < shareDatas.size(); i++) {
                if (shareDatas.get(i).type == ShareType.RED_BAG.ordinal()) {
                    redBagPool.put(i, shareDatas.get(i));
                } else {
                    pool.put(i, shareDatas.get(i));
                }
                if (shareDatas.get(i).id > max_id) {
                    max_id = shareDatas.get(i).id;
                }
            }
            // mHandler already exists here because field initializers run before the constructor
            // body; an empty pool makes the handler do nothing, so no hourly loop starts until
            // addShareData schedules one.
            mHandler.sendEmptyMessage(SEND_SHARE_IDS);
            mHandler.sendEmptyMessage(SEND_RED_BAG_ID);
        }
    }

    /**
     * Assigns the next id, stores the record, then queues it: a red bag triggers an immediate send
     * attempt, while other records schedule an upload an hour out only when none is running or
     * already queued, so repeated calls do not stack timers.
     */
    public void addShareData(ShareData data) {
        max_id++;
        data.id = max_id;
        try {
            // A failed save is ignored; the record still joins the pool and can be uploaded, but
            // it is not reloaded after a restart.
            mDB.saveOrUpdate(data);
        } catch (DbException e) {
        }
        if (data.type == ShareType.RED_BAG.ordinal()) {
            redBagPool.put(max_id, data);
            mHandler.sendEmptyMessage(SEND_RED_BAG_ID);
        } else {
            pool.put(max_id, data);
            if (!mIsGettingData && !mHandler.hasMessages(SEND_SHARE_IDS)) {
                mHandler.sendEmptyMessageDelayed(SEND_SHARE_IDS, DELAY_TIME);
                new PopupWindows(MyApplication.instance);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so its messages run on the Looper of the thread that
     * creates the manager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SEND_SHARE_IDS:
                if (pool.size() != 0) {
                    mIsGettingData = true;
                    final List<ShareData> temps = new ArrayList<>();
                    // Copies the keys first so entries added during the loop do not disturb it;
                    // the containsKey check skips any removed after the copy.
                    Integer[] integers = pool.keySet().toArray(new Integer[pool.size()]);
                    for (Integer integer : integers) {
                        if (pool.containsKey(integer)) {
                            if (temps.size() > MAXER) {
                                break;
                            }
                            temps.add(pool.get(integer));
                        }
                    }
                    ProtocolPostShareData.Send(JSON.toJSON(temps), new PhpHttpBuild.PHPCallBack() {

                        @Override
                        public <T> void onSuccess(T classvalue) {
                            for (int i = 0; i < temps.size(); i++) {
                                // Removes by value because the batch does not keep the pool keys;
                                // values().remove drops one mapping that holds that object.
                                if (pool.containsValue(temps.get(i))) {
                                    pool.values().remove(temps.get(i));
                                }
                            }
                            try {
                                mDB.deleteAll(temps);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // Schedules the next batch an hour later; records beyond this batch's
                            // limit wait for that pass.
                            mHandler.sendEmptyMessageDelayed(SEND_SHARE_IDS, DELAY_TIME);
                            mIsGettingData = false;
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            Log.v(errocode + "-------->>", msg);
                            mIsGettingData = false;
                            mHandler.sendEmptyMessageDelayed(SEND_SHARE_IDS, DELAY_TIME);
                        }
                    });
                }
                break;
            case SEND_RED_BAG_ID://上传红包
                if (redBagPool.size() > 0 && !mIsSendingRedBag) {
                    mIsSendingRedBag = true;
                    // Takes whichever key the map's iteration yields first, which for
                    // ConcurrentHashMap is not insertion order.
                    int redId = (Integer) redBagPool.keySet().toArray()[0];
                    final ShareData red = redBagPool.get(redId);
                    ProtocolShareRedBouns.Send(red.uid, red.time, red.topicId, red.type, new PhpHttpBuild.PHPCallBack() {

                        @Override
                        public <T> void onSuccess(T classvalue) {
                            redBagPool.remove(redId);
                            try {
                                mDB.delete(red);
                            } catch (DbException e) {
                            }
                            // The next red bag is sent only after this one succeeds; on failure,
                            // the record stays in memory and the database and is tried again later.
                            mIsSendingRedBag = false;
                            mHandler.sendEmptyMessage(SEND_RED_BAG_ID);
                        }

                        @Override
                        public void onFailure(int errocode, String msg) {
                            mIsSendingRedBag = false;
                            // Drops any send queued meanwhile, such as one from addShareData, so a
                            // single retry is left waiting an hour.
                            mHandler.removeMessages(SEND_RED_BAG_ID);
                            mHandler.sendEmptyMessageDelayed(SEND_RED_BAG_ID, DELAY_TIME);
                        }
                    });
                }
                break;
            }
        }
    };
    /**
     * True while a share batch request is in flight; addShareData checks it before scheduling
     * another upload.
     */
    private boolean mIsGettingData = false;
    /**
     * Keeps a single ProtocolShareRedBouns request running at a time; both callbacks clear it.
     */
    private boolean mIsSendingRedBag = false;

}
