// Stand-in for the app's private protocol library (domian.*): an order summary (older list).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class OrderCombineInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int status;
    public int pictureNum;
    public long[] pictureidList;
    public long createrUid;
    public int applyNum;
    public int discussNum;
    public byte[] particulars = new byte[0];
    public long createTime;
    public int moneyType;
    public int moneyNum;
    public byte createrGender;

    public byte[] get_particulars() {
        return particulars;
    }

    public long get_createTime() {
        return createTime;
    }

    public int get_moneyType() {
        return moneyType;
    }

    public int get_moneyNum() {
        return moneyNum;
    }

    public byte get_createrGender() {
        return createrGender;
    }
}
