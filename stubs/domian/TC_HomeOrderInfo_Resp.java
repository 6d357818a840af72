// Stand-in for the app's private protocol library (domian.*): response packet, one page of the home order list (empty = no more). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TC_HomeOrderInfo_Resp extends BaseData {
    public static final int CMD_ID = 0x2012;
    public int result;
    public int count;
    public HomeOrderInfo[] homeOrderInfos = new HomeOrderInfo[0];

    public TC_HomeOrderInfo_Resp() {
        CmdID = CMD_ID;
    }
}
