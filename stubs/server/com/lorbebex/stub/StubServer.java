/*
 * Stand-in for the store's ERP server and the client-manager server, which can't be had here.
 * One small JDK HttpServer on 127.0.0.1:22002 serving both roles. Its data is the file
 * stubs/server/data.json; every reply is computed from that data and the posted parameters.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.lorbebex.stub.StubServer
 */
package com.lorbebex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final int PORT = 22002;
    public static final Gson GSON = new Gson();

    /** One endpoint: the posted parameters (query string and form body) in, the reply text out. */
    public interface Endpoint {
        String reply(Map<String, String> params) throws Exception;
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static HttpServer server;
    private static JsonObject data;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = load();
        CoreEndpoints.register(ENDPOINTS);
        StaffReportEndpoints.register(ENDPOINTS);
        SalesReportEndpoints.register(ENDPOINTS);
        DiaryScheduleEndpoints.register(ENDPOINTS);
        EmployeeEndpoints.register(ENDPOINTS);
        // Another JVM on this machine may hold the port for a while (a second test run): wait for it.
        for (long end = System.currentTimeMillis() + 600000; server == null; ) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                sleep();
            }
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Reloads the data file, undoing what earlier requests changed (such as a password). */
    public static synchronized void reset() throws IOException {
        data = load();
    }

    public static synchronized JsonObject data() {
        return data;
    }

    /** The rows of one top-level array of the data file. */
    public static List<JsonObject> rows(String section) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = data().getAsJsonArray(section);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A field of a data row as text, "" when it is missing. */
    static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** A posted parameter, trimmed, "" when it was not posted. */
    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** The rows as a JSON list, "NODATA" when there are none. */
    static String listOrNoData(JsonArray list) {
        return list.size() == 0 ? "NODATA" : list.toString();
    }

    private static JsonObject load() throws IOException {
        File file = new File("stubs/server/data.json");
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        Endpoint endpoint = ENDPOINTS.get(path);
        int status = 200;
        String body;
        if (endpoint == null) {
            status = 404;
            body = "no such endpoint: " + path;
        } else {
            try {
                synchronized (StubServer.class) {
                    body = endpoint.reply(params);
                }
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on 127.0.0.1:" + PORT);
    }
}
