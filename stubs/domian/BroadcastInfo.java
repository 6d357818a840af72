// Stand-in for the app's private protocol library (domian.*): order broadcast summary (field type only).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class BroadcastInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long orderid;
}
