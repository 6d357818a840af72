// Stand-in for the app's private protocol library (domian.*): request packet, replace the logged-in user's photo wall.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeUpdatePhotoWall extends BaseData {
    public static final int CMD_ID = 0x100F;
    public int count;
    public long[] photoIds;

    public ClientRequestAccessTradeUpdatePhotoWall() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeUpdatePhotoWall getPck(int count, long[] photoIds) {
        ClientRequestAccessTradeUpdatePhotoWall p = new ClientRequestAccessTradeUpdatePhotoWall();
        p.count = count;
        p.photoIds = photoIds;
        return p;
    }
}
