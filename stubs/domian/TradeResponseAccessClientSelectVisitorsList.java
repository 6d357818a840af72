// Stand-in for the app's private protocol library (domian.*): response packet, visitors of a user, latest first (result -1 = failure). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectVisitorsList extends BaseData {
    public static final int CMD_ID = 0x200C;
    public int result;
    public int count;
    public long[] visitors = new long[0];

    public TradeResponseAccessClientSelectVisitorsList() {
        CmdID = CMD_ID;
    }
}
