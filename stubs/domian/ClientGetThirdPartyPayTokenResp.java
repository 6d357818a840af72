// Stand-in for the app's private protocol library (domian.*): response packet, third-party payment token (no payment provider here: always refused). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientGetThirdPartyPayTokenResp extends BaseData {
    public static final int CMD_ID = 0x2026;
    public int result;
    public int tokenValueLen;
    public byte[] tokenValue = new byte[0];

    public ClientGetThirdPartyPayTokenResp() {
        CmdID = CMD_ID;
    }
}
