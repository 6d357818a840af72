// Stand-in for the app's private protocol library (domian.*): response packet, applicant cards of the known users asked for. result 0 = success.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class TradeResponseAccessClientSelectApplyerUserInfoList extends BaseData {
    public static final int CMD_ID = 0x200A;
    public int result;
    public int count;
    public ApplyerUserInfo[] applyerUserInfoList = new ApplyerUserInfo[0];

    public TradeResponseAccessClientSelectApplyerUserInfoList() {
        CmdID = CMD_ID;
    }
}
