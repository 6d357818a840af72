// Stand-in for the app's private protocol library (domian.*): request packet, log in with user name (phone) and MD5 password.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessNameLogin extends BaseData {
    public static final int CMD_ID = 0x1003;
    public int userLen;
    public byte[] user;
    public int passwordLen;
    public byte[] password;

    public ClientRequestAccessNameLogin() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessNameLogin getPck(int userLen, byte[] user, int passwordLen, byte[] password) {
        ClientRequestAccessNameLogin p = new ClientRequestAccessNameLogin();
        p.userLen = userLen;
        p.user = user;
        p.passwordLen = passwordLen;
        p.password = password;
        return p;
    }
}
