// Stand-in for the app's private protocol library (domian.*): a chat room/group (index = member count).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public Bytes roomid = new Bytes();
    public Bytes name = new Bytes();
    public int index;
    public long iconid;
}
