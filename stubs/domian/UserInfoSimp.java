// Stand-in for the app's private protocol library (domian.*): a user's level and sincerity.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class UserInfoSimp implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;
    public int level;
    public int sincerity_value;
    public int integrity_level;

    public int get_integrity_level() {
        return integrity_level;
    }
}
