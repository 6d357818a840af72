// Stand-in for the app's private protocol library (domian.*): request packet, log in with a login token issued earlier.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTokenLogin extends BaseData {
    public static final int CMD_ID = 0x1004;
    public int loginTokenLen;
    public byte[] loginToken;

    public ClientRequestAccessTokenLogin() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTokenLogin getPck(int loginTokenLen, byte[] loginToken) {
        ClientRequestAccessTokenLogin p = new ClientRequestAccessTokenLogin();
        p.loginTokenLen = loginTokenLen;
        p.loginToken = loginToken;
        return p;
    }
}
