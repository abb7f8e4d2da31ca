/*
 * A foreground service that, on each start command, requests one high-accuracy AMap location fix
 * and keeps the resulting city name in a static field that getLocationCity exposes. onCreate posts
 * the ongoing notification, creating a channel on Android 8 and later. onStartCommand builds or
 * reuses the client, applies the options and starts locating. When a result arrives, the listener
 * stores the city, then stops and destroys the client, so the next start command builds a fresh
 * client. A static helper also reports whether the current time is between 5:00 and 23:00.
 */
package com.lorlano.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.lorlano.app.Consts;
import com.lorlano.app.R;

import java.util.Timer;

public class LocationGetService extends Service {


    public final String TAG="wj";
    /**
     * Hands a binder holder the enclosing service instance, so it can call the service directly.
     */
    public class LocationBinder extends Binder {
        public LocationGetService getService() {
            return LocationGetService.this;
        }
    }
    //声明mlocationClient对象
    private AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();


    /**
     * A non-null result stores its city, and a null result is only logged. In both cases the
     * client is then stopped and destroyed, so each start command handles a single result.
     */
    AMapLocationListener locationListener= new AMapLocationListener() {
        @Override
        public void onLocationChanged( AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                String address = loc.getAddress();
                String country = loc.getCountry();
                String province = loc.getProvince();
                String city = loc.getCity();
                String district = loc.getDistrict();
                String street = loc.getStreet();
                String streetNum = loc.getStreetNum();
                String cityCode = loc.getCityCode();
                String adCode = loc.getAdCode();
                StringBuffer sb = new StringBuffer();
                //国家信息
                sb.append(country);
                //省信息
                sb.append(province);
                //城市信息
                sb.append(city);
                //省信息
                sb.append(province);
                //城区信息
                sb.append(district);
                //街道信息
                sb.append(street);
                //街道门牌号信息
                sb.append(streetNum);

                Log.i("way", "onLocationChanged: " + loc.getCity());
                // The field is static, so the value outlives this service instance, and
                // getLocationCity can read it without binding.
                locationCity=loc.getCity();
            } else {
                Log.i("wj", "定位失败");
            }

           locationClient.stopLocation();

            // This nulls both the client and the option, so initLocation and initLocationOption
            // rebuild them on the next onStartCommand.
            destroyLocation();
        }
    };
    /**
     * Placeholder returned until the first successful callback; it is shared process-wide.
     */
    static String  locationCity="正在定位中，请稍等！";
    @Override
    public IBinder onBind(Intent intent) {
        LocationBinder locationBinder  = new LocationBinder();
        return null;
    }

    private Timer mTimer;


    @Override
    public void onCreate() {

        Intent task = new Intent();
        task.setAction(Consts.ACTION_UPDATEUI);
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher);
        // From Android 8 a foreground service's notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("location", "定位", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("location");
        }
        Notification notification = builder.build();
        // The ongoing and no-clear flags stop the user from swiping the notification away while
        // the service runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        startForeground(1, notification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must run before startLocation: onCreate creates no client, and an earlier callback may
        // have destroyed the previous one.
        initLocation();
        locationClient.startLocation();
        // START_STICKY asks the system to recreate the service after it is killed, which triggers
        // another location request.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The client may already be null here, because the listener destroys it after delivering
        // its result.
        if (locationClient != null) {
            locationClient.stopLocation();
            destroyLocation();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    private void initLocation() {
        // An existing client is reused, for example when a second start command arrives before the
        // first result.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        initLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    private void initLocationOption() {
        // The option is null after destroyLocation has run, so it is recreated here before its
        // settings are applied.
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精度定位模式
        locationOption.setLocationCacheEnable(false); //关闭地址缓存
        locationOption.setGpsFirst(false); //不优先返回GPS定位结果
        //设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setOnceLocationLatest(false);
        //定位协议使用HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
    }

    private void destroyLocation() {
        // The guard makes repeated calls harmless: the second call finds the client already null
        // and does nothing.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * A null previous point counts as moved. Otherwise the straight-line distance in metres must
     * be strictly above 2, so 2.0 m returns false and 2.1 m returns true.
     */
    private boolean isDistanceMoreThanTwoMetres(LatLng last, LatLng news) {
        if (last == null) return true;
        if (AMapUtils.calculateLineDistance(last, news) > 2) {
            return true;
        }
        return false;
    }//isDistanceMoreThanTwoMetres

    /**
     * 判断当前时间是否在当天5:00到23:00之间
     */
    public static boolean isCurrentInTimeScope() {
        // Both bounds start as copies of the current moment on today's date, and only their hour
        // and minute are overwritten.
        int beginHour=5;
        int beginMin=0;
        int endHour=23;
        int endMin=0;
        long currentTime = System.currentTimeMillis();
        Time now = new Time();
        now.set(currentTime);
        Time startTime = new Time();
        startTime.set(currentTime);
        //开始设定在当天
        startTime.hour = beginHour;
        startTime.minute = beginMin;
        Time endTime = new Time();
        endTime.set(currentTime);
        //结束时间设定在当天
        endTime.hour = endHour;
        endTime.minute = endMin;
        // This branch handles a window that crosses midnight, where the start is not before the
        // end. With the fixed 5:00 and 23:00 it is not taken.
        if (!startTime.before(endTime)) {
            // The start moves back one day, so the window runs from yesterday's start to today's
            // end. The check that follows also accepts any time at or after today's start.
            startTime.set(startTime.toMillis(true) - 24*3600*1000);
            boolean result = !now.before(startTime) && !now.after(endTime);// 当前时间是否在开始时间和结束时间之间，前闭后闭
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + 24*3600*1000);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
            Log.i("way", "是否在时间间隔中" + result);
            return result;
        } else {
            // Both ends are inclusive. For example, 22:59 and 5:00 return true, while 4:59 and
            // 23:30 return false.
            boolean result = !now.before(startTime) && !now.after(endTime); // 当前时间是否在开始时间和结束时间之间，前闭后闭
            Log.i("way", "是否在时间间隔中" + result);
            return result;
        }
    }

    /**
     * Returns the last city the listener stored, or the placeholder if no fix has arrived yet.
     */
    public static String getLocationCity(){
        return locationCity;
    }


}//this is end
