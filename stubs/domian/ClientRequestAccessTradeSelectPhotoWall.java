// Stand-in for the app's private protocol library (domian.*): request packet, a user's photo wall (a view of another user's wall counts as a visit).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectPhotoWall extends BaseData {
    public static final int CMD_ID = 0x100E;
    public long uid;

    public ClientRequestAccessTradeSelectPhotoWall() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectPhotoWall getPck(long uid) {
        ClientRequestAccessTradeSelectPhotoWall p = new ClientRequestAccessTradeSelectPhotoWall();
        p.uid = uid;
        return p;
    }
}
