// Stand-in for the app's private protocol library (domian.*): response packet, reply to the creator's done. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientOrderDoneCreater extends BaseData {
    public static final int CMD_ID = 0x2018;
    public int result;

    public TradeResponseAccessClientOrderDoneCreater() {
        CmdID = CMD_ID;
    }
}
