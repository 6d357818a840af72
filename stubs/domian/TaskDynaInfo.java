// Stand-in for the app's private protocol library (domian.*): a task's progress today (status 1 = award claimed).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class TaskDynaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int tasktype;
    public int accomplish;
    public int status;
}
