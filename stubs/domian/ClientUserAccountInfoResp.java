// Stand-in for the app's private protocol library (domian.*): response packet, account summary of one user. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientUserAccountInfoResp extends BaseData {
    public static final int CMD_ID = 0x2007;
    public int result;
    public long uid;
    public long birthday;
    public byte gender;
    public int nickNameLen;
    public byte[] nickName = new byte[0];
    public long portrait;

    public ClientUserAccountInfoResp() {
        CmdID = CMD_ID;
    }
}
