// Stand-in for the app's private protocol library (domian.*): request packet, exchange cash (fen) for diamonds or game currency.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientExchangeStoneOrCurrencyReq extends BaseData {
    public static final int CMD_ID = 0x1023;
    public long uid;
    public int itemType;
    public int quantity;
    public int youwoCoinCost;

    public ClientExchangeStoneOrCurrencyReq() {
        CmdID = CMD_ID;
    }

    public static ClientExchangeStoneOrCurrencyReq getPck(long uid, int itemType, int quantity, int youwoCoinCost) {
        ClientExchangeStoneOrCurrencyReq p = new ClientExchangeStoneOrCurrencyReq();
        p.uid = uid;
        p.itemType = itemType;
        p.quantity = quantity;
        p.youwoCoinCost = youwoCoinCost;
        return p;
    }
}
