// Stand-in for the app's private protocol library (domian.*): request packet, set a new MD5 password for a phone number.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientModifyPasswordReq extends BaseData {
    public static final int CMD_ID = 0x1005;
    public long phone;
    public int passwordLen;
    public byte[] password;

    public ClientModifyPasswordReq() {
        CmdID = CMD_ID;
    }

    public static ClientModifyPasswordReq getPck(long phone, int passwordLen, byte[] password) {
        ClientModifyPasswordReq p = new ClientModifyPasswordReq();
        p.phone = phone;
        p.passwordLen = passwordLen;
        p.password = password;
        return p;
    }
}
