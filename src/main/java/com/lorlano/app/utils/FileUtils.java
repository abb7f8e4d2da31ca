/*
 * Writes a string to one file under the app's files directory, falling back to the JVM temp
 * directory when RuntimeInfo.context is null. Any existing file of that name is replaced. IO
 * errors are printed and reported as false, and the stream is closed in every case.
 */
package com.lorlano.app.utils;

import com.lorlano.app.RuntimeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /** Writes content (UTF-8) to the file name in the app's files dir; false on failure. */
    public static boolean saveToFile(String content, String name) {
        File dir = RuntimeInfo.context != null ? RuntimeInfo.context.getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        // mkdirs does nothing when the directory already exists. Its result is not checked, so a
        // directory that cannot be made surfaces as the open failing.
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
