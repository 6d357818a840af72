/*
 * Keeps an in-memory map of orders keyed by order id, seeded from the local order table when
 * constructed, and fills it from the server along two request paths. A single-order lookup returns
 * the cached entry at once and, when the entry is missing or a refresh is asked for, starts an
 * asynchronous fetch. That fetch's result is stored in the map and then either broadcast to the
 * registered listeners or handed to a per-call callback. A paged list request wipes the table on
 * page 0, then caches and persists each returned order and reports their ids. init must run after
 * DBManager is set up, because the db field reads it during construction.
 */
package com.zennetra.youwo.manager;

import android.content.Context;

import com.zennetra.youwo.bean.SelectBean;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolGetOrderInfo;
import com.zennetra.youwo.php.ProtocolGetOrderList;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.OrderInfos;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//订单管理
public class OrderInfoManager {
    /**
     * Set by the first init call; later init calls keep that instance.
     */
    public static OrderInfoManager instance = null;
    /**
     * Filled from the table in the constructor and by AddOrderInfo; only GetOrderInfos writes
     * orders back to the database.
     */
    private Map<Long, OrderInfo> pool;
    /**
     * A plain list, so registering the same listener twice makes it fire twice, and remove drops
     * just one of those entries.
     */
    private ArrayList<UpdataOrederInfoCallBack> callBackArray = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so DBManager.instance must already exist
     * when init is called.
     */
    private DbUtils db = DBManager.instance.getDb();

    public static void init(Context context) {
        if (instance == null) {
            instance = new OrderInfoManager(context);
        }
    }

