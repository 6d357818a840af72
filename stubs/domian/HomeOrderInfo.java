// Stand-in for the app's private protocol library (domian.*): one order of the home list as seen by the asking user (applyStata 0 none, 1 applied, 2 own order).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class HomeOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long orderid;
    public int type;
    public long createrUid;
    public int createrNicknameLen;
    public byte[] createrNickname = new byte[0];
    public byte createrGender;
    public long createrBirth;
    public int createrIntegrity_level;
    public int gender;
    public int particularsLen;
    public byte[] particulars = new byte[0];
    public long createTime;
    public int audioNum;
    public AudioInfo[] audioInfo;
    public int pictureNum;
    public long[] pictureidList;
    public int posInfoLen;
    public byte[] posInfo = new byte[0];
    public long latitude;
    public long longitude;
    public int moneyType;
    public int moneyNum;
    public int status;
    public int applyStata;
    public int applyNum;
    public int discussNum;

    public byte get_createrGender() {
        return createrGender;
    }
}
