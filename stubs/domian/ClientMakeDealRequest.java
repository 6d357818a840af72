// Stand-in for the app's private protocol library (domian.*): request packet, pay a mall order from the wallet (sjs diamonds, ub cash in fen).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientMakeDealRequest extends BaseData {
    public static final int CMD_ID = 0x1025;
    public long uid;
    public long sjs;
    public long ub;
    public long flag;
    public int orderIdLen;
    public byte[] orderId;

    public ClientMakeDealRequest() {
        CmdID = CMD_ID;
    }

    public static ClientMakeDealRequest getPck(long uid, long sjs, long ub, long flag, int orderIdLen, byte[] orderId) {
        ClientMakeDealRequest p = new ClientMakeDealRequest();
        p.uid = uid;
        p.sjs = sjs;
        p.ub = ub;
        p.flag = flag;
        p.orderIdLen = orderIdLen;
        p.orderId = orderId;
        return p;
    }
}
