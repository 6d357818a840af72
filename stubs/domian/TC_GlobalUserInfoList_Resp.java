// Stand-in for the app's private protocol library (domian.*): response packet, full profiles of the known users asked for. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TC_GlobalUserInfoList_Resp extends BaseData {
    public static final int CMD_ID = 0x2006;
    public int result;
    public int count;
    public GlobalUserInfo[] globalUserInfos = new GlobalUserInfo[0];

    public TC_GlobalUserInfoList_Resp() {
        CmdID = CMD_ID;
    }
}
