/*
 * Each method stands alone: an emptiness check, http/https URL validation, and an MD5 hex digest.
 */
package com.lorlano.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Both null and "" count as empty; " " does not.
        return str == null || str.length() == 0;
    }

    /** True for an http or https URL with a host. */
    public static boolean isUrl(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            URL url = new URL(str);
            String protocol = url.getProtocol();
            // Strings that parse but have no host, such as "http:foo", are rejected, as are other
            // protocols like ftp.
            return ("http".equals(protocol) || "https".equals(protocol)) && !isEmpty(url.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String getMD5Str(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits. The 0xf masks drop sign extension: byte -1
                // gives 15 and 15, so "ff". The result is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so these are not expected in practice.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
