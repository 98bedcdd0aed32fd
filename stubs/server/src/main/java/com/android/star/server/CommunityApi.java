// Stand-in for the app's backend: the star-show community (feed, post detail with browse, like and
// share counts, publishing a post, the products a post can link) and the OSS object store that the
// cloud-upload stand-in PUTs to and GETs from (<url>oss/<bucket>/<key>).
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.android.star.server.ProductApi.integer;
import static com.android.star.server.ProductApi.objects;
import static com.android.star.server.ProductApi.str;
import static com.android.star.server.ProductApi.strings;

final class CommunityApi {
    /** Posts a feed page holds. */
    static final int PAGE_SIZE = 10;
    /** Object keys may have up to this many segments. */
    private static final int MAX_KEY_DEPTH = 8;
    static final String AUDITED = "AUDITED";
    static final String NOT_AUDIT = "NOT_AUDIT";

    private CommunityApi() {
    }

    static void register(StarServer server) {
        String base = "/app/community/commodityPost/";
        server.route("GET", base + "getCommunityPostList", CommunityApi::feed);
        server.route("GET", base + "getCommunityDetails", CommunityApi::detail);
        server.route("POST", base + "updateCommunityPostPraise", CommunityApi::praise);
        server.route("POST", base + "updateCommunityPostforwarding", CommunityApi::forward);
        server.route("POST", base + "createCommunityPost", CommunityApi::create);
        server.route("GET", base + "getPurchaseCommodityList", CommunityApi::rentedProducts);
        StringBuilder key = new StringBuilder();
        for (int depth = 1; depth <= MAX_KEY_DEPTH; depth++) {
            key.append("/{k").append(depth).append("}");
            server.route("PUT", "/oss/{bucket}" + key, CommunityApi::putObject);
            server.route("GET", "/oss/{bucket}" + key, CommunityApi::getObject);
        }
        // A post's images are loaded as <assets> + "/community/<user>/<millis>": the stored objects.
        server.route("GET", "/assets/community/{user}/{name}", call -> {
            byte[] bytes = storedImage(call.store, "community/" + call.vars.get("user") + "/" + call.vars.get("name"));
            if (bytes == null) throw new StarServer.HttpError(404, "图片不存在");
            return new StarServer.Raw(200, "image/jpeg", bytes);
        });
    }

    /** The {status, message, data} envelope the star-show screens check themselves. */
    private static Map<String, Object> answer(Object data) {
        return StarServer.ok(data);
    }

    // ---------------------------------------------------------------- OSS object store

    private static String objectKey(StarServer.Call call) {
        StringBuilder key = new StringBuilder();
        for (int depth = 1; call.vars.containsKey("k" + depth); depth++) {
            if (depth > 1) key.append('/');
            key.append(call.vars.get("k" + depth));
        }
        return key.toString();
    }

    private static Object putObject(StarServer.Call call) {
        byte[] bytes = call.rawBody;
        synchronized (call.store) {
            call.store.objects.put(call.vars.get("bucket") + "/" + objectKey(call), bytes);
        }
        return new StarServer.Raw(200, "text/plain", new byte[0]);
    }

    private static Object getObject(StarServer.Call call) {
        byte[] bytes;
        synchronized (call.store) {
            bytes = call.store.objects.get(call.vars.get("bucket") + "/" + objectKey(call));
        }
        if (bytes == null) throw new StarServer.HttpError(404, "NoSuchKey");
        return new StarServer.Raw(200, "application/octet-stream", bytes);
    }

