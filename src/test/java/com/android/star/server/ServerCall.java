package com.android.star.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One request to the server under test, sent as the app's client sends it: the answer's HTTP status and body. */
public final class ServerCall {
    private static final Gson GSON = new Gson();

    public final int status;
    public final byte[] body;

    private ServerCall(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    /**
     * Sends a request to a path below the server's root. The authorization is the header's whole value (or null);
     * the body raw bytes, an object sent as JSON, or null.
     */
    public static ServerCall send(StarServer server, String method, String path, String authorization, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) connection.setRequestProperty("Authorization", authorization);
        if (body != null) {
            connection.setDoOutput(true);
            if (!(body instanceof byte[])) connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body instanceof byte[] ? (byte[]) body : GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) in.transferTo(bytes);
        }
        return new ServerCall(status, bytes.toByteArray());
    }

    /** The body read as a JSON object; an empty one where the body holds none. */
    public JsonObject json() {
        JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }
}
