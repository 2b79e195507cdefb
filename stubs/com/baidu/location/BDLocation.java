// Stand-in for the Baidu location SDK's BDLocation: one fix, made from an android.location.Location
// (the stand-in has no address or place lookup: getAddrStr, getLocationDescribe and getPoiList give null).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final String coorType;

    BDLocation(Location location, String coorType) {
        this.location = location;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return location.getAccuracy();
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    /**
     * Only TypeGpsLocation or TypeNetWorkLocation comes back here, while the SDK also returns the
     * offline and error types.
     */
    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    /** km/h, as the SDK gives it. */
    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? -1 : location.getExtras().getInt("satellites", -1);
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getAddrStr() {
        return null;
    }

    /** The mobile operator; 0: unknown. */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }

    /**
     * This names the coordinate type that was asked for, but the coordinates stay as the device
     * gave them, unlike the SDK, which converts them to that type.
     */
    public String getCoorType() {
        return coorType;
    }
}
