// Stand-in for the app's private protocol library (domian.*): a length-prefixed byte string.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class Bytes implements Serializable {
    private static final long serialVersionUID = 1L;
    public byte[] _value = new byte[0];
}
