// Stand-in for the app's private protocol library (domian.*): request packet, report the user's position (no reply).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientNotifyTradeUserGisInfo extends BaseData {
    public static final int CMD_ID = 0x1006;
    public GISInfo gisInfo;
    public int versionType;

    public ClientNotifyTradeUserGisInfo() {
        CmdID = CMD_ID;
    }

    public static ClientNotifyTradeUserGisInfo getPck(GISInfo gisInfo, int versionType) {
        ClientNotifyTradeUserGisInfo p = new ClientNotifyTradeUserGisInfo();
        p.gisInfo = gisInfo;
        p.versionType = versionType;
        return p;
    }
}
