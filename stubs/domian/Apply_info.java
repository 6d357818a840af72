// Stand-in for the app's private protocol library (domian.*): one application to an order (status 1 = picked, apply_time in seconds).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class Apply_info implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;
    public int status;
    public long apply_time;

    public long get_uid() {
        return uid;
    }
}
