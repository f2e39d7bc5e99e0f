// Stand-in for the Baidu location SDK's BDLocation: a fix with its city (the LocationClient stand-in makes none).
package com.baidu.location;

public class BDLocation {

    private String city;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
