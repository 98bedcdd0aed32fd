/*
 * Checks the message-centre endpoints of a StarServer that each test starts and then stops. The
 * endpoints covered are a user's notify message list, marking messages read, deleting them by id,
 * and the unread count. The helpers send every request through ServerCall with an optional bearer
 * token and parse the JSON reply. call also copies the HTTP status into the reply under "http", so
 * a test can tell a refusal at HTTP level from the envelope's own status field.
 */
package com.android.star.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The message centre's rules on the stand-in backend: whose messages, comma lists, the unread count. */
public class MessageServerRulesTest {
    private StarServer server;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, String token, Object body) throws IOException {
        // A null token is passed on as null rather than as a bare "Bearer " prefix, which is how
        // the last test sends a request with no credentials.
        ServerCall answer = ServerCall.send(server, method, "app/" + path, token == null ? null : "Bearer " + token, body);
        JsonObject json = answer.json();
        json.addProperty("http", answer.status);
        return json;
    }

    private JsonArray list(String token) throws IOException {
        return call("GET", "sms/push/findNotifyMessageList", token, null).getAsJsonArray("data");
    }

    private int unread(String token) throws IOException {
        return call("GET", "user/info/cornerMarker", token, null).get("data").getAsInt();
    }

    private static String id(JsonArray messages, int i) {
        return messages.get(i).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void aCommaListReadsOrDeletesSeveralAndTheCountFollows() throws IOException {
        String token = server.store.signIn("13700000001");
        JsonArray messages = list(token);
        assertEquals(3, messages.size());
        assertEquals(3, unread(token));

        // The trailing comma leaves an empty element, and the expected result shows it is
        // tolerated. Ids 0 and 2 are marked read, leaving 3 - 2 = 1 unread, and the middle message
        // still reads NO.
        assertEquals(200, call("POST", "sms/push/setReadFlag", token, Map.of("messageId", id(messages, 0) + "," + id(messages, 2) + ",")).get("status").getAsInt());
        assertEquals(1, unread(token));
        assertEquals("NO", list(token).get(1).getAsJsonObject().get("readFlag").getAsString());

        // A single id arrives as a number.
        JsonObject deleted = call("POST", "sms/push/delPushMessage", token, Map.of("messageId", Integer.parseInt(id(messages, 1))));
        // Deleting the one message still unread brings the count to 0 and shrinks the list from 3
        // to 2.
        assertEquals(true, deleted.getAsJsonObject("data").get("status").getAsBoolean());
        assertEquals(0, unread(token));
        assertEquals(2, list(token).size());
    }

    @Test
    public void oneUsersMessagesAreNotAnothers() throws IOException {
        String mine = server.store.signIn("13700000002");
        String theirs = server.store.signIn("13700000003");
        String theirId = id(list(theirs), 0);
        // Each signed-in user gets their own seeded messages with distinct ids, so the two first
        // ids differ.
        assertFalse(theirId.equals(id(list(mine), 0)));

        // Another user's message is not found in the envelope status, and deleting it reports
        // false. The owner keeps three unread and three listed.
        assertEquals(404, call("POST", "sms/push/setReadFlag", mine, Map.of("messageId", theirId)).get("status").getAsInt());
        assertFalse(call("POST", "sms/push/delPushMessage", mine, Map.of("messageId", theirId)).getAsJsonObject("data").get("status").getAsBoolean());
        assertEquals(3, unread(theirs));
        assertEquals(3, list(theirs).size());
        // With no token the refusal comes at HTTP level, so the added "http" field is read instead
        // of the envelope.
        assertEquals(401, call("GET", "sms/push/findNotifyMessageList", null, null).get("http").getAsInt());
    }
}
