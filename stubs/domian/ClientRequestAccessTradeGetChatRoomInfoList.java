// Stand-in for the app's private protocol library (domian.*): request packet, the chat rooms/groups a user belongs to.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeGetChatRoomInfoList extends BaseData {
    public static final int CMD_ID = 0x1021;
    public long uid;

    public ClientRequestAccessTradeGetChatRoomInfoList() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeGetChatRoomInfoList getPck(long uid) {
        ClientRequestAccessTradeGetChatRoomInfoList p = new ClientRequestAccessTradeGetChatRoomInfoList();
        p.uid = uid;
        return p;
    }
}
