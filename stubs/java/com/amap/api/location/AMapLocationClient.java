// Plain stand-in for AMap's location client (com.amap.api.location): no location service is asked.
// startLocation() delivers one fix on the main thread, made from the settings (system properties)
// location.latitude, location.longitude, location.province, location.city, location.district,
// location.street, location.streetNum, location.address, location.cityCode, location.adCode, with
// defaults in Hangzhou.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Posts a single fix whatever the option's interval or onceLocation say, whereas AMap's client
     * keeps locating at the interval unless onceLocation is set.
     */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(setting("latitude", "30.2741")));
        location.setLongitude(Double.parseDouble(setting("longitude", "120.1551")));
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setLocationQualityReport(new AMapLocationQualityReport(true, 0, 0));
        if (option == null || option.isNeedAddress()) {
            location.setCountry("中国");
            location.setProvince(setting("province", "浙江省"));
            location.setCity(setting("city", "杭州市"));
            location.setDistrict(setting("district", "西湖区"));
            location.setStreet(setting("street", "文三路"));
            location.setStreetNum(setting("streetNum", "90号"));
            location.setCityCode(setting("cityCode", "0571"));
            location.setAdCode(setting("adCode", "330106"));
            location.setPoiName("");
            location.setAddress(setting("address", location.getProvince() + location.getCity()
                    + location.getDistrict() + location.getStreet() + location.getStreetNum()));
        }
        return location;
    }

    private static String setting(String name, String defaultValue) {
        return System.getProperty("location." + name, defaultValue);
    }
}
