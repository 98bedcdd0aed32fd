// Stand-in for the app's backend, which can't be had: a plain JVM program on the JDK's HTTP server
// and Gson. It keeps its data in memory, seeded from seed.json, and computes every answer from the
// request and that store, in the envelopes the app checks. The host config it serves names its own
// URLs: appservice <url>app/, authenticationservice <url>auth/, h5 <url>h5/, assets <url>assets.
package com.android.star.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StarServer {

    /** One endpoint: computes the answer to a call (a JSON-serialisable object or a {@link Raw}). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer that is not JSON: a page, an image, or a JSON file served as it is. */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with an HTTP error status and a message. */
    public static final class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.replaceAll("^/|/$", "").split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StarServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Api.registerAll(this);
    }

    /** Starts on this loopback port (0: a free one), with a store fresh from seed.json. */
    public static StarServer start(int port) throws IOException {
        StarServer server = new StarServer(port, Store.fromSeed());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StarServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StarServer: " + server.url() + " (host config: " + server.hostConfigUrl() + ")");
    }

    /** The server's root, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What the app's host-config setting points at. */
    public String hostConfigUrl() {
        return url() + "versionconfigservice/version_control/app-configs/prod/ANDROID/4.9.8";
    }

    /** What the app's update-check setting (star.appUpdateUrl) points at: the bucket's update JSON. */
    public String appUpdateUrl() {
        return url() + "oss/star/apk-configs/output.json";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint; `{name}` segments of the pattern match any one path segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String[] segments = path.replaceAll("^/|/$", "").split("/");
            for (int i = 0; i < segments.length; i++) {
                segments[i] = URLDecoder.decode(segments[i], StandardCharsets.UTF_8);
            }
            Object answer = null;
            boolean found = false;
            for (Route route : routes) {
                Map<String, String> vars = route.match(exchange.getRequestMethod(), segments);
                if (vars != null) {
                    found = true;
                    answer = route.handler.handle(new Call(this, exchange, vars, readBody(exchange)));
                    break;
                }
            }
            if (!found) throw new HttpError(404, "no endpoint " + exchange.getRequestMethod() + " " + path);
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(exchange, raw.status, raw.contentType, raw.body);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            send(exchange, e.status, "application/json;charset=utf-8",
                    GSON.toJson(fail(e.status, e.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=utf-8",
                    GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The envelope NewBaseResponseModel reads: success is status 200. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", 200);
        envelope.put("code", 200);
        envelope.put("message", "success");
        envelope.put("data", data);
        return envelope;
    }

    /** A failure in the same envelope: any other status, with the message the app shows. */
    public static Map<String, Object> fail(int status, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("code", status);
        envelope.put("message", message);
        envelope.put("data", null);
        return envelope;
    }

    /** One request: its path variables, query, body and headers, and the signed-in user. */
    public static final class Call {
        public final StarServer server;
        public final Store store;
        final HttpExchange exchange;
        public final Map<String, String> vars;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (an uploaded file). */
        public final byte[] rawBody;

        Call(StarServer server, HttpExchange exchange, Map<String, String> vars, byte[] rawBody) {
            this.server = server;
            this.store = server.store;
            this.exchange = exchange;
            this.vars = vars;
            this.rawBody = rawBody;
            this.body = new String(rawBody, StandardCharsets.UTF_8);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.put(key, value);
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, or this default when absent or empty. */
        public String param(String name, String fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        /** The JSON body (an empty object when there is none). */
        public JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** The user whose token the Authorization header carries, or null. */
        public Store.User user() {
            return store.userByAuthorization(header("Authorization"));
        }

        /** The signed-in user; an expired token is answered 440, a missing or unknown one 401. */
        public Store.User requireUser() {
            Store.User user = user();
            if (user == null && store.expired(header("Authorization"))) throw new HttpError(440, "token expired: sign in again");
            if (user == null) throw new HttpError(401, "unauthorized: sign in again");
            return user;
        }
    }
}
