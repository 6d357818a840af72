// Stand-in for the app's private protocol library (domian.*): request packet, record a chat group and its members.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientJoinGroupReq extends BaseData {
    public static final int CMD_ID = 0x1022;
    public long groupId;
    public long ownerUid;
    public int groupNameLen;
    public byte[] groupName;
    public int memberCount;
    public long[] memberUids;

    public ClientJoinGroupReq() {
        CmdID = CMD_ID;
    }

    public static ClientJoinGroupReq getPck(long groupId, long ownerUid, int groupNameLen, byte[] groupName, int memberCount, long[] memberUids) {
        ClientJoinGroupReq p = new ClientJoinGroupReq();
        p.groupId = groupId;
        p.ownerUid = ownerUid;
        p.groupNameLen = groupNameLen;
        p.groupName = groupName;
        p.memberCount = memberCount;
        p.memberUids = memberUids;
        return p;
    }
}
