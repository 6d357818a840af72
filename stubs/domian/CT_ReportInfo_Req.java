// Stand-in for the app's private protocol library (domian.*): request packet, report a user (optionally about an order).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class CT_ReportInfo_Req extends BaseData {
    public static final int CMD_ID = 0x102A;
    public long reporterUid;
    public long objectUid;
    public long orderId;
    public int descLen;
    public byte[] desc;

    public CT_ReportInfo_Req() {
        CmdID = CMD_ID;
    }

    public static CT_ReportInfo_Req getPck(long reporterUid, long objectUid, long orderId, int descLen, byte[] desc) {
        CT_ReportInfo_Req p = new CT_ReportInfo_Req();
        p.reporterUid = reporterUid;
        p.objectUid = objectUid;
        p.orderId = orderId;
        p.descLen = descLen;
        p.desc = desc;
        return p;
    }
}
