// Stand-in for the app's backend: the catalogue (filter index, product pages, product detail,
// random picks, brands and their products), likes per user, the unread-message corner marker, and
// the assets (images as a placeholder PNG) and H5 pages (a placeholder page) the app loads.
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ProductApi {
    /** Route depths registered for assets/** and h5/** (the router matches fixed segment counts). */
    private static final int MAX_DEPTH = 8;
    private static byte[] placeholderPng;

    private ProductApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/assets/commodity-filter/index.json", call -> screenIndex(call.store));
        server.route("POST", "/app/commodity/findCommodityPage/v4_8_0", ProductApi::findCommodityPage);
        server.route("GET", "/app/commodity/randomCommodityList/v4_8_0", ProductApi::randomCommodityList);
        server.route("GET", "/app/community/commodityPost/commodityBrand", call -> StarServer.ok(brandIndex(call.store)));
        server.route("GET", "/app/commodity/brand/{id}", ProductApi::brandDetail);
        server.route("GET", "/app/commodity/brandCommodity/v4_8_0", ProductApi::brandCommodities);
        server.route("POST", "/app/user/collection", ProductApi::collection);
        server.route("GET", "/app/user/info/cornerMarker", ProductApi::cornerMarker);
        server.route("POST", "/app/user/shoppingBag/createUserShoppingBagCommodity", ProductApi::addToBag);
        server.route("POST", "/app/sms/push/createPushMessage", call -> notify(call, true));
        server.route("POST", "/app/sms/push/cancelPushMessage", call -> notify(call, false));
        server.route("POST", "/app/userPreorder/queryNumAndDayByCommodityId", ProductApi::numAndDay);
        server.route("GET", "/app/community/commodityPost/findCommunityCommodityPostList", ProductApi::productPosts);
    }

    /**
     * The catch-all routes: GET app/commodity/{id} (which would shadow any other three-segment
     * app/commodity/... path) and assets/**, h5/**. Api registers these after every other group.
     */
    static void registerLast(StarServer server) {
        server.route("GET", "/app/commodity/{id}", call -> {
            JsonObject product = product(call.store, call.vars.get("id"));
            return StarServer.ok(detail(call.store, product, call.user()));
        });
        StringBuilder pattern = new StringBuilder();
        for (int depth = 1; depth <= MAX_DEPTH; depth++) {
            pattern.append("/{p").append(depth).append("}");
            server.route("GET", "/assets" + pattern, ProductApi::asset);
            server.route("GET", "/h5" + pattern, ProductApi::page);
        }
        server.route("GET", "/h5", ProductApi::page);
    }

    // ---------------------------------------------------------------- store look-ups

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsString());
        return out;
    }

    static List<JsonObject> objects(Store store, String key) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonElement item : store.list(key)) out.add(item.getAsJsonObject());
        }
        return out;
    }

    /** The product with this id, or a 404. */
    static JsonObject product(Store store, String id) {
        JsonObject product = store.find("products", id);
        if (product == null) throw new StarServer.HttpError(404, "商品不存在：" + id);
        return product;
    }

    static JsonObject brandOf(Store store, JsonObject product) {
        JsonObject brand = store.find("brands", str(product, "brandId"));
        return brand != null ? brand : new JsonObject();
    }

    static JsonObject categoryOf(Store store, JsonObject product) {
        JsonObject category = store.find("categories", str(product, "categoryId"));
        return category != null ? category : new JsonObject();
    }

    /** Pieces in stock over all sizes. */
    static int stock(JsonObject product) {
        int total = 0;
        JsonElement sizes = product.get("sizes");
        if (sizes != null && sizes.isJsonObject()) {
            for (Map.Entry<String, JsonElement> size : sizes.getAsJsonObject().entrySet()) total += size.getValue().getAsInt();
        }
        return total;
    }

    /** ON_SHELVE while some size is in stock, else WAIT_BACK_SHELVE (all pieces are out). */
    static String shelveStatus(JsonObject product) {
        return stock(product) > 0 ? "ON_SHELVE" : "WAIT_BACK_SHELVE";
    }

    /** Days until the product can be sent: 0 in stock, else until a rented piece comes back. */
    static int waitDays(JsonObject product) {
        return stock(product) > 0 ? 0 : integer(product, "returnDays");
    }

    /** The user's liked product ids, kept in user.data "likes" (newest first). */
    static JsonArray likes(Store.User user) {
        return user.list("likes");
    }

    static boolean liked(Store.User user, JsonObject product) {
        if (user == null) return false;
        synchronized (user) {
            for (JsonElement id : likes(user)) if (id.getAsString().equals(str(product, "id"))) return true;
        }
        return false;
    }

    /**
     * The back-in-stock reminder state for commodityBackShelveNotifyStatus: "NOTIFIED" when the
     * user's data "notifies" (product ids, kept by the reminder endpoints) holds the product, else null.
     */
    static String notifyStatus(Store.User user, JsonObject product) {
        if (user == null) return null;
        synchronized (user) {
            JsonElement notifies = user.data.get("notifies");
            if (notifies != null && notifies.isJsonArray()) {
                for (JsonElement id : notifies.getAsJsonArray()) {
                    if (id.getAsString().equals(str(product, "id"))) return "NOTIFIED";
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- model shapes

    /** ProductResponseModel.CommodityListBean. */
    static Map<String, Object> listBean(Store store, JsonObject product, Store.User user) {
        JsonObject brand = brandOf(store, product);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("avaliableDays", waitDays(product));
        bean.put("collected", liked(user, product));
        bean.put("commodityBackShelveNotifyStatus", notifyStatus(user, product));
        Map<String, Object> commodityBrand = new LinkedHashMap<>();
        commodityBrand.put("commodityBrandId", integer(brand, "id"));
        commodityBrand.put("commodityBrandNameCn", str(brand, "nameCn"));
        commodityBrand.put("commodityBrandNameEn", str(brand, "nameEn"));
        commodityBrand.put("logoSrc", str(brand, "logo"));
        bean.put("commodityBrand", commodityBrand);
        bean.put("commodityDeposit", number(product, "deposit"));
        bean.put("commodityInfo", commodityInfo(product));
        bean.put("id", str(product, "id"));
        bean.put("labels", strings(product, "labels"));
        bean.put("marketPrice", number(product, "marketPrice"));
        bean.put("name", str(product, "name"));
        bean.put("recommendDescription", str(product, "grade"));
        bean.put("shelveStatus", shelveStatus(product));
        bean.put("src", firstPhoto(product));
        bean.put("minimumRentNum", integer(product, "minimumRentNum"));
        bean.put("thumbnail", str(product, "thumbnail"));
        return bean;
    }

    /** CommodityInfo {freezedQuota, rentCycle, rentPrice}; rentPrice -1 = star-card members only. */
    static Map<String, Object> commodityInfo(JsonObject product) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("freezedQuota", integer(product, "freezedQuota"));
        info.put("rentCycle", str(product, "rentCycle"));
        info.put("rentPrice", number(product, "rentPrice"));
        return info;
    }

    static String firstPhoto(JsonObject product) {
        List<String> photos = strings(product, "photos");
        return photos.isEmpty() ? str(product, "thumbnail") : photos.get(0);
    }

    static List<Map<String, Object>> listBeans(Store store, List<JsonObject> products, Store.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject product : products) out.add(listBean(store, product, user));
        return out;
    }

    /** {count, list}: ProductResponseModel, RandomCommodityResponseModel, BrandProductResponseModel, CommodityList. */
    static Map<String, Object> page(Store store, List<JsonObject> products, int page, int pageSize, Store.User user) {
        int size = pageSize > 0 ? pageSize : 10;
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        List<JsonObject> slice = from >= products.size()
                ? Collections.emptyList() : products.subList(from, Math.min(products.size(), from + size));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", products.size());
        answer.put("list", listBeans(store, slice, user));
        return answer;
    }

    /** ProductDetailResponseModel. */
    static Map<String, Object> detail(Store store, JsonObject product, Store.User user) {
        JsonObject brand = brandOf(store, product);
        JsonObject category = categoryOf(store, product);
        String id = str(product, "id");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("receivedWaitPerson", "0");
        d.put("receivedWaitDay", String.valueOf(Math.max(1, waitDays(product))));
        List<Map<String, Object>> attrs = new ArrayList<>();
        JsonElement values = product.get("attrs");
        if (values != null && values.isJsonObject()) {
            for (Map.Entry<String, JsonElement> attr : values.getAsJsonObject().entrySet()) {
                JsonObject attribute = store.find("attributes", attr.getKey());
                if (attribute == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("attr", str(attribute, "name"));
                row.put("description", valueName(attribute, attr.getValue().getAsString()));
                attrs.add(row);
            }
        }
        Map<String, Object> categoryRow = new LinkedHashMap<>();
        categoryRow.put("attr", "品类");
        categoryRow.put("description", str(category, "name"));
        attrs.add(categoryRow);
        d.put("commodityAttrInfo", attrs);
        d.put("commodityBackShelveNotifyStatus", notifyStatus(user, product));
        Map<String, Object> commodityBrand = new LinkedHashMap<>();
        commodityBrand.put("brandSrc", str(brand, "banner"));
        commodityBrand.put("commodityBrandNameCn", str(brand, "nameCn"));
        commodityBrand.put("commodityBrandNameEn", str(brand, "nameEn"));
        commodityBrand.put("logoSrc", str(brand, "logo"));
        d.put("commodityBrand", commodityBrand);
        d.put("commodityBrandId", str(product, "brandId"));
        d.put("commodityCategoryName", str(category, "name"));
        d.put("commodityCategoryId", integer(category, "id"));
        d.put("commodityDeposit", number(product, "deposit"));
        d.put("commodityInfo", commodityInfo(product));
        d.put("shelveStatus", shelveStatus(product));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : objects(store, "posts")) if (str(post, "commodityId").equals(id)) posts.add(post);
        d.put("communityCommodityPost", latestPost(posts));
        d.put("communityCommodityPostCount", posts.size());
        d.put("description", str(product, "description"));
        d.put("dimensionIntroduceImg", product.has("sizeChart") ? str(product, "sizeChart") : null);
        d.put("id", id);
        d.put("introduction", str(product, "introduction"));
        d.put("introductionImageSrcList", strings(product, "introImages"));
        d.put("marketPrice", number(product, "marketPrice"));
        d.put("name", str(product, "name"));
        d.put("recommendDescription", str(product, "grade"));
        Map<String, String> codes = new LinkedHashMap<>();
        Map<String, Integer> quantities = new LinkedHashMap<>();
        JsonElement sizes = product.get("sizes");
        if (sizes != null && sizes.isJsonObject()) {
            for (Map.Entry<String, JsonElement> size : sizes.getAsJsonObject().entrySet()) {
                codes.put(size.getKey(), cwmsCode(product, size.getKey()));
                quantities.put(size.getKey(), size.getValue().getAsInt());
            }
        }
        d.put("sizeCwmsCode", codes);
        d.put("sizeDiffQuantity", quantities);
        d.put("src", firstPhoto(product));
        d.put("thumbnail", str(product, "thumbnail"));
        d.put("productTagModels", null);
        d.put("no", str(product, "no"));
        d.put("accessories", str(product, "accessories"));
        d.put("collected", liked(user, product));
        List<Map<String, String>> photos = new ArrayList<>();
        for (String photo : strings(product, "photos")) {
            Map<String, String> pair = new LinkedHashMap<>();
            pair.put("SRC", photo);
            pair.put("SRC_HIGH", photo);
            photos.add(pair);
        }
        d.put("srcMapSrcHigh", photos);
        d.put("labels", strings(product, "labels"));
        d.put("minimumRentNum", integer(product, "minimumRentNum"));
        List<JsonObject> sameBrandOnShelf = new ArrayList<>();
        List<JsonObject> sameBrandStarred = new ArrayList<>();
        for (JsonObject other : objects(store, "products")) {
            if (str(other, "id").equals(id) || !str(other, "brandId").equals(str(product, "brandId"))) continue;
            if ("ON_SHELVE".equals(shelveStatus(other))) sameBrandOnShelf.add(other);
            if (integer(other, "freezedQuota") > 0) sameBrandStarred.add(other);
        }
        d.put("onShelveRecommendList", listBeans(store, sameBrandOnShelf, user));
        d.put("boutiqueRecommendList", listBeans(store, sameBrandStarred, user));
        return d;
    }

    /** The warehouse code of one size of a product: its article number and the size. */
    static String cwmsCode(JsonObject product, String size) {
        return str(product, "no") + "-" + ("标准".equals(size) ? "STD" : size);
    }

    private static String valueName(JsonObject attribute, String valueId) {
        JsonElement values = attribute.get("values");
        if (values != null && values.isJsonArray()) {
            for (JsonElement value : values.getAsJsonArray()) {
                if (str(value.getAsJsonObject(), "id").equals(valueId)) return str(value.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** CommunityCommodityPost: the product's newest post (id 0 and nulls when it has none). */
    private static Map<String, Object> latestPost(List<JsonObject> posts) {
        Map<String, Object> post = new LinkedHashMap<>();
        if (posts.isEmpty()) {
            post.put("id", 0);
            return post;
        }
        JsonObject newest = Collections.max(posts, Comparator.comparingInt(p -> integer(p, "id")));
        post.put("comment", str(newest, "content"));
        post.put("commodityId", str(newest, "commodityId"));
        post.put("headImage", str(newest, "headImage"));
        post.put("id", integer(newest, "id"));
        post.put("nickName", str(newest, "nickName"));
        JsonArray src = new JsonArray();
        for (String image : strings(newest, "images")) {
            JsonObject item = new JsonObject();
            item.addProperty("imgUrl", image);
            item.addProperty("imgSize", "");
            src.add(item);
        }
        post.put("src", src.toString());
        post.put("status", str(newest, "status"));
        return post;
    }

    // ---------------------------------------------------------------- endpoints

    /** The filter index (ArrayList<ScreenIndexResponseModel>), built from subjects, categories, attributes, brands. */
    static Object screenIndex(Store store) {
        List<Map<String, Object>> subjects = new ArrayList<>();
        for (JsonObject subject : objects(store, "subjects")) {
            List<Map<String, Object>> categories = new ArrayList<>();
            for (JsonObject category : objects(store, "categories")) {
                if (!str(category, "subjectId").equals(str(subject, "id"))) continue;
                List<Map<String, Object>> attrs = new ArrayList<>();
                for (String attrId : strings(category, "attrIds")) {
                    JsonObject attribute = store.find("attributes", attrId);
                    if (attribute != null) attrs.add(categoryAttr(store, attribute, category));
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("categoryAttrList", attrs);
                c.put("categoryCode", str(category, "code"));
                c.put("categoryId", integer(category, "id"));
                c.put("categoryName", str(category, "name"));
                categories.add(c);
            }
            if (categories.isEmpty()) continue; // the screen reads commodityCategoryList[0]
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("commodityCategoryList", categories);
            s.put("subjectCode", str(subject, "code"));
            s.put("subjectId", integer(subject, "id"));
            s.put("subjectName", str(subject, "name"));
            s.put("subjectSrc", str(subject, "src"));
            s.put("isReset", false);
            subjects.add(s);
        }
        return new StarServer.Raw(200, "application/json;charset=utf-8",
                StarServer.GSON.toJson(subjects).getBytes(StandardCharsets.UTF_8));
    }

    /** CategoryAttr with its AttrInfo values; the brand attribute lists the brands the category has products of. */
    private static Map<String, Object> categoryAttr(Store store, JsonObject attribute, JsonObject category) {
        boolean isBrand = attribute.has("brand") && attribute.get("brand").getAsBoolean();
        List<Map<String, Object>> infos = new ArrayList<>();
        if (isBrand) {
            for (JsonObject brand : objects(store, "brands")) {
                boolean has = false;
                for (JsonObject product : objects(store, "products")) {
                    if (str(product, "categoryId").equals(str(category, "id")) && str(product, "brandId").equals(str(brand, "id"))) has = true;
                }
                if (!has) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("infoId", integer(brand, "id"));
                info.put("infoName", str(brand, "nameEn"));
                info.put("infoSrc", str(brand, "logo"));
                info.put("isHot", brand.has("hot") && brand.get("hot").getAsBoolean() ? 1 : 0);
                infos.add(info);
            }
        } else {
            JsonElement values = attribute.get("values");
            if (values != null && values.isJsonArray()) {
                for (JsonElement v : values.getAsJsonArray()) {
                    JsonObject value = v.getAsJsonObject();
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("infoId", integer(value, "id"));
                    info.put("infoName", str(value, "name"));
                    info.put("isHot", 0);
                    infos.add(info);
                }
            }
        }
        Map<String, Object> attr = new LinkedHashMap<>();
        attr.put("attrId", integer(attribute, "id"));
        attr.put("isBrand", isBrand ? 1 : 0);
        attr.put("attrName", str(attribute, "name"));
        attr.put("attrInfoList", infos);
        return attr;
    }

    /** The value a product has for an attribute (for the brand attribute: its brand id), or null. */
    private static String attrValue(Store store, JsonObject product, String attrId) {
        JsonObject attribute = store.find("attributes", attrId);
        if (attribute != null && attribute.has("brand") && attribute.get("brand").getAsBoolean()) return str(product, "brandId");
        JsonElement attrs = product.get("attrs");
        if (attrs == null || !attrs.isJsonObject() || !attrs.getAsJsonObject().has(attrId)) return null;
        return attrs.getAsJsonObject().get(attrId).getAsString();
    }

    /** ProductRequestModel → ProductResponseModel: filtered, ordered, paged. */
    private static Object findCommodityPage(StarServer.Call call) {
        Store store = call.store;
        JsonObject req = call.json();
        String type = req.has("type") && !req.get("type").isJsonNull() ? req.get("type").getAsString() : null;
        int subjectId = req.has("subjectId") && !req.get("subjectId").isJsonNull() ? req.get("subjectId").getAsInt() : -1;
        String categoryId = req.has("commodityCategoryId") && !req.get("commodityCategoryId").isJsonNull()
                ? req.get("commodityCategoryId").getAsString() : null;
        List<Integer> quotas = new ArrayList<>();
        if (req.has("freezedQuotaList") && req.get("freezedQuotaList").isJsonArray()) {
            for (JsonElement q : req.getAsJsonArray("freezedQuotaList")) quotas.add(q.getAsInt());
        }
        List<String> shelves = new ArrayList<>();
        if (req.has("shelveStatusList") && req.get("shelveStatusList").isJsonArray()) {
            for (JsonElement s : req.getAsJsonArray("shelveStatusList")) shelves.add(s.getAsString());
        }
        JsonArray attrFilters = req.has("commodityAttrInfoList") && req.get("commodityAttrInfoList").isJsonArray()
                ? req.getAsJsonArray("commodityAttrInfoList") : new JsonArray();

        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject product : objects(store, "products")) {
            JsonObject category = categoryOf(store, product);
            if ("YEARCARD".equals(type) && integer(product, "freezedQuota") <= 0) continue;
            if ("".equals(type) && number(product, "rentPrice") < 0) continue;
            if (subjectId > 0 && integer(category, "subjectId") != subjectId) continue;
            if (categoryId != null && !"-1".equals(categoryId) && !categoryId.equals(str(product, "categoryId"))) continue;
            if (!quotas.isEmpty() && !quotas.contains(integer(product, "freezedQuota"))) continue;
            if (!shelves.isEmpty() && !shelves.contains(shelveStatus(product))) continue;
            boolean ok = true;
            for (JsonElement f : attrFilters) {
                JsonObject filter = f.getAsJsonObject();
                JsonArray wanted = filter.has("attrInfoIdList") && filter.get("attrInfoIdList").isJsonArray()
                        ? filter.getAsJsonArray("attrInfoIdList") : new JsonArray();
                if (wanted.size() == 0) continue;
                String value = attrValue(store, product, str(filter, "attrId"));
                boolean any = false;
                for (JsonElement w : wanted) if (w.getAsString().equals(value)) any = true;
                if (!any) ok = false;
            }
            if (ok) matches.add(product);
        }
        String order = str(req, "orderCondition");
        Comparator<JsonObject> comparator = null;
        switch (order) {
            case "FREEZED_QUOTA_DESC":
                comparator = Comparator.comparingInt((JsonObject p) -> integer(p, "freezedQuota")).reversed();
                break;
            case "FREEZED_QUOTA_ASC":
                comparator = Comparator.comparingInt((JsonObject p) -> integer(p, "freezedQuota"));
                break;
            case "COMMODITY_DEPOSIT_DESC":
                comparator = Comparator.comparingDouble((JsonObject p) -> number(p, "deposit")).reversed();
                break;
            case "COMMODITY_DEPOSIT_ASC":
                comparator = Comparator.comparingDouble((JsonObject p) -> number(p, "deposit"));
                break;
            case "PUBLISH_TIME_DESC":
                comparator = Comparator.comparingLong((JsonObject p) -> p.get("publishTime").getAsLong()).reversed();
                break;
            default: // DEFAULT, YEARCARD, "": the catalogue's own order, pieces in stock first
                comparator = Comparator.comparingInt((JsonObject p) -> stock(p) > 0 ? 0 : 1);
        }
        matches.sort(comparator); // stable: ties keep the catalogue order
        int page = req.has("page") ? req.get("page").getAsInt() : 1;
        int pageSize = req.has("pageSize") ? req.get("pageSize").getAsInt() : 15;
        return StarServer.ok(page(store, matches, page, pageSize, call.user()));
    }

    /** RandomCommodityResponseModel: up to randomTotal different products in random order. */
    private static Object randomCommodityList(StarServer.Call call) {
        List<JsonObject> products = objects(call.store, "products");
        Collections.shuffle(products, new Random());
        int total = Math.max(0, Math.min(products.size(), call.intParam("randomTotal", 10)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", total);
        answer.put("list", listBeans(call.store, products.subList(0, total), call.user()));
        return StarServer.ok(answer);
    }

    /** ScreenResponseModel: brands grouped by the first letter of their English name, A to Z. */
    static Map<String, Object> brandIndex(Store store) {
        List<JsonObject> brands = objects(store, "brands");
        brands.sort(Comparator.comparing((JsonObject b) -> str(b, "nameEn").toUpperCase()));
        Map<Character, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (JsonObject brand : brands) {
            int quota = 0;
            for (JsonObject product : objects(store, "products")) {
                if (str(product, "brandId").equals(str(brand, "id"))) quota = Math.max(quota, integer(product, "freezedQuota"));
            }
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("freezedQuota", quota);
            b.put("logoSrc", str(brand, "logo"));
            b.put("src", str(brand, "banner"));
            b.put("nameCn", str(brand, "nameCn"));
            b.put("id", integer(brand, "id"));
            b.put("nameEn", str(brand, "nameEn"));
            String name = str(brand, "nameEn");
            char letter = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(b);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Map<String, Object>> group : groups.values()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("list", group);
            list.add(g);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("filtrationAllCommodityBrandList", list);
        return answer;
    }

    /** BrandDetailResponseModel. */
    private static Object brandDetail(StarServer.Call call) {
        JsonObject brand = call.store.find("brands", call.vars.get("id"));
        if (brand == null) throw new StarServer.HttpError(404, "品牌不存在：" + call.vars.get("id"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("src", str(brand, "banner"));
        d.put("logoSrc", str(brand, "logo"));
        d.put("nameEn", str(brand, "nameEn"));
        d.put("nameCn", str(brand, "nameCn"));
        d.put("country", str(brand, "country"));
        return StarServer.ok(d);
    }

    /** BrandProductResponseModel: the products of one brand or of several (comma-joined ids), paged. */
    private static Object brandCommodities(StarServer.Call call) {
        List<String> brandIds = new ArrayList<>();
        for (String id : call.param("brandId", "").split(",")) if (!id.trim().isEmpty()) brandIds.add(id.trim());
        if (brandIds.isEmpty()) throw new StarServer.HttpError(400, "请选择品牌");
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : objects(call.store, "products")) {
            if (brandIds.contains(str(product, "brandId"))) products.add(product);
        }
        return StarServer.ok(page(call.store, products, call.intParam("page", 1), call.intParam("pageSize", 10), call.user()));
    }

    /** Like (likeIt YES) or unlike (NO) a product for the signed-in user. */
    private static Object collection(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String type = str(body, "type");
        if (!type.isEmpty() && !"commodity".equals(type)) throw new StarServer.HttpError(400, "不支持的收藏类型：" + type);
        JsonObject product = product(call.store, str(body, "id"));
        String id = str(product, "id");
        boolean like = !"NO".equals(str(body, "likeIt"));
        synchronized (user) {
            JsonArray likes = likes(user);
            JsonArray kept = new JsonArray();
            if (like) kept.add(id);
            for (JsonElement liked : likes) if (!liked.getAsString().equals(id)) kept.add(liked);
            user.data.add("likes", kept);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", like);
        return StarServer.ok(status);
    }

    /** The pieces in stock of one size of a product (0 for a size it does not have). */
    static int sizeStock(JsonObject product, String size) {
        JsonElement sizes = product.get("sizes");
        if (sizes == null || !sizes.isJsonObject() || !sizes.getAsJsonObject().has(size)) return 0;
        return sizes.getAsJsonObject().get(size).getAsInt();
    }

    /** A size of the product named by a body's "size" and "commodityCwmsCode", or a 400. */
    static String sizeOf(JsonObject product, JsonObject body) {
        String size = str(body, "size");
        JsonElement sizes = product.get("sizes");
        if (sizes == null || !sizes.isJsonObject() || !sizes.getAsJsonObject().has(size)
                || !cwmsCode(product, size).equals(str(body, "commodityCwmsCode"))) {
            throw new StarServer.HttpError(400, "没有尺码" + size + "：商品" + str(product, "id"));
        }
        return size;
    }

    /**
     * Adds a product in one size to the user's bag (user.data "bag": {id, commodityId, size,
     * commodityCwmsCode}); only a piece on the shelf, and once per size.
     */
    private static Object addToBag(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        JsonObject product = product(call.store, str(body, "commodityId"));
        String size = sizeOf(product, body);
        if (sizeStock(product, size) <= 0) return StarServer.fail(400, "该尺码暂无库存");
        synchronized (user) {
            JsonElement bag = user.data.get("bag");
            if (bag == null || !bag.isJsonArray()) user.data.add("bag", bag = new JsonArray());
            for (JsonElement item : bag.getAsJsonArray()) {
                JsonObject held = item.getAsJsonObject();
                if (str(held, "commodityId").equals(str(product, "id")) && str(held, "size").equals(size)) {
                    return StarServer.fail(400, "商品已在购物袋中");
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", call.store.nextId());
            item.addProperty("commodityId", integer(product, "id"));
            item.addProperty("size", size);
            item.addProperty("commodityCwmsCode", cwmsCode(product, size));
            bag.getAsJsonArray().add(item);
        }
        return StarServer.ok(new LinkedHashMap<>());
    }

    /** Back-in-stock reminder on or off: the product's id in user.data "notifies". */
    private static Object notify(StarServer.Call call, boolean on) {
        Store.User user = call.requireUser();
        JsonObject product = product(call.store, str(call.json(), "commodityId"));
        String id = str(product, "id");
        synchronized (user) {
            JsonArray kept = new JsonArray();
            if (on) kept.add(id);
            JsonElement notifies = user.data.get("notifies");
            if (notifies != null && notifies.isJsonArray()) {
                for (JsonElement held : notifies.getAsJsonArray()) if (!held.getAsString().equals(id)) kept.add(held);
            }
            user.data.add("notifies", kept);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", on);
        return StarServer.ok(status);
    }

    /**
     * NumDayResponseModel {sort, day} for ordering one size (commodityVersionId, its warehouse
     * code): a piece in stock ships the next day with no one ahead; else the user waits behind the
     * rented piece until it comes back. Refused while an unlimited-card member has an open order.
     */
    private static Object numAndDay(StarServer.Call call) {
        Store.User user = call.requireUser();
        // An unlimited-card member uses one piece at a time: none while an order is still open.
        synchronized (user) {
            JsonElement card = user.data.get("openedCard");
            JsonElement orders = user.data.get("orders");
            if (card != null && card.isJsonObject() && "UNLIMITED".equals(str(card.getAsJsonObject(), "type"))
                    && orders != null && orders.isJsonArray()) {
                for (JsonElement order : orders.getAsJsonArray()) {
                    String status = str(order.getAsJsonObject(), "status");
                    if (!"RETURNED_AND_SUCCESS".equals(status) && !"CANCELED".equals(status)) {
                        return StarServer.fail(400, "您当前已预约了一款商品");
                    }
                }
            }
        }
        JsonObject body = call.json();
        JsonObject product = product(call.store, str(body, "commodityId"));
        String size = null;
        JsonElement sizes = product.get("sizes");
        if (sizes != null && sizes.isJsonObject()) {
            for (String name : sizes.getAsJsonObject().keySet()) {
                if (cwmsCode(product, name).equals(str(body, "commodityVersionId"))) size = name;
            }
        }
        if (size == null) throw new StarServer.HttpError(400, "没有尺码：" + str(body, "commodityVersionId"));
        boolean inStock = sizeStock(product, size) > 0;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sort", inStock ? 0 : 1);
        answer.put("day", inStock ? 1 : Math.max(1, integer(product, "returnDays")));
        return StarServer.ok(answer);
    }

    /** ProductStarShowListModel: the audited posts about a product, newest first, ten a page (pageNo from 0). */
    private static Object productPosts(StarServer.Call call) {
        String id = str(product(call.store, call.param("commodityId", "")), "id");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : objects(call.store, "posts")) {
            if (str(post, "commodityId").equals(id) && "AUDITED".equals(str(post, "status"))) posts.add(post);
        }
        posts.sort(Comparator.comparingInt((JsonObject p) -> integer(p, "id")).reversed());
        int size = 10;
        int from = Math.max(0, call.intParam("pageNo", 0)) * size;
        List<Map<String, Object>> content = new ArrayList<>();
        for (JsonObject post : posts.subList(Math.min(from, posts.size()), Math.min(from + size, posts.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("communityId", integer(post, "id"));
            row.put("status", str(post, "status"));
            row.put("nickName", str(post, "nickName"));
            row.put("comment", str(post, "content"));
            row.put("headImage", str(post, "headImage"));
            List<Map<String, Object>> src = new ArrayList<>();
            for (String image : strings(post, "images")) src.add(Map.of("imgUrl", image));
            row.put("src", src);
            content.add(row);
        }
        return StarServer.ok(Map.of("content", content));
    }

    /**
     * CornerMarkerResponseModel {status, data}: data counts the user's unread messages, the items of
     * user.data "messages" whose readFlag is "NO".
     */
    private static Object cornerMarker(StarServer.Call call) {
        Store.User user = call.requireUser();
        int unread = 0;
        synchronized (user) {
            for (JsonElement message : MessageApi.messages(call.store, user)) {
                if (message.isJsonObject() && "NO".equals(str(message.getAsJsonObject(), "readFlag"))) unread++;
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("data", unread);
        return answer;
    }

    /** Any asset that is not a JSON file: the placeholder PNG (JSON files other than the index: 404). */
    private static Object asset(StarServer.Call call) {
        String last = call.vars.get("p" + call.vars.size());
        if (last != null && last.toLowerCase().endsWith(".json")) throw new StarServer.HttpError(404, "no asset " + last);
        return new StarServer.Raw(200, "image/png", placeholderPng());
    }

    /** One solid-colour PNG, made once. */
    static synchronized byte[] placeholderPng() {
        if (placeholderPng == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(0xE8, 0xD9, 0xC5).getRGB();
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    /** An H5 page: a plain placeholder naming its path (and, in the browser, its #route). */
    private static Object page(StarServer.Call call) {
        String path = escape(call.exchange.getRequestURI().getPath());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>Star " + path + "</title></head>"
                + "<body><h1>Star</h1><p>Placeholder page for <code>" + path + "</code><span id=\"route\"></span></p>"
                + "<script>document.getElementById('route').textContent = location.hash;</script></body></html>";
        return new StarServer.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
