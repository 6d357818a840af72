// Stand-in for the app's private protocol library (domian.*): an order's basic info (older list).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class OrderBasicInfoToClient implements Serializable {
    private static final long serialVersionUID = 1L;
    public long orderid;
    public long createrUid;
    public int applyStata;
    public int discussNum;
    public int gratuity;
    public int overTime;
    public int payType;
    public int posID;
    public int tryMoney;
    public int type;
    public GISInfo gISInfo;
    public byte[] posInfo = new byte[0];
    public byte[] topic = new byte[0];
    public byte status;
}
