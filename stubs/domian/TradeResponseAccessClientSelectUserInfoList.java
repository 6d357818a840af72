// Stand-in for the app's private protocol library (domian.*): response packet, level and sincerity of the known users asked for. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectUserInfoList extends BaseData {
    public static final int CMD_ID = 0x2009;
    public int result;
    public int count;
    public UserInfoSimp[] userInfoList = new UserInfoSimp[0];

    public TradeResponseAccessClientSelectUserInfoList() {
        CmdID = CMD_ID;
    }
}
