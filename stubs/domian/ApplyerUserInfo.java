// Stand-in for the app's private protocol library (domian.*): an applicant's card.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class ApplyerUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;
    public int nickNameLen;
    public byte[] nickName = new byte[0];
    public byte gender;
    public long birthday;
    public long dimension;
    public long longitude;
    public int integrity_level;
    public int isFriend;
    public int orderApplyFiniCount;
    public int sincerityValue;
}
