// Stand-in for the app's private protocol library (domian.*): response packet, reply to creating a pay order (the order stays unpaid). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientGeneratePayOrderResp extends BaseData {
    public static final int CMD_ID = 0x2025;
    public int result;
    public int orderNoLen;
    public byte[] orderNo = new byte[0];

    public ClientGeneratePayOrderResp() {
        CmdID = CMD_ID;
    }
}
