// Stand-in for the app's private protocol library (domian.*): request packet, edit the logged-in user's profile.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientRequestAccessTradeCompileUserInfo extends BaseData {
    public static final int CMD_ID = 0x1010;
    public long portrait;
    public int nickNameLen;
    public byte[] nickName;
    public int gender;
    public int residention;
    public long birthday;
    public int constellation;
    public long interest;
    public int height;
    public int school;
    public int loveStatus;
    public long loveStartTime;
    public int signatureLen;
    public byte[] signature;
    public int residentionDetailLen;
    public byte[] residentionDetail;
    public int inSchoolYear;
    public int colleageNameLen;
    public byte[] colleageName;
    public int professionLen;
    public byte[] profession;
    public int occupationNameLen;
    public byte[] occupationName;
    public int occupation;

    public ClientRequestAccessTradeCompileUserInfo() {
        CmdID = CMD_ID;
    }

    public static ClientRequestAccessTradeCompileUserInfo getPck(long portrait, int nickNameLen, byte[] nickName, int gender, int residention, long birthday, int constellation, long interest, int height, int school, int loveStatus, long loveStartTime, int signatureLen, byte[] signature, int residentionDetailLen, byte[] residentionDetail, int inSchoolYear, int colleageNameLen, byte[] colleageName, int professionLen, byte[] profession, int occupationNameLen, byte[] occupationName, int occupation) {
        ClientRequestAccessTradeCompileUserInfo p = new ClientRequestAccessTradeCompileUserInfo();
        p.portrait = portrait;
        p.nickNameLen = nickNameLen;
        p.nickName = nickName;
        p.gender = gender;
        p.residention = residention;
        p.birthday = birthday;
        p.constellation = constellation;
        p.interest = interest;
        p.height = height;
        p.school = school;
        p.loveStatus = loveStatus;
        p.loveStartTime = loveStartTime;
        p.signatureLen = signatureLen;
        p.signature = signature;
        p.residentionDetailLen = residentionDetailLen;
        p.residentionDetail = residentionDetail;
        p.inSchoolYear = inSchoolYear;
        p.colleageNameLen = colleageNameLen;
        p.colleageName = colleageName;
        p.professionLen = professionLen;
        p.profession = profession;
        p.occupationNameLen = occupationNameLen;
        p.occupationName = occupationName;
        p.occupation = occupation;
        return p;
    }
}