    public OrderInfoManager(Context context) {
        try {
            // A failure here is only logged; findAll below may then fail too and leave the cache
            // empty.
            db.createTableIfNotExist(OrderInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        pool = new ConcurrentHashMap<>();
        List<OrderInfo> orderInfos = null;
        try {
            orderInfos = db.findAll(OrderInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (orderInfos != null) {
            // Rows that share an orderId overwrite one another, so the last one found wins.
            for (int i = 0; i < orderInfos.size(); i++) {
                pool.put(orderInfos.get(i).orderId, orderInfos.get(i));
            }
        }
    }

    /**
     * Passing no per-call callback means a successful server result is broadcast to every
     * registered listener.
     */
    public OrderInfo getOrderInfoByOrderId(long orderId, Boolean ifUpdateFromServer) {
        return getOrderInfoByOrderId(orderId, ifUpdateFromServer, null);
    }

    /**
     * Returns the cached order right away, which may be null or stale; the fresh copy arrives
     * later. For example, with order 42 not cached it returns null, and on success AddOrderInfo
     * stores it and listeners get onOrderInfoUpdate(42).
     */
    public OrderInfo getOrderInfoByOrderId(long orderId, Boolean ifUpdateFromServer,
            GetOrderInfoExCallBack getOrderInfo) {
        OrderInfo tempOrderInfo = pool.get(orderId);
        // fetch from the server when not cached or a refresh is requested
        if (tempOrderInfo == null || ifUpdateFromServer) {
            ProtocolGetOrderInfo.Send(orderId, new PhpHttpBuild.PHPCallBack() {
                @Override
                public <T> void onSuccess(T classvalue) {
                    OrderInfo orderInfo = (OrderInfo) classvalue;
                    // With a callback the order is cached without a broadcast and only this caller
                    // is told, so the listeners do not hear of it.
                    if (getOrderInfo == null) {
                        AddOrderInfo(orderInfo, true);
                    } else {
                        AddOrderInfo(orderInfo, false);
                        getOrderInfo.onGetOrderInfo(orderInfo);
                    }
                }

                @Override
                public void onFailure(int errocode, String msg) {
                    // Without a callback a failure is dropped, and the listeners never learn of
                    // it.
                    if (getOrderInfo != null) {
                        getOrderInfo.onGetOrderInfoError();
                    }
                }
            });
        }
        return tempOrderInfo;
    }

    public void addUpdateCallBack(UpdataOrederInfoCallBack updataOrederInfoCallBack) {
        callBackArray.add(updataOrederInfoCallBack);
    }

    public void removeUpdateCallBack(UpdataOrederInfoCallBack updataOrederInfoCallBack) {
        callBackArray.remove(updataOrederInfoCallBack);
    }

    /**
     * Ignores null and orderId 0, so id 0 never enters the cache. changeTime is stamped on the
     * same object held in the map, so readers of the map see the new time.
     */
    public void AddOrderInfo(OrderInfo orderInfo, Boolean ifBroadcast) {
        if (orderInfo == null || orderInfo.orderId == 0) {
            return;
        }
        pool.put(orderInfo.orderId, orderInfo);
        orderInfo.changeTime = System.currentTimeMillis();
        if (ifBroadcast) {
            // Listeners are called in registration order with the order id only; they read the
            // data back through getOrderInfoByOrderId.
            for (int i = 0; i < callBackArray.size(); i++) {
                callBackArray.get(i).onOrderInfoUpdate(orderInfo.orderId);
            }
        }
    }

    /**
     * Stores the order only when its id is absent, so an existing entry and its changeTime are
     * kept even if the argument is newer; it never broadcasts.
     */
    public void AddOrderInfo(OrderInfo orderInfo) {
        if (!pool.containsKey(orderInfo.orderId))
            AddOrderInfo(orderInfo, false);
    }

    /**
     * Reads ids from the table rather than the cache, so orders held only in memory are not
     * returned.
     */
    public List<Long> GetDBOrderInfos() {
        List<Long> tempLong = new ArrayList<Long>();
        try {
            List<OrderInfo> temp = db.findAll(OrderInfo.class);
            for (int i = 0; i < temp.size(); i++) {
                tempLong.add(temp.get(i).orderId);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return tempLong;
    }

    public void GetOrderInfos(int page, String position, GetOrederInfoCallBack getOrederInfoCallBack, SelectBean selectBean) {
        // Page 0 starts a fresh list, so the table is wiped before the request and keeps only the
        // rows of the pages fetched after it; the memory cache is not cleared, so older orders
        // still resolve by id.
        if (page == 0) {
            try {
                db.deleteAll(OrderInfo.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Needs the current user's info to be loaded, since the nickname and icon are sent with
        // the query.
        UserInfo userInfo = UserInfoManager.instance.getMyUserInfo();
        ProtocolGetOrderList.Send(page, userInfo.nickname, userInfo.icon, position, selectBean.sortby, selectBean.getFilter(), selectBean.radius, selectBean.q, new PhpHttpBuild.PHPCallBack() {
            @Override
            public <T> void onSuccess(T classvalue) {
                // Ids keep the server's order and are delivered page by page; null is passed both
                // for an empty body and for a failure, so callers cannot tell the two apart.
                List<Long> ids = new ArrayList<Long>();
                OrderInfos orderInfos = (OrderInfos) classvalue;
                if (orderInfos.orderInfos != null) {
                    for (OrderInfo orderInfo : orderInfos.orderInfos) {
                        ids.add(orderInfo.orderId);
                        AddOrderInfo(orderInfo, false);
                        try {
                            db.saveOrUpdate(orderInfo);
                        } catch (DbException e) {
                            e.printStackTrace();

                        }
                    }
                    getOrederInfoCallBack.onOrderInfoUpdate(ids);
                } else {
                    getOrederInfoCallBack.onOrderInfoUpdate(null);
                }
            }

            @Override
            public void onFailure(int errocode, String msg) {
                getOrederInfoCallBack.onOrderInfoUpdate(null);
            }
        });
    }


    public interface GetOrderInfoExCallBack {
        void onGetOrderInfo(OrderInfo orderInfo);

        void onGetOrderInfoError();
    }

    public interface UpdataOrederInfoCallBack {
        void onOrderInfoUpdate(long orderId);
    }

    public interface GetOrederInfoCallBack {
        void onOrderInfoUpdate(List<Long> ids);
    }
}
