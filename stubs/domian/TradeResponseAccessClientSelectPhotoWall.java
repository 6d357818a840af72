// Stand-in for the app's private protocol library (domian.*): response packet, a user's photo wall. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectPhotoWall extends BaseData {
    public static final int CMD_ID = 0x200D;
    public int result;
    public int count;
    public long[] photoWall = new long[0];

    public TradeResponseAccessClientSelectPhotoWall() {
        CmdID = CMD_ID;
    }
}