    /** The object stored under this key in any bucket, or null. */
    private static byte[] storedImage(Store store, String key) {
        synchronized (store) {
            for (Map.Entry<String, byte[]> object : store.objects.entrySet()) {
                if (object.getKey().endsWith("/" + key)) return object.getValue();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- posts

    private static JsonObject post(Store store, String id) {
        JsonObject post = store.find("posts", id);
        if (post == null) throw new StarServer.HttpError(404, "晒单不存在：" + id);
        return post;
    }

    /** A user sees the audited posts and the own ones still waiting for audit. */
    static boolean visible(JsonObject post, Store.User user) {
        return AUDITED.equals(str(post, "status")) || user != null && integer(post, "userId") == user.id;
    }

    private static List<Map<String, Object>> src(JsonObject post) {
        List<String> sizes = strings(post, "sizes");
        List<Map<String, Object>> src = new ArrayList<>();
        List<String> images = strings(post, "images");
        for (int i = 0; i < images.size(); i++) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("imgUrl", images.get(i));
            image.put("imgSize", i < sizes.size() ? sizes.get(i) : "");
            src.add(image);
        }
        return src;
    }

    /** StarShowDataResponseModelPlus: banner images, then the visible posts newest first, paged from pageNo 0. */
    private static Object feed(StarServer.Call call) {
        Store.User user = call.user();
        int pageNo = Math.max(0, call.intParam("pageNo", 0));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : objects(call.store, "posts")) if (visible(post, user)) posts.add(post);
        posts.sort(Comparator.comparingInt((JsonObject p) -> integer(p, "id")).reversed());
        List<Map<String, Object>> content = new ArrayList<>();
        for (int i = pageNo * PAGE_SIZE; i < Math.min(posts.size(), (pageNo + 1) * PAGE_SIZE); i++) {
            JsonObject post = posts.get(i);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("nickName", str(post, "nickName"));
            c.put("headImage", str(post, "headImage"));
            c.put("browseNumber", integer(post, "browseNumber"));
            c.put("comment", str(post, "content"));
            c.put("communityId", integer(post, "id"));
            c.put("status", str(post, "status"));
            c.put("src", src(post));
            content.add(c);
        }
        List<Map<String, Object>> banners = new ArrayList<>();
        for (String image : strings(call.store.seed, "starShowBanners")) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("imgUrl", image);
            banners.add(banner);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shufflingFigureUrl", banners);
        data.put("content", content);
        return answer(data);
    }

    private static JsonArray praises(Store.User user) {
        return user.list("praises");
    }

    private static boolean praised(Store.User user, int postId) {
        if (user == null) return false;
        for (JsonElement id : praises(user)) if (id.getAsInt() == postId) return true;
        return false;
    }

    /** StarShowDetailModel: one visible post with its product and the browse count before this look, which it counts. */
    private static Object detail(StarServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (call.store) {
            JsonObject post = post(call.store, call.param("communityId", ""));
            if (!visible(post, user)) throw new StarServer.HttpError(404, "晒单不存在：" + str(post, "id"));
            JsonObject product = ProductApi.product(call.store, str(post, "commodityId"));
            d.put("nickName", str(post, "nickName"));
            d.put("comment", str(post, "content"));
            d.put("headImage", str(post, "headImage"));
            d.put("createDateTime", post.has("createDateTime") ? post.get("createDateTime").getAsLong() : 0L);
            d.put("praiseNumber", integer(post, "praiseNumber"));
            d.put("forwardingNumber", integer(post, "forwardingNumber"));
            d.put("browseNumber", integer(post, "browseNumber"));
            post.addProperty("browseNumber", integer(post, "browseNumber") + 1);
            d.put("havePraise", praised(user, integer(post, "id")) ? 1 : 0);
            d.put("name", str(product, "name"));
            d.put("name_en", str(ProductApi.brandOf(call.store, product), "nameEn"));
            d.put("commodityId", integer(product, "id"));
            d.put("thumbnail", str(product, "thumbnail"));
            d.put("bottomSrc", ProductApi.firstPhoto(product));
            d.put("freezedQuota", integer(product, "freezedQuota"));
            d.put("src", src(post));
        }
        return answer(d);
    }

    /** StarShowDetailPraiseModel: a user's like counts once; the answer is the post's like count. */
    private static Object praise(StarServer.Call call) {
        Store.User user = call.requireUser();
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (call.store) {
            JsonObject post = post(call.store, str(call.json(), "communityId"));
            if (!visible(post, user)) throw new StarServer.HttpError(404, "晒单不存在：" + str(post, "id"));
            int id = integer(post, "id");
            if (!praised(user, id)) {
                praises(user).add(id);
                post.addProperty("praiseNumber", integer(post, "praiseNumber") + 1);
            }
            d.put("praiseNumber", integer(post, "praiseNumber"));
        }
        return answer(d);
    }

    /** StarShowDetailSharkModel: a share of an audited post counts one forwarding. */
    private static Object forward(StarServer.Call call) {
        call.requireUser();
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (call.store) {
            JsonObject post = post(call.store, str(call.json(), "communityId"));
            if (!AUDITED.equals(str(post, "status"))) throw new StarServer.HttpError(400, "晒单尚未审核通过");
            post.addProperty("forwardingNumber", integer(post, "forwardingNumber") + 1);
            d.put("forwardingNumber", integer(post, "forwardingNumber"));
            d.put("comunityId", integer(post, "id"));
        }
        return answer(d);
    }

    /**
     * AddStarShowModel: a new post, waiting for audit, from images stored in the object store under
     * community/ (imgUrl: comma-terminated "/key," list), a product and a text that is
     * empty or at least 10 characters; data is the new post's id.
     */
    private static Object create(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String content = str(body, "content");
        if (!content.isEmpty() && content.length() < 10) throw new StarServer.HttpError(400, "内容不能少于10个字");
        JsonObject product = ProductApi.product(call.store, str(body, "commodityId"));
        JsonArray images = new JsonArray();
        for (String url : str(body, "imgUrl").split(",")) {
            if (url.trim().isEmpty()) continue;
            String key = url.trim().replaceFirst("^/", "");
            if (!key.startsWith("community/") || storedImage(call.store, key) == null) {
                throw new StarServer.HttpError(400, "图片未上传：" + url);
            }
            images.add("/" + key);
        }
        if (images.size() == 0) throw new StarServer.HttpError(400, "请选择图片");
        JsonArray sizes = new JsonArray();
        for (String size : str(body, "size").split(",")) if (!size.trim().isEmpty()) sizes.add(size.trim());
        JsonObject post = new JsonObject();
        post.addProperty("id", call.store.nextId());
        post.addProperty("userId", user.id);
        post.addProperty("commodityId", integer(product, "id"));
        post.addProperty("nickName", user.nickName);
        post.addProperty("headImage", user.headImage == null ? "" : user.headImage);
        post.addProperty("content", content);
        post.add("images", images);
        post.add("sizes", sizes);
        post.addProperty("status", NOT_AUDIT);
        post.addProperty("createDateTime", call.store.time());
        synchronized (call.store) {
            call.store.list("posts").add(post);
        }
        return answer(integer(post, "id"));
    }

    /** StarShowMakeModel: the products of the user's orders ("orders": commodityId or items[].commodityId), once each. */
    private static Object rentedProducts(StarServer.Call call) {
        Store.User user = call.requireUser();
        Set<String> ids = new LinkedHashSet<>();
        JsonElement orders = user.data.get("orders");
        if (orders != null && orders.isJsonArray()) {
            for (JsonElement o : orders.getAsJsonArray()) {
                JsonObject order = o.getAsJsonObject();
                if (order.has("commodityId")) ids.add(str(order, "commodityId"));
                JsonElement items = order.get("items");
                if (items != null && items.isJsonArray()) {
                    for (JsonElement item : items.getAsJsonArray()) ids.add(str(item.getAsJsonObject(), "commodityId"));
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject product = call.store.find("products", id);
            if (product == null) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", str(product, "name"));
            p.put("name_en", str(ProductApi.brandOf(call.store, product), "nameEn"));
            p.put("thumbnail", str(product, "thumbnail"));
            p.put("commodityId", str(product, "id"));
            p.put("freezedQuota", String.valueOf(integer(product, "freezedQuota")));
            list.add(p);
        }
        return answer(list);
    }
}
