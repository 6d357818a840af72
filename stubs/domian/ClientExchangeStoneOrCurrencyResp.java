// Stand-in for the app's private protocol library (domian.*): response packet, reply to an exchange (7 too little cash). result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientExchangeStoneOrCurrencyResp extends BaseData {
    public static final int CMD_ID = 0x2022;
    public int result;

    public ClientExchangeStoneOrCurrencyResp() {
        CmdID = CMD_ID;
    }
}
