// Stand-in for the app's private protocol library (domian.*): a position, degrees x 1e6 (dimension = latitude).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class GISInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long longitude;
    public long dimension;

    public long get_dimension() {
        return dimension;
    }

    public long get_longitude() {
        return longitude;
    }
}
