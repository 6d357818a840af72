// Stand-in for the app's private protocol library (domian.*): a nearby user (distance in metres).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class PlayersNearbyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;
    public int nicknameLen;
    public byte[] nickname = new byte[0];
    public int signatureLen;
    public byte[] signature = new byte[0];
    public int distance;
    public byte gender;
    public long birthday;
    public long longitude;
    public long latitude;
}
