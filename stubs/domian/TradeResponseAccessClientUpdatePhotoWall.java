// Stand-in for the app's private protocol library (domian.*): response packet, reply to a photo-wall update. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientUpdatePhotoWall extends BaseData {
    public static final int CMD_ID = 0x200E;
    public int result;

    public TradeResponseAccessClientUpdatePhotoWall() {
        CmdID = CMD_ID;
    }
}
