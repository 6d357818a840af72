// Stand-in for the app's private protocol library (domian.*): request packet, confirm (start service) or cancel the picked applicant.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientConfirmOrCancelOrderReq extends BaseData {
    public static final int CMD_ID = 0x1018;
    public long orderid;
    public byte confirmOrCancel;

    public ClientConfirmOrCancelOrderReq() {
        CmdID = CMD_ID;
    }

    public static ClientConfirmOrCancelOrderReq getPck(long orderid, byte confirmOrCancel) {
        ClientConfirmOrCancelOrderReq p = new ClientConfirmOrCancelOrderReq();
        p.orderid = orderid;
        p.confirmOrCancel = confirmOrCancel;
        return p;
    }
}
