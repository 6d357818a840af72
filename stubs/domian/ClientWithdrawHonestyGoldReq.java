// Stand-in for the app's private protocol library (domian.*): request packet, withdraw cash (fen) to an outside account.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientWithdrawHonestyGoldReq extends BaseData {
    public static final int CMD_ID = 0x1024;
    public long uid;
    public int amount;
    public int currencyType;
    public int accountLen;
    public byte[] account;
    public int accountType;

    public ClientWithdrawHonestyGoldReq() {
        CmdID = CMD_ID;
    }

    public static ClientWithdrawHonestyGoldReq getPck(long uid, int amount, int currencyType, int accountLen, byte[] account, int accountType) {
        ClientWithdrawHonestyGoldReq p = new ClientWithdrawHonestyGoldReq();
        p.uid = uid;
        p.amount = amount;
        p.currencyType = currencyType;
        p.accountLen = accountLen;
        p.account = account;
        p.accountType = accountType;
        return p;
    }
}
