// Stand-in for the Baidu location SDK options (com.baidu.location.LocationClientOption): kept but
// without effect, since the stand-in location comes from a setting (see LocationClient).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private String addrType;
    private LocationMode mode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public void setLocationMode(LocationMode mode) { this.mode = mode; }
}
