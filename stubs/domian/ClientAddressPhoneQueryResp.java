// Stand-in for the app's private protocol library (domian.*): response packet, the users found for the phone numbers asked for. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientAddressPhoneQueryResp extends BaseData {
    public static final int CMD_ID = 0x2011;
    public int result;
    public int count;
    public AddressPhoneInfo[] addressPhoneInfo = new AddressPhoneInfo[0];

    public ClientAddressPhoneQueryResp() {
        CmdID = CMD_ID;
    }
}
