// Stand-in for the app's private protocol library (domian.*): a phone number that belongs to a user.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class AddressPhoneInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long phone;
    public long uid;
    public int nickNameLen;
    public byte[] nickName = new byte[0];
}
