// Stand-in for the app's private protocol library (domian.*): request packet, which of the first count phone numbers belong to users.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientAddressPhoneQueryReq extends BaseData {
    public static final int CMD_ID = 0x1012;
    public int count;
    public long[] phones;

    public ClientAddressPhoneQueryReq() {
        CmdID = CMD_ID;
    }

    public static ClientAddressPhoneQueryReq getPck(int count, long[] phones) {
        ClientAddressPhoneQueryReq p = new ClientAddressPhoneQueryReq();
        p.count = count;
        p.phones = phones;
        return p;
    }
}
