// Stand-in for the app's private protocol library (domian.*): one comment on an order (discussTime in seconds).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class DiscussDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long discussId;
    public long fromUid;
    public int nickNameLen;
    public byte[] nickName = new byte[0];
    public int discussContentLen;
    public byte[] discussContent = new byte[0];
    public long discussTime;
    public int integrityLevel;
    public int gender;
}
