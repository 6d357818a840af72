// Stand-in for the app's private protocol library (domian.*): request packet, users near a position (degrees x 1e6), 0 = any gender.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientPlayersNearbyReq extends BaseData {
    public static final int CMD_ID = 0x100C;
    public long longitude;
    public long latitude;
    public int gender;
    public int versionType;

    public ClientPlayersNearbyReq() {
        CmdID = CMD_ID;
    }

    public static ClientPlayersNearbyReq getPck(long longitude, long latitude, int gender, int versionType) {
        ClientPlayersNearbyReq p = new ClientPlayersNearbyReq();
        p.longitude = longitude;
        p.latitude = latitude;
        p.gender = gender;
        p.versionType = versionType;
        return p;
    }
}
