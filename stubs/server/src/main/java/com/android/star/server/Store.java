// Stand-in for the app's backend: its in-memory store, seeded from the one plain data file
// seed.json (catalogue, shop, cards, coupons, FAQ, articles, home modules), plus the accounts,
// SMS codes and sessions that requests create.
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    /** How long an SMS code stays valid. */
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    /** How long a session token stays valid (the OAuth answer's expires_in). */
    public static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    /** An account, made the first time a phone number signs in with a valid code. */
    public static final class User {
        public final int id;
        public final String mobile;
        public String nickName;
        public String headImage;
        public String safePassword;
        public String deviceToken;
        /** Anything else the user's own requests keep (addresses, bag, likes, orders …). */
        public final JsonObject data = new JsonObject();

        User(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickName = "Star" + mobile.substring(mobile.length() - 4);
        }

        /** The list under this key of the user's data, made empty when absent. */
        public synchronized JsonArray list(String key) {
            JsonElement list = data.get(key);
            if (list == null || !list.isJsonArray()) {
                list = new JsonArray();
                data.add(key, list);
            }
            return list.getAsJsonArray();
        }

        /** The star-coin balance, data "starCoins" (0 when none). */
        public synchronized double starCoins() {
            JsonElement coins = data.get("starCoins");
            return coins != null && coins.isJsonPrimitive() ? coins.getAsDouble() : 0;
        }
    }

    private static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /** The seed data, as read from seed.json; endpoints may change it (stock, states …). */
    public final JsonObject seed;
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final Map<String, Long> tokenExpiry = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Every SMS the gateway stand-in would have sent, "<phone>: <text>", oldest first. */
    public final List<String> outbox = new ArrayList<>();
    /** The OSS object store's objects, by "<bucket>/<key>". */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The clock the code expiry reads; tests may move it. */
    public volatile long now = -1;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    public static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json missing from the class path");
            return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    long time() {
        return now >= 0 ? now : System.currentTimeMillis();
    }

    /** A new id, unique across everything the store makes. */
    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The seed list under this key (an empty one if the file has none). */
    public synchronized JsonArray list(String key) {
        JsonElement element = seed.get(key);
        if (element == null || !element.isJsonArray()) {
            element = new JsonArray();
            seed.add(key, element);
        }
        return element.getAsJsonArray();
    }

    /** The item of the seed list under this key whose `id` is this one, or null. */
    public synchronized JsonObject find(String key, String id) {
        for (JsonElement item : list(key)) {
            JsonElement itemId = item.getAsJsonObject().get("id");
            if (itemId != null && !itemId.isJsonNull() && itemId.getAsString().equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** Makes a six-digit code for this phone, valid for CODE_LIFETIME_MS; the SMS gateway stand-in prints it. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new Code(code, time() + CODE_LIFETIME_MS));
        String text = "您的验证码是" + code;
        outbox.add(mobile + ": " + text);
        System.out.println("SMS to " + mobile + ": " + text);
        return code;
    }

    /** Null when the code is right (it is then used up), else why it is refused. */
    public synchronized String checkCode(String mobile, String code) {
        Code sent = codes.get(mobile);
        if (sent == null || code == null || !sent.value.equals(code)) return "验证码错误";
        if (time() > sent.expiresAt) return "验证码已过期";
        codes.remove(mobile);
        return null;
    }

    /** Every account, oldest first. */
    public synchronized List<User> users() {
        return new ArrayList<>(usersByMobile.values());
    }

    public synchronized User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    /** The account of this phone, made if it is new, with a fresh session token. */
    public synchronized String signIn(String mobile) {
        User user = usersByMobile.computeIfAbsent(mobile, m -> new User(nextId(), m));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        usersByToken.put(token, user);
        tokenExpiry.put(token, time() + TOKEN_LIFETIME_MS);
        return token;
    }

    /** The user whose token an Authorization header carries ("Bearer <token>" or the bare token). */
    public synchronized User userByAuthorization(String authorization) {
        String token = token(authorization);
        return token == null || expired(authorization) ? null : usersByToken.get(token);
    }

    /** Whether the header carries a token this store gave out whose lifetime is over. */
    public synchronized boolean expired(String authorization) {
        Long expiry = tokenExpiry.get(token(authorization));
        return expiry != null && time() > expiry;
    }

    private static String token(String authorization) {
        if (authorization == null) return null;
        return authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim();
    }
}
