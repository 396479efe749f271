// Replacement for the Baidu location SDK (a device and a server, not served here): one location
// result, made from a fix of Android's LocationManager. Address fields stay empty, since there
// is no geocoding server here.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerDecryptError = 162;
    public static final int TypeServerError = 167;
    public static final int TypeServerCheckKeyError = 505;

    private final int locType;
    private final String coorType;
    private final Location fix;
    private final String time;

    /** A result of the given type; fix is null for a failure. */
    public BDLocation(int locType, Location fix, String coorType) {
        this.locType = locType;
        this.fix = fix;
        this.coorType = coorType;
        long millis = fix != null ? fix.getTime() : System.currentTimeMillis();
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return fix != null ? fix.getLatitude() : Double.MIN_VALUE;
    }

    public double getLongitude() {
        return fix != null ? fix.getLongitude() : Double.MIN_VALUE;
    }

    public boolean hasAltitude() {
        return fix != null && fix.hasAltitude();
    }

    public double getAltitude() {
        return hasAltitude() ? fix.getAltitude() : Double.MIN_VALUE;
    }

    public boolean hasRadius() {
        return fix != null && fix.hasAccuracy();
    }

    public float getRadius() {
        return hasRadius() ? fix.getAccuracy() : 0f;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * Always false in this stub, even where Baidu's SDK would return an address because the client
     * asked for one.
     */
    public boolean hasAddr() {
        return false;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getTown() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getBuildingID() {
        return null;
    }

    public String getBuildingName() {
        return null;
    }

    public String getFloor() {
        return null;
    }
}
