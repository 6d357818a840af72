// Stand-in for the app's private protocol library (domian.*): a voice clip of an order (id, seconds).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class AudioInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long audioId;
    public int seconds;
}
