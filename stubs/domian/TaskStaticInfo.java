// Stand-in for the app's private protocol library (domian.*): a task's definition (award type: Macro.TASK_AWARD_TYPE_*).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class TaskStaticInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int tasktype;
    public int taskNameLen;
    public byte[] taskName = new byte[0];
    public int taskAwardAmount;
    public int taskAwardType;
    public int taskCondition;
}
