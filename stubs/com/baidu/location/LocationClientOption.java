// Replacement for the Baidu location SDK (a device and a server, not served here): the options
// of a LocationClient. Only the coordinate type, the GPS switch and the scan span change what it
// does here; the others ask for what needs Baidu's server.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private String coorType = "gcj02";
    private boolean openGps;
    private int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    /** gcj02, bd09 or bd09ll; an unknown name falls back to gcj02. */
    public void setCoorType(String coorType) {
        this.coorType = "bd09".equals(coorType) || "bd09ll".equals(coorType) ? coorType : "gcj02";
    }

    public String getCoorType() {
        return coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setIsNeedAltitude(boolean needAltitude) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    /** Milliseconds between fixes while started; 0 locates once a start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenAutoNotifyMode() {
    }
}
