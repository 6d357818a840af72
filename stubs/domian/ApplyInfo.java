// Stand-in for the app's private protocol library (domian.*): application summary (field type only).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class ApplyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;
    public int status;
}
