// Stand-in for the app's private protocol library (domian.*): response packet, reply to applying / cancelling an application. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientApplyOrder extends BaseData {
    public static final int CMD_ID = 0x2015;
    public int result;

    public TradeResponseAccessClientApplyOrder() {
        CmdID = CMD_ID;
    }
}
