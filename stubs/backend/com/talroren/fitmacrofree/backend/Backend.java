// Stand-in for the app's REST server (talrorenApi.Constants.ROOT_URL), rebuilt small on the JDK's HTTP
// server: every endpoint the app calls, answering from the data it stores. The user is known by the
// idUser header, as on the real server.
package com.talroren.fitmacrofree.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {
    /** One endpoint: the request in, the JSON answer out. */
    interface Endpoint {
        JsonObject answer(Request request);
    }

    /** A request's form fields (or JSON body) and the caller's idUser header. */
    static class Request {
        final Map<String, String> form = new HashMap<>();
        JsonObject json;
        int idUser;

        String get(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The stored data: users and, per user, the lists the login snapshot carries. */
    final Store store = new Store();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong lastRequest = new AtomicLong();

    private static Backend shared;

    /** The one server of this JVM, started on first use. */
    public static synchronized Backend shared() {
        if (shared == null) {
            try {
                shared = new Backend().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        endpoints.put("v2/config/get", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("main", false);
            return config;
        });
        Accounts.register(this);
        Profiles.register(this);
        Days.register(this);
        Foods.register(this);
        Recipes.register(this);
        Diets.register(this);
        Friends.register(this);
        Plans.register(this);
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Forgets every stored user and their data, and the requests counted. */
    public void reset() {
        store.clear();
        synchronized (store) {
            hits.clear();
        }
    }

    /** The next request to the endpoint at path fails with a server error (HTTP 500), as when the server is down. */
    public void refuseNext(String path) {
        refused.add(path);
    }

    /** How many requests the endpoint at path has answered. */
    public int hits(String path) {
        synchronized (store) {
            return hits.getOrDefault(path, 0);
        }
    }

    public Store store() {
        return store;
    }

    /** An answer in the server's envelope: code 1000 (ok) or 2000 (error) with its data. */
    static JsonObject answer(int code, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("data", data);
        return answer;
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app is pointed at (talrorenApi.Constants.ROOT_URL). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/web/";
    }

    /** True while a request is being answered, or was answered within the last quietMs. */
    public boolean busy(long quietMs) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastRequest.get() < quietMs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/api/web/", "");
            Endpoint endpoint = endpoints.get(path);
            byte[] body;
            int status;
            if (endpoint == null) {
                status = 404;
                body = ("{\"error\":\"no endpoint " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (refused.remove(path)) {
                status = 500;
                body = ("{\"error\":\"refused " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                JsonObject answer;
                synchronized (store) {
                    hits.merge(path, 1, Integer::sum);
                    answer = endpoint.answer(read(exchange));
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            lastRequest.set(System.currentTimeMillis());
            inFlight.decrementAndGet();
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String id = exchange.getRequestHeaders().getFirst("idUser");
        request.idUser = id == null ? 0 : Integer.parseInt(id);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            request.json = new JsonParser().parse(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                request.form.put(key, value);
            }
        }
        return request;
    }
}
