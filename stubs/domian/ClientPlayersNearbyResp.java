// Stand-in for the app's private protocol library (domian.*): response packet, users with a known position, nearest first. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientPlayersNearbyResp extends BaseData {
    public static final int CMD_ID = 0x200B;
    public int result;
    public int playersNearbyCount;
    public PlayersNearbyInfo[] playersNearbyInfo = new PlayersNearbyInfo[0];

    public ClientPlayersNearbyResp() {
        CmdID = CMD_ID;
    }
}
