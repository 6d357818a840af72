// Stand-in for the app's private protocol library (domian.*): request packet, create a recharge pay order (it stays unpaid).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientGeneratePayOrderReq extends BaseData {
    public static final int CMD_ID = 0x1026;
    public int price;
    public int quantity;
    public int itemType;
    public int itemNameLen;
    public byte[] itemName;
    public int channelId;
    public int payWay;
    public int paymentType;
    public int appVersionLen;
    public byte[] appVersion;

    public ClientGeneratePayOrderReq() {
        CmdID = CMD_ID;
    }

    public static ClientGeneratePayOrderReq getPck(int price, int quantity, int itemType, int itemNameLen, byte[] itemName, int channelId, int payWay, int paymentType, int appVersionLen, byte[] appVersion) {
        ClientGeneratePayOrderReq p = new ClientGeneratePayOrderReq();
        p.price = price;
        p.quantity = quantity;
        p.itemType = itemType;
        p.itemNameLen = itemNameLen;
        p.itemName = itemName;
        p.channelId = channelId;
        p.payWay = payWay;
        p.paymentType = paymentType;
        p.appVersionLen = appVersionLen;
        p.appVersion = appVersion;
        return p;
    }
}
