// Stand-in for the app's private protocol library (domian.*): response packet, reply to picking an applicant. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectApplyer extends BaseData {
    public static final int CMD_ID = 0x2016;
    public int result;

    public TradeResponseAccessClientSelectApplyer() {
        CmdID = CMD_ID;
    }
}
