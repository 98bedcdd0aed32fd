// Stand-in for the app's backend: the message centre (sms/push/...). Each user's messages live in
// user.data "messages" (the app's MessageCenterResModel shape, readFlag "YES"/"NO"); an account
// gets the seed list "messages" the first time they are asked for, each under an id of its own.
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class MessageApi {
    private MessageApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/sms/push/findNotifyMessageList", MessageApi::list);
        server.route("POST", "/app/sms/push/setReadFlag", MessageApi::read);
        server.route("POST", "/app/sms/push/delPushMessage", MessageApi::delete);
    }

    /** The user's messages, in the seed's order; made from the seed list on the first call (caller holds the user's lock). */
    static JsonArray messages(Store store, Store.User user) {
        JsonElement messages = user.data.get("messages");
        if (messages == null || !messages.isJsonArray()) {
            JsonArray made = new JsonArray();
            for (JsonElement template : store.list("messages")) {
                JsonObject message = template.getAsJsonObject().deepCopy();
                message.addProperty("id", store.nextId());
                message.addProperty("userId", user.id);
                message.addProperty("appType", "ANDROID");
                message.addProperty("readFlag", "NO");
                made.add(message);
            }
            user.data.add("messages", made);
            messages = made;
        }
        return messages.getAsJsonArray();
    }

    /** NewBaseResponseModel<List<MessageCenterResModel>>: all of the user's messages. */
    private static Object list(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            return StarServer.ok(messages(call.store, user).deepCopy());
        }
    }

    /** The ids the app sends as messageId: one id (a number or a string) or a comma list such as "7,9,". */
    private static Set<String> ids(StarServer.Call call) {
        Set<String> ids = new HashSet<>();
        JsonElement messageId = call.json().get("messageId");
        if (messageId == null || messageId.isJsonNull()) return ids;
        for (String id : messageId.getAsString().split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** MessageCenterReadFlagModel: status 200 once the named messages are read, 404 when none of them is the user's. */
    private static Object read(StarServer.Call call) {
        Store.User user = call.requireUser();
        Set<String> ids = ids(call);
        int found = 0;
        synchronized (user) {
            for (JsonElement message : messages(call.store, user)) {
                JsonObject m = message.getAsJsonObject();
                if (ids.contains(ProductApi.str(m, "id"))) {
                    m.addProperty("readFlag", "YES");
                    found++;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", found > 0 ? 200 : 404);
        return answer;
    }

    /** MessageCenterDeleteModel: data.status true once the named messages are gone. */
    private static Object delete(StarServer.Call call) {
        Store.User user = call.requireUser();
        Set<String> ids = ids(call);
        boolean removed = false;
        synchronized (user) {
            JsonArray messages = messages(call.store, user);
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (ids.contains(ProductApi.str(messages.get(i).getAsJsonObject(), "id"))) {
                    messages.remove(i);
                    removed = true;
                }
            }
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", removed);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("data", status);
        return answer;
    }
}
