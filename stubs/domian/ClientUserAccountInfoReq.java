// Stand-in for the app's private protocol library (domian.*): request packet, account summary of one user.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientUserAccountInfoReq extends BaseData {
    public static final int CMD_ID = 0x1008;
    public long uid;

    public ClientUserAccountInfoReq() {
        CmdID = CMD_ID;
    }

    public static ClientUserAccountInfoReq getPck(long uid) {
        ClientUserAccountInfoReq p = new ClientUserAccountInfoReq();
        p.uid = uid;
        return p;
    }
}
