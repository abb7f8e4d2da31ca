// Stand-in for the app's server (not part of this project): a JDK HttpServer on 127.0.0.1 that answers
// every request the app sends through the JVM's http proxy settings. It answers <api> (the path after
// /server, or the whole path) with stubs/server/data/<api>.json, else {"state":0}; an image GET gets a
// small placeholder PNG. It keeps and prints each request. It keeps the signed-in user's profile (the last
// /user/login answer, else data/user/load.json's): /user/update lays the fields sent over it and answers it,
// as does /user/load of that uid. /upload/files/<kind> answers one image URL per file part received.
// HTTPS requests (the app's API calls, logins and uploads) reach it too: the JVM's https proxy points at a
// CONNECT tunnel into an HttpsServer whose self-signed certificate (made with the JDK's keytool) names those
// hosts and is the only one HttpsURLConnection and the JVM's default trust store (OkHttp's) trust.
package com.lorlano.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class StubServer {

    /** One request as the app sent it. */
    public static class Request {
        public final String method, api, query, body;
        /** Whether it came over TLS. */
        public final boolean secure;

        Request(String method, String api, String query, String body, boolean secure) {
            this.method = method;
            this.api = api;
            this.query = query;
            this.body = body;
            this.secure = secure;
        }

        @Override
        public String toString() {
            return method + " " + api + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** The https hosts the app names. */
    private static final String[] HTTPS_HOSTS = {"sev.petapp.example", "sev.petcare.example", "upload.petfeed.example",
            "api.example", "api.petapp.example", "www.petapp.example", "server.example", "upload.example",
            "upload.petapp.example", "api.petservice.example", "app.example"};

    private static HttpServer server;
    private static int tunnelPort;
    private static SSLContext ssl;
    private static String trustStore;
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private static final java.util.Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private static File dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
    /** The signed-in user's profile, null until first needed; the number of files uploaded. */
    private static JsonObject profile;
    private static final AtomicInteger uploads = new AtomicInteger();
    /**
     * Held by the test while the app's main thread runs one step (a start or a tap): answers wait for it, at
     * most 2 s, as a phone's network is slower than its main thread.
     */
    public static final ReentrantLock mainBusy = new ReentrantLock();

    /** Starts the server once on a free port and points the JVM's http proxy at it; returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            // answers go out at once, not held back for the app's acknowledgement
            System.setProperty("sun.net.httpserver.nodelay", "true");
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
            startHttps();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        // set on each start: Robolectric may install another TLS provider for a later sandbox
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", trustStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort));
        return port;
    }

    private static void startHttps() throws IOException {
        try {
            char[] password = "stubpass".toCharArray();
            File store = new File(System.getProperty("java.io.tmpdir"), "stub-server-" + System.nanoTime() + ".p12");
            StringBuilder names = new StringBuilder("SAN=");
            for (String host : HTTPS_HOSTS) {
                names.append(names.length() > 4 ? "," : "").append("dns:").append(host);
            }
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=stub", "-ext", names.toString(), "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "stubpass", "-keypass", "stubpass").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            store.deleteOnExit();
            trustStore = store.getPath();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keys);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            https.start();
            final int httpsPort = https.getAddress().getPort();
            final ServerSocket tunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            tunnelPort = tunnel.getLocalPort();
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            connect(tunnel.accept(), httpsPort);
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "stub-https-tunnel");
            accept.setDaemon(true);
            accept.start();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Answers a CONNECT with 200 and then pipes the connection to the HTTPS server. */
    private static void connect(final Socket client, int httpsPort) throws IOException {
        InputStream in = client.getInputStream();
        int b;
        StringBuilder head = new StringBuilder();
        while ((b = in.read()) >= 0) {
            head.append((char) b);
            if (head.toString().endsWith("\r\n\r\n")) {
                break;
            }
        }
        final Socket target = new Socket("127.0.0.1", httpsPort);
        client.setTcpNoDelay(true);
        target.setTcpNoDelay(true);
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        client.getOutputStream().flush();
        pipe(client, target);
        pipe(target, client);
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the other side closed
                } finally {
                    try {
                        to.shutdownOutput();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        }, "stub-https-pipe");
        t.setDaemon(true);
        t.start();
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

    public static synchronized void clear() {
        requests.clear();
        answers.clear();
        profile = null;
        uploads.set(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String api = path.startsWith("/server/") ? path.substring("/server".length()) : path;
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), api, uri.getRawQuery(), body,
                exchange instanceof HttpsExchange);
        requests.add(request);
        System.out.println("[server] " + request);

        byte[] reply;
        String type = "application/json; charset=utf-8";
        String json = answers.containsKey(api) ? answers.get(api) : api.startsWith("/upload/files/") ? uploaded(api, body)
                : api.matches("/user/(update|load)") ? profile(api, body) : null;
        File file = new File(dataDir, api.replaceAll("^/+", "") + ".json");
        if (api.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$")) {
            reply = placeholderPng();
            type = "image/png";
        } else if (json != null) {
            reply = json.getBytes(StandardCharsets.UTF_8);
        } else {
            reply = file.isFile() ? Files.readAllBytes(file.toPath()) : "{\"state\":0}".getBytes(StandardCharsets.UTF_8);
        }
        if (api.equals("/user/login")) {
            signIn(new String(reply, StandardCharsets.UTF_8));
        }
        try {
            if (mainBusy.tryLock(2, TimeUnit.SECONDS)) {
                mainBusy.unlock();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** Keeps the profile a login answered as the signed-in user's. */
    private static synchronized void signIn(String json) {
        JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
        if (data != null && data.isJsonObject()) {
            profile = data.getAsJsonObject();
        }
    }

    /**
     * The signed-in user's profile as {"state":0,"data":...}: /user/update first lays over it the fields sent
     * that are not left at 0, empty or null; /user/load answers it only for that uid (else null: the data file).
     */
    private static synchronized String profile(String api, String body) throws IOException {
        if (profile == null) {
            signIn(new String(Files.readAllBytes(new File(dataDir, "user/load.json").toPath()), StandardCharsets.UTF_8));
        }
        JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
        if (api.equals("/user/update")) {
            lay(profile, sent);
        } else if (!sent.has("uid") || !sent.get("uid").getAsString().equals(profile.get("uid").getAsString())) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.add("data", profile);
        return reply.toString();
    }

    private static void lay(JsonObject stored, JsonObject sent) {
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonObject() && stored.has(field.getKey()) && stored.get(field.getKey()).isJsonObject()) {
                lay(stored.getAsJsonObject(field.getKey()), value.getAsJsonObject());
            } else if (!value.isJsonNull() && !value.toString().matches("0(\\.0)?|\"\"|\\[]|\\{}")) {
                stored.add(field.getKey(), value);
            }
        }
    }

    /** One URL per file part of the body (e.g. http://server.example/img/feed/1.jpg), as {"state":0,"data":[{"photo":...}]}. */
    private static String uploaded(String api, String body) {
        JsonArray data = new JsonArray();
        Matcher part = Pattern.compile("Content-Disposition: form-data;[^\r\n]*; filename=").matcher(body);
        while (part.find()) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photo", "http://server.example/img" + api.substring("/upload/files".length()) + "/" + uploads.incrementAndGet() + ".jpg");
            data.add(photo);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.add("data", data);
        return reply.toString();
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
