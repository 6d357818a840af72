// Stand-in for the app's private protocol library (domian.*): response packet, chat rooms/groups of a user. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientGetChatRoomInfoList extends BaseData {
    public static final int CMD_ID = 0x2020;
    public int result;
    public int count;
    public ChatRoomInfo[] chatRoomInfoList = new ChatRoomInfo[0];

    public TradeResponseAccessClientGetChatRoomInfoList() {
        CmdID = CMD_ID;
    }
}
