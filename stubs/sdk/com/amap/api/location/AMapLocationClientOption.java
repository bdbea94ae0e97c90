// Stand-in for the AMap location SDK (not the vendor's code): settings of a location client.
package com.amap.api.location;

/**
 * Location settings. This stand-in takes every fix from the same properties, so the mode does not
 * change what is answered.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
