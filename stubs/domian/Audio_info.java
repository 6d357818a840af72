// Stand-in for the app's private protocol library (domian.*): a voice clip in the order details (id, seconds).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class Audio_info implements Serializable {
    private static final long serialVersionUID = 1L;
    public long audio_id;
    public int seconds;

    public int get_seconds() {
        return seconds;
    }
}
