// Stand-in for the app's private protocol library (domian.*): request packet, token for a third-party payment SDK (1 = WeChat, else Alipay).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientGetThirdPartyPayTokenReq extends BaseData {
    public static final int CMD_ID = 0x1027;
    public int which;

    public ClientGetThirdPartyPayTokenReq() {
        CmdID = CMD_ID;
    }

    public static ClientGetThirdPartyPayTokenReq getPck(int which) {
        ClientGetThirdPartyPayTokenReq p = new ClientGetThirdPartyPayTokenReq();
        p.which = which;
        return p;
    }
}
