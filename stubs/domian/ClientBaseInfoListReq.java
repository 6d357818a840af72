// Stand-in for the app's private protocol library (domian.*): request packet, base infos of a list of users.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientBaseInfoListReq extends BaseData {
    public static final int CMD_ID = 0x1009;
    public int count;
    public long[] uids;

    public ClientBaseInfoListReq() {
        CmdID = CMD_ID;
    }

    public static ClientBaseInfoListReq getPck(int count, long[] uids) {
        ClientBaseInfoListReq p = new ClientBaseInfoListReq();
        p.count = count;
        p.uids = uids;
        return p;
    }
}
