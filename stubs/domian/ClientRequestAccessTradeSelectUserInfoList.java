// Stand-in for the app's private protocol library (domian.*): request packet, level and sincerity of a list of users.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectUserInfoList extends BaseData {
    public static final int CMD_ID = 0x100A;
    public int count;
    public long[] uids;

    public ClientRequestAccessTradeSelectUserInfoList() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectUserInfoList getPck(int count, long[] uids) {
        ClientRequestAccessTradeSelectUserInfoList p = new ClientRequestAccessTradeSelectUserInfoList();
        p.count = count;
        p.uids = uids;
        return p;
    }
}
