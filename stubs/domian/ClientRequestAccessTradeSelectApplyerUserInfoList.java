// Stand-in for the app's private protocol library (domian.*): request packet, applicant cards of a list of users.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeSelectApplyerUserInfoList extends BaseData {
    public static final int CMD_ID = 0x100B;
    public int count;
    public long[] uids;

    public ClientRequestAccessTradeSelectApplyerUserInfoList() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeSelectApplyerUserInfoList getPck(int count, long[] uids) {
        ClientRequestAccessTradeSelectApplyerUserInfoList p = new ClientRequestAccessTradeSelectApplyerUserInfoList();
        p.count = count;
        p.uids = uids;
        return p;
    }
}
