// Stand-in for the app's private protocol library: socket.NetEngine, the client of the trade server.
// There is no network address: each request is copied through the packet codec (procotol.Codec) and
// handed to the in-process socket.server.TradeServer over this engine's connection, so the caller may
// keep and re-send its request object. The reply (also a codec copy) reaches the callback on the main
// thread, in send order, so replies are first in, first out per CMD_ID. A request the server does not
// answer (server offline, or a packet without reply) gets onTimeOut after TIMEOUT_MS. The login sent on
// this connection decides which account is "me". `flag` of send is accepted and not needed: every send
// callback is one-shot; callbacks added with addCallBack stay and receive replies nobody waits for
// (the ClientTokenLoginResp of a reconnection).
package socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import domian.AccessResponseClientNameLogin;
import domian.ClientTokenLoginResp;
import procotol.BaseData;
import procotol.Codec;
import socket.server.TradeServer;

public class NetEngine {

    public interface BaseDataSocketRecvCallBack {
        void onSocketRecv(BaseData data);

        void onTimeOut();
    }

    /** How long a request waits for a reply before onTimeOut (main-looper time). */
    public static long TIMEOUT_MS = 10000;

    private static NetEngine instance;

    /** Set when the connection was lost; the reconnection's token login clears it through the app's callback. */
    public boolean needreConnect;
    /** The packet re-sent after a reconnection (the app stores a ClientRequestAccessTokenLogin). */
    public BaseData reConnetData;

    private final Set<Object> pending = new HashSet<>();
    private final Map<Integer, List<BaseDataSocketRecvCallBack>> listeners = new HashMap<>();
    private TradeServer.Connection connection;

    public static synchronized NetEngine getInstance() {
        if (instance == null) {
            instance = new NetEngine();
        }
        return instance;
    }

    public static boolean hasNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return TradeServer.get().isOnline();
    }

    public synchronized void send(BaseData req, int respCmdId, final BaseDataSocketRecvCallBack cb, boolean flag) {
        final Object token = new Object();
        if (cb != null) {
            pending.add(token);
        }
        final BaseData reply = connection().call(Codec.copy(req));
        if (reply != null && reply.CmdID != respCmdId) {
            main().post(() -> push(reply));
        }
        if (cb == null) {
            return;
        }
        if (reply != null && reply.CmdID == respCmdId) {
            main().post(() -> {
                if (take(token)) cb.onSocketRecv(reply);
            });
        } else {
            main().postDelayed(() -> {
                if (take(token)) cb.onTimeOut();
            }, TIMEOUT_MS);
        }
    }

    public synchronized void addCallBack(int cmdId, BaseDataSocketRecvCallBack cb, boolean flag) {
        List<BaseDataSocketRecvCallBack> l = listeners.get(cmdId);
        if (l == null) {
            listeners.put(cmdId, l = new ArrayList<>());
        }
        if (!l.contains(cb)) {
            l.add(cb);
        }
    }

    /** Drops every callback still waiting for a reply and every added callback. */
    public synchronized void clearAllCallBack() {
        pending.clear();
        listeners.clear();
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private synchronized boolean take(Object token) {
        return pending.remove(token);
    }

    private void push(BaseData data) {
        List<BaseDataSocketRecvCallBack> l;
        synchronized (this) {
            l = listeners.get(data.CmdID);
            l = l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
        for (BaseDataSocketRecvCallBack cb : l) {
            cb.onSocketRecv(Codec.copy(data));
        }
    }

    /** The open connection; a lost one is replaced and, when reConnetData is set, logged in again. */
    private TradeServer.Connection connection() {
        if (connection != null && connection.isOpen()) {
            return connection;
        }
        boolean lost = connection != null;
        connection = TradeServer.get().connect();
        if (lost) {
            needreConnect = true;
            BaseData r = reConnetData == null ? null : connection.call(Codec.copy(reConnetData));
            if (r instanceof AccessResponseClientNameLogin) {
                AccessResponseClientNameLogin login = (AccessResponseClientNameLogin) r;
                final ClientTokenLoginResp resp = new ClientTokenLoginResp();
                resp.result = login.result;
                resp.loginToken = login.loginToken;
                resp.loginTokenLen = login.loginTokenLen;
                main().post(() -> push(resp));
            }
        }
        return connection;
    }
}
