// Stand-in for the app's private protocol library (domian.*): request packet, one page of the home order list with filters and sort; fields stay writable for re-sending.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class CT_HomeOrderInfo_Req extends BaseData {
    public static final int CMD_ID = 0x1013;
    public int pag;
    public int validOrder;
    public long longitude;
    public long latitude;
    public int sex;
    public int orderMainType;
    public int moneyType;
    public int moneyNumDown;
    public int moneyNumUp;
    public int ageDown;
    public int ageUp;
    public int timeType;
    public int distanceType;
    public int orderSortType;
    public int reserve;
    public int versionType;

    public CT_HomeOrderInfo_Req() {
        CmdID = CMD_ID;
    }

    public static CT_HomeOrderInfo_Req getPck(int pag, int validOrder, long longitude, long latitude, int sex, int orderMainType, int moneyType, int moneyNumDown, int moneyNumUp, int ageDown, int ageUp, int timeType, int distanceType, int orderSortType, int reserve, int versionType) {
        CT_HomeOrderInfo_Req p = new CT_HomeOrderInfo_Req();
        p.pag = pag;
        p.validOrder = validOrder;
        p.longitude = longitude;
        p.latitude = latitude;
        p.sex = sex;
        p.orderMainType = orderMainType;
        p.moneyType = moneyType;
        p.moneyNumDown = moneyNumDown;
        p.moneyNumUp = moneyNumUp;
        p.ageDown = ageDown;
        p.ageUp = ageUp;
        p.timeType = timeType;
        p.distanceType = distanceType;
        p.orderSortType = orderSortType;
        p.reserve = reserve;
        p.versionType = versionType;
        return p;
    }
}
