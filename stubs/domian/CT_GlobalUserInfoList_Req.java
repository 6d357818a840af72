// Stand-in for the app's private protocol library (domian.*): request packet, full profiles of a list of users.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class CT_GlobalUserInfoList_Req extends BaseData {
    public static final int CMD_ID = 0x1007;
    public int count;
    public long[] uids;

    public CT_GlobalUserInfoList_Req() {
        CmdID = CMD_ID;
    }

    public static CT_GlobalUserInfoList_Req getPck(int count, long[] uids) {
        CT_GlobalUserInfoList_Req p = new CT_GlobalUserInfoList_Req();
        p.count = count;
        p.uids = uids;
        return p;
    }
}
