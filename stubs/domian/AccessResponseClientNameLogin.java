// Stand-in for the app's private protocol library (domian.*): response packet, reply to a name or token login (5 wrong user/password, 6 bad token, 8 banned). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class AccessResponseClientNameLogin extends BaseData {
    public static final int CMD_ID = 0x2001;
    public int result;
    public long uid;
    public byte gender;
    public int nickNameLen;
    public byte[] nickname = new byte[0];
    public long portrait;
    public long birthday;
    public int occupation;
    public int residence;
    public int residence_detailLen;
    public byte[] residence_detail = new byte[0];
    public int signatureLen;
    public byte[] signature = new byte[0];
    public int sincerity_value;
    public long interest;
    public int loginTokenLen;
    public byte[] loginToken = new byte[0];
    public int thirdPartyPasswordLen;
    public byte[] thirdPartyPassword = new byte[0];
    public int gold_youwo;
    public int gold_validate;
    public int showLoginTips;
    public int loginTipsLen;
    public byte[] loginTips = new byte[0];
    public int order_apply_fnum;
    public int integrity_level;
    public long[] dueOrderList;

    public AccessResponseClientNameLogin() {
        CmdID = CMD_ID;
    }
}
