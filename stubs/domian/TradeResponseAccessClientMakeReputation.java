// Stand-in for the app's private protocol library (domian.*): response packet, reply to a vote. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientMakeReputation extends BaseData {
    public static final int CMD_ID = 0x2010;
    public int result;

    public TradeResponseAccessClientMakeReputation() {
        CmdID = CMD_ID;
    }
}
