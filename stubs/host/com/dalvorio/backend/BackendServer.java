/*
 * Stand-in for the SDK's back-end server, which this project cannot have: a small HTTP server on loopback
 * (JDK com.sun.net.httpserver) at the port that DALVORIO_SDK_SERVER_URL names in the manifest. It answers each
 * ApiManager call plainly from what it was sent and from what the run set it up with, keeps what it received,
 * and serves files under files/ with Range (206) for the game download, or whole (200) while rangesIgnored is set.
 */
package com.dalvorio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int PORT = 18733;
    public static final String URL = "http://127.0.0.1:" + PORT + "/";

    // what the run sets it up with
    public static final Map<String, Integer> payLevels = new ConcurrentHashMap<>(); // pay point -> pay level
    public static final Map<String, String> rewards = new ConcurrentHashMap<>(); // exchange code -> reward
    public static final Map<String, String> prices = new ConcurrentHashMap<>(); // prop name -> price in fen
    public static final Map<String, Object> login = new ConcurrentHashMap<>();
    public static final Map<String, Object> config = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public static volatile String sensitive = "0";
    public static volatile String logAnswer = "0";
    public static volatile String customerAccount = "";
    public static volatile String customerPhone = "";
    public static volatile String testModules = "{}";
    public static volatile boolean rangesIgnored = false;

    // what it received, by path
    public static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", BackendServer::handle);
            server.start();
        }
        reset();
    }

    public static void reset() {
        payLevels.clear();
        rewards.clear();
        prices.clear();
        login.clear();
        config.clear();
        files.clear();
        received.clear();
        sensitive = "0";
        logAnswer = "0";
        customerAccount = "";
        customerPhone = "";
        testModules = "{}";
        rangesIgnored = false;
    }

    public static List<Map<String, String>> received(String path) {
        return received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            params.put("Range", range);
        }
        received(path).add(params);
        if (path.startsWith("files/")) {
            serveFile(exchange, files.get(path.substring("files/".length())), rangesIgnored ? null : range);
            return;
        }
        String answer = answer(path, params);
        if (answer == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String answer(String path, Map<String, String> params) {
        switch (path) {
            case "pay/info":
                Map<String, Object> payInfo = new HashMap<>();
                payInfo.put("oid", "order-" + received(path).size());
                Integer level = payLevels.get(params.get("point"));
                if (level != null) {
                    payInfo.put("pay_level", level);
                }
                return new JSONObject(payInfo).toString();
            case "pay/sensitive":
                return json("sens", sensitive);
            case "pay/notify":
            case "test/upload":
            case "crash":
                return json("code", "0", "result", "success");
            case "log/submit":
                return json("code", logAnswer);
            case "exchange":
                String reward = rewards.get(params.get("code"));
                return json("reward", reward == null ? "" : reward);
            case "customer":
                return json("account", customerAccount, "phone", customerPhone);
            case "vivo/pay":
                String orderId = params.get("order_id");
                return json("orderNumber", "vivo-" + orderId,
                        "accessKey", Integer.toHexString((orderId + params.get("nonce")).hashCode()),
                        "orderAmount", prices.getOrDefault(params.get("prop_name"), "0"));
            case "test/modules":
                return testModules;
            case "login":
                return new JSONObject(login).toString();
            case "config":
                return new JSONObject(config).toString();
            default:
                return null;
        }
    }

    private static String json(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map).toString();
    }

    private static void serveFile(HttpExchange exchange, byte[] file, String range) throws IOException {
        if (file == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (start >= file.length) {
            send(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (file.length - 1) + "/" + file.length);
        byte[] part = new byte[file.length - start];
        System.arraycopy(file, start, part, 0, part.length);
        send(exchange, range == null ? 200 : 206, part);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
