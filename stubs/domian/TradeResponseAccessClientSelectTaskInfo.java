// Stand-in for the app's private protocol library (domian.*): response packet, today's tasks. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectTaskInfo extends BaseData {
    public static final int CMD_ID = 0x2027;
    public int result;
    public int count;
    public TaskMultiInfo[] taskInfoList = new TaskMultiInfo[0];

    public TradeResponseAccessClientSelectTaskInfo() {
        CmdID = CMD_ID;
    }
}
