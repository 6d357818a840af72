// Stand-in for the app's private protocol library (domian.*): response packet, reply to claiming a task award. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientGetTaskAward extends BaseData {
    public static final int CMD_ID = 0x2028;
    public int result;

    public TradeResponseAccessClientGetTaskAward() {
        CmdID = CMD_ID;
    }
}
