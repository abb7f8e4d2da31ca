/*
 * Converts one point with a fixed formula: shift the point, convert it to a radius and an angle
 * with small sine and cosine corrections, then convert back.
 */
package com.lorlano.app.utils;

/**
 * Map coordinate conversion: Baidu BD-09 to GCJ-02 (AMap and the Gaode navigation app).
 */
public class GPSUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    // Returns {latitude, longitude} in GCJ-02.
    public static double[] bd09_To_Gcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // The sine of theta gives the y part, latitude, and the cosine the x part, longitude,
        // matching the {lat, lon} order.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
