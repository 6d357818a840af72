// Stand-in for the app's private protocol library (domian.*): response packet, reply to a report. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TC_ReportInfo_Resp extends BaseData {
    public static final int CMD_ID = 0x2029;
    public int result;

    public TC_ReportInfo_Resp() {
        CmdID = CMD_ID;
    }
}
