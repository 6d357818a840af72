// Stand-in for the app's private protocol library (domian.*): request packet, register a phone number with its verification code and MD5 password.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRegisterReq extends BaseData {
    public static final int CMD_ID = 0x1002;
    public long phone;
    public int vcCode;
    public int userLen;
    public byte[] user;
    public int passwordLen;
    public byte[] password;
    public long promoCode;
    public int channel;

    public ClientRegisterReq() {
        CmdID = CMD_ID;
    }

    public static ClientRegisterReq getPck(long phone, int vcCode, int userLen, byte[] user, int passwordLen, byte[] password, long promoCode, int channel) {
        ClientRegisterReq p = new ClientRegisterReq();
        p.phone = phone;
        p.vcCode = vcCode;
        p.userLen = userLen;
        p.user = user;
        p.passwordLen = passwordLen;
        p.password = password;
        p.promoCode = promoCode;
        p.channel = channel;
        return p;
    }
}
