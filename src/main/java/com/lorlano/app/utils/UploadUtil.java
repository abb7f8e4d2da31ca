/*
 * Writes a multipart/form-data body by hand: one part per map entry, each file streamed from disk,
 * then the closing boundary. It reads the reply body as UTF-8. The two public methods differ only
 * in which of the key or the file's name fills the field name and the file name.
 */
package com.lorlano.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Multipart file upload to the app's server. Blocking: callers run it on their own thread and get
 * the reply body back, or null when the upload fails.
 */
public class UploadUtil {

    private static final String LINE_END = "\r\n";

    // Each map key is the file name sent; every file goes in the form field "files".
    public static String postFile(String url, Map<String, File> files) {
        return post(url, files, true);
    }

    // Each map key is the form field name; the file name sent is the file's own.
    public static String postProuctFile(String url, Map<String, File> files) {
        return post(url, files, false);
    }

    private static String post(String url, Map<String, File> files, boolean keyIsFileName) {
        // A random UUID boundary is unlikely to appear inside the file bytes it separates.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // With keyIsFileName and the entry "a.jpg" -> file, the head reads name="files";
                // filename="a.jpg". Otherwise the key is the field name and the file's own name is
                // sent.
                String field = keyIsFileName ? "files" : entry.getKey();
                String fileName = keyIsFileName ? entry.getKey() : entry.getValue().getName();
                String head = "--" + boundary + LINE_END
                        + "Content-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"" + LINE_END
                        + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
                out.write(head.getBytes("UTF-8"));
                InputStream in = new FileInputStream(entry.getValue());
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                // The CRLF ends the part's data before the next boundary line.
                out.write(LINE_END.getBytes("UTF-8"));
            }
            // The final boundary carries a trailing "--" to mark the end of the body.
            out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // Only 200 counts as success; any other code, 201 included, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.log("upload failed: " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including early returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
