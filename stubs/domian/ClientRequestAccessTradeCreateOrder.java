// Stand-in for the app's private protocol library (domian.*): request packet, publish an order; the reward and the broadcast fee are taken from the wallet.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeCreateOrder extends BaseData {
    public static final int CMD_ID = 0x1014;
    public int type;
    public int posInfoLen;
    public byte[] posInfo;
    public int moneyType;
    public int moneyNum;
    public int gender;
    public GISInfo gisInfo;
    public int particularsLen;
    public byte[] particulars;
    public int pictureNum;
    public long[] pictureidList;
    public int audioNum;
    public AudioInfo[] audioInfo;
    public int versionType;

    public ClientRequestAccessTradeCreateOrder() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeCreateOrder getPck(int type, int posInfoLen, byte[] posInfo, int moneyType, int moneyNum, int gender, GISInfo gisInfo, int particularsLen, byte[] particulars, int pictureNum, long[] pictureidList, int audioNum, AudioInfo[] audioInfo, int versionType) {
        ClientRequestAccessTradeCreateOrder p = new ClientRequestAccessTradeCreateOrder();
        p.type = type;
        p.posInfoLen = posInfoLen;
        p.posInfo = posInfo;
        p.moneyType = moneyType;
        p.moneyNum = moneyNum;
        p.gender = gender;
        p.gisInfo = gisInfo;
        p.particularsLen = particularsLen;
        p.particulars = particulars;
        p.pictureNum = pictureNum;
        p.pictureidList = pictureidList;
        p.audioNum = audioNum;
        p.audioInfo = audioInfo;
        p.versionType = versionType;
        return p;
    }
}
