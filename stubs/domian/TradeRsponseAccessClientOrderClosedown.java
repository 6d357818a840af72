// Stand-in for the app's private protocol library (domian.*): response packet, reply to closing an order. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeRsponseAccessClientOrderClosedown extends BaseData {
    public static final int CMD_ID = 0x201A;
    public int result;

    public TradeRsponseAccessClientOrderClosedown() {
        CmdID = CMD_ID;
    }
}
