// Stand-in for the app's private protocol library (domian.*): response packet, comments of an order, oldest first. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TC_QueryDiscussDetail_Resp extends BaseData {
    public static final int CMD_ID = 0x201D;
    public int result;
    public int infoCount;
    public DiscussDetailInfo[] discussDetailInfos = new DiscussDetailInfo[0];

    public TC_QueryDiscussDetail_Resp() {
        CmdID = CMD_ID;
    }

    public DiscussDetailInfo[] get_discussDetailInfos() {
        return discussDetailInfos;
    }
}
