// Stand-in for the app's private protocol library (domian.*): request packet, vote for a user (once a day per voter).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeMakeReputation extends BaseData {
    public static final int CMD_ID = 0x1011;
    public long uid;

    public ClientRequestAccessTradeMakeReputation() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeMakeReputation getPck(long uid) {
        ClientRequestAccessTradeMakeReputation p = new ClientRequestAccessTradeMakeReputation();
        p.uid = uid;
        return p;
    }
}
