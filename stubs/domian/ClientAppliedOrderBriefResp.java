// Stand-in for the app's private protocol library (domian.*): applied-orders brief reply type (kept as a cache value type by old commands).
// Packets travel through socket.NetEngine to the in-process stand-in server socket.server.TradeServer.
package domian;

import procotol.BaseData;

public class ClientAppliedOrderBriefResp extends BaseData {
}
