// Stand-in for the app's private protocol library (domian.*): response packet, reply to the applicant's done. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientOrderDoneApplyer extends BaseData {
    public static final int CMD_ID = 0x2019;
    public int result;

    public TradeResponseAccessClientOrderDoneApplyer() {
        CmdID = CMD_ID;
    }
}
