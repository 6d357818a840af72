// Stand-in for the app's private protocol library (domian.*): response packet, reply to a mall payment (6 too few diamonds, 7 too little cash). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientMakeDealResponse extends BaseData {
    public static final int CMD_ID = 0x2024;
    public int result;

    public ClientMakeDealResponse() {
        CmdID = CMD_ID;
    }
}
