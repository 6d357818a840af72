// Stand-in for the app's private protocol library (domian.*): request packet, claim the award of a finished task.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeGetTaskAward extends BaseData {
    public static final int CMD_ID = 0x1029;
    public int taskType;

    public ClientRequestAccessTradeGetTaskAward() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeGetTaskAward getPck(int taskType) {
        ClientRequestAccessTradeGetTaskAward p = new ClientRequestAccessTradeGetTaskAward();
        p.taskType = taskType;
        return p;
    }
}
