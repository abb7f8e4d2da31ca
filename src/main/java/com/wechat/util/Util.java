/*
 * Reads a whole response into memory over HttpURLConnection, copying the stream in 4096-byte
 * chunks into a growing buffer. The connection is disconnected in finally on every path, including
 * the early return and the exception.
 */
package com.wechat.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper from the WeChat Pay demo: a blocking GET returning the body bytes, or null on failure.
 */
public class Util {

    public static byte[] httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 15 seconds, so a stalled server ends in a timeout exception, and so
            // in null, rather than blocking forever.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 gives null, even other 2xx codes, and the body is not
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream; each pass writes only the len bytes just read,
            // because the rest of buffer may still hold older data.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
