// Stand-in for the app's private protocol library (domian.*): a daily task: definition and progress.
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import java.io.Serializable;

public class TaskMultiInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public TaskDynaInfo taskDynaInfo = new TaskDynaInfo();
    public TaskStaticInfo taskStaticInfo = new TaskStaticInfo();
}
