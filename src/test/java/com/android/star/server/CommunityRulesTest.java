/*
 * Checks the community post endpoints and the object store of a StarServer started fresh for each
 * test, using raw HTTP calls whose status and body bytes call returns. Posts are published through
 * publish, which needs an image key already PUT under oss/star/. The store's posts list and post
 * records are read directly to confirm what each request changed.
 */
package com.android.star.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The star-show rules of the stand-in backend: who sees a post, likes, shares, publishing, the object store. */
public class CommunityRulesTest {
    private static final String POSTS = "app/community/commodityPost/";
    private StarServer server;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The HTTP status, then the body. */
    private Object[] call(String method, String path, String token, byte[] body) throws IOException {
        // A null token sends no Bearer header, which the like test uses to get 401.
        ServerCall answer = ServerCall.send(server, method, path, token == null ? null : "Bearer " + token, body);
        return new Object[]{answer.status, answer.body};
    }

    private JsonObject json(String method, String path, String token, String body) throws IOException {
        Object[] answer = call(method, path, token, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        // The body bytes are decoded as UTF-8 and must be a JSON object; a non-JSON body would
        // make this throw.
        return new JsonParser().parse(new String((byte[]) answer[1], StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String publish(String token, String imgUrl, String content) throws IOException {
        // The request JSON is built by concatenation, and the whole response is returned as text
        // so callers can read either status or data.
        return json("POST", POSTS + "createCommunityPost/", token,
                "{\"imgUrl\": \"" + imgUrl + "\", \"commodityId\": \"3\", \"content\": \"" + content + "\", \"size\": \"60*80,\"}").toString();
    }

    @Test
    public void objectStoreKeepsTheBytesPutAndAPostNeedsStoredImagesAndTenCharacters() throws IOException {
        String token = server.store.signIn("13800138021");
        // Arbitrary bytes, including a zero and line-break values, show that the object store
        // returns exactly what was PUT.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 0, (byte) 0x80, 10, 13};
        assertEquals(200, call("PUT", "oss/star/community/7/1", null, photo)[0]);
        assertArrayEquals(photo, (byte[]) call("GET", "oss/star/community/7/1", null, null)[1]);
        // A key never PUT returns 404, and publishing with that key as its image is refused below.
        assertEquals(404, call("GET", "oss/star/community/7/2", null, null)[0]);
        int posts = server.store.list("posts").size();
        assertEquals(400, new JsonParser().parse(publish(token, "/community/7/2,", "")).getAsJsonObject().get("status").getAsInt());
        // A three-character text is refused with 400 even though its image exists; neither refusal
        // adds to the posts list.
        assertEquals(400, new JsonParser().parse(publish(token, "/community/7/1,", "太短了")).getAsJsonObject().get("status").getAsInt());
        assertEquals(posts, server.store.list("posts").size());
        // With a stored image and empty content the post is accepted and the list grows by one.
        assertEquals(200, new JsonParser().parse(publish(token, "/community/7/1,", "")).getAsJsonObject().get("status").getAsInt());
        assertEquals(posts + 1, server.store.list("posts").size());
    }

    @Test
    public void anUnauditedPostShowsOnlyToItsAuthorAndCannotBeShared() throws IOException {
        String author = server.store.signIn("13800138022");
        String other = server.store.signIn("13800138023");
        call("PUT", "oss/star/community/8/1", null, new byte[]{1});
        int id = new JsonParser().parse(publish(author, "/community/8/1,", "")).getAsJsonObject().get("data").getAsInt();
        // The author's page 0 holds three posts and another user's holds two. The new unaudited
        // post is listed only for its author, and its details give 404 to anyone else.
        assertEquals(3, json("GET", POSTS + "getCommunityPostList?pageNo=0", author, null).getAsJsonObject("data").getAsJsonArray("content").size());
        assertEquals(2, json("GET", POSTS + "getCommunityPostList?pageNo=0", other, null).getAsJsonObject("data").getAsJsonArray("content").size());
        assertEquals(404, json("GET", POSTS + "getCommunityDetails?communityId=" + id, other, null).get("status").getAsInt());
        // The author cannot share their own unaudited post (400), while sharing post 1 raises its
        // forwardingNumber to 1.
        assertEquals(400, json("POST", POSTS + "updateCommunityPostforwarding", author, "{\"communityId\": " + id + "}").get("status").getAsInt());
        assertEquals(1, json("POST", POSTS + "updateCommunityPostforwarding", other, "{\"communityId\": 1}")
                .getAsJsonObject("data").get("forwardingNumber").getAsInt());
    }

    @Test
    public void aUsersLikeCountsOnce() throws IOException {
        String first = server.store.signIn("13800138024");
        String second = server.store.signIn("13800138025");
        // The first user likes post 2 twice and the second once, so praiseNumber ends at 2 rather
        // than 3.
        for (String token : new String[]{first, first, second}) json("POST", POSTS + "updateCommunityPostPraise", token, "{\"communityId\": 2}");
        assertEquals(2, server.store.find("posts", "2").get("praiseNumber").getAsInt());
        // havePraise is 1 for a user who has liked the post.
        assertEquals(1, json("GET", POSTS + "getCommunityDetails?communityId=2", first, null).getAsJsonObject("data").get("havePraise").getAsInt());
        // Liking without a token is rejected with 401.
        assertEquals(401, json("POST", POSTS + "updateCommunityPostPraise", null, "{\"communityId\": 2}").get("status").getAsInt());
    }
}
