// Stand-in for the app's server (not part of this project): a JDK HttpServer on 127.0.0.1 that answers
// every request the app sends through the JVM's http proxy settings. It answers <api> (the path after
// /server, or the whole path) with stubs/server/data/<api>.json, else {"state":0}; an image GET gets a
// small placeholder PNG. It keeps and prints each request.
package com.lorlano.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** One request as the app sent it. */
    public static class Request {
        public final String method, api, query, body;

        Request(String method, String api, String query, String body) {
            this.method = method;
            this.api = api;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + api + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static HttpServer server;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final java.util.Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private static File dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));

    /** Starts the server once on a free port and points the JVM's http proxy at it; returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public static List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The last request sent to api, or null. */
    public static Request last(String api) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).api.equals(api)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Makes api answer json instead of its data file, until clear(). */
    public static void answer(String api, String json) {
        answers.put(api, json);
    }

    public static void clear() {
        requests.clear();
        answers.clear();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String api = path.startsWith("/server/") ? path.substring("/server".length()) : path;
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), api, uri.getRawQuery(), body);
        requests.add(request);
        System.out.println("[server] " + request);

        byte[] reply;
        String type;
        if (api.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) {
            reply = placeholderPng();
            type = "image/png";
        } else if (answers.containsKey(api)) {
            reply = answers.get(api).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            File file = new File(dataDir, api.replaceAll("^/+", "") + ".json");
            reply = file.isFile() ? Files.readAllBytes(file.toPath()) : "{\"state\":0}".getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 16x16 solid grey PNG. */
    private static byte[] placeholderPng() throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size * 3; x++) {
                raw[y * (1 + size * 3) + 1 + x] = (byte) 0xB0;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        int len = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String name, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        out.write(nameBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(nameBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
