// Stand-in for the app's backend: the home page modules, special topics, the products they list,
// the deposit-experience list and the article list, all built from the store.
package com.android.star.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.android.star.server.ProductApi.integer;
import static com.android.star.server.ProductApi.objects;
import static com.android.star.server.ProductApi.str;
import static com.android.star.server.ProductApi.strings;

final class ContentApi {
    /** Products a HotSelection tab shows at most. */
    private static final int HOT_TAB_SIZE = 6;

    private ContentApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/cms/index/v440", ContentApi::home);
        server.route("GET", "/app/commoditySpecial/{id}", ContentApi::special);
        server.route("GET", "/app/commodity/commodityByIds", ContentApi::commoditiesByIds);
        server.route("GET", "/app/commodity/experienceCommodityList", ContentApi::experienceList);
        server.route("GET", "/app/cms/infofmation/all", ContentApi::articles);
    }

    // ---------------------------------------------------------------- home

    /** ArrayList<HomeItemDataBean>: the seed's home modules by sort, each entry resolved against the store. */
    private static Object home(StarServer.Call call) {
        String type = call.param("type", "APP_HOME_PAGE");
        if (!"APP_HOME_PAGE".equals(type)) throw new StarServer.HttpError(400, "未知的页面类型：" + type);
        Store.User user = call.user();
        List<JsonObject> modules = objects(call.store, "homeModules");
        modules.sort(Comparator.comparingInt(m -> integer(m, "sort")));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonObject module : modules) {
            String code = str(module, "code");
            List<Map<String, Object>> datas = new ArrayList<>();
            int sort = 0;
            JsonElement entries = module.get("entries");
            if (entries != null && entries.isJsonArray()) {
                for (JsonElement e : entries.getAsJsonArray()) {
                    Map<String, Object> data = homeData(call, code, e.getAsJsonObject(), ++sort, user);
                    if (data != null) datas.add(data);
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("datas", datas);
            bean.put("moduleCode", code);
            bean.put("moduleName", str(module, "name"));
            bean.put("sort", integer(module, "sort"));
            answer.add(bean);
        }
        return StarServer.ok(answer);
    }

    /** A DataBean with every field present (the model's non-null strings as ""). */
    private static Map<String, Object> emptyData(int sort) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String key : new String[]{"articleId", "brandId", "buttonDesc", "commodityId", "firstTitle"}) d.put(key, "");
        d.put("image", null);
        d.put("link", "");
        d.put("secondTitle", "");
        d.put("specialSubjectId", "");
        d.put("style", "");
        d.put("theme", "");
        d.put("type", null);
        d.put("commoditys", null);
        d.put("sort", sort);
        d.put("author", null);
        d.put("communityPostId", 0);
        d.put("title", "");
        d.put("commodityBackShelveNotifyStatus", null);
        d.put("commodityBrandNameEn", "");
        d.put("freezedQuota", 0);
        d.put("label", null);
        d.put("name", "");
        d.put("shelveStatus", null);
        d.put("thumbnail", "");
        d.put("rentPrice", null);
        return d;
    }

    /** One module entry as a DataBean, or null when what it points at is not in the store. */
    private static Map<String, Object> homeData(StarServer.Call call, String code, JsonObject entry, int sort, Store.User user) {
        Store store = call.store;
        Map<String, Object> d = emptyData(sort);
        switch (code) {
            case "StarShowField": {
                JsonObject post = store.find("posts", str(entry, "postId"));
                if (post == null) return null;
                List<String> images = strings(post, "images");
                d.put("type", "6");
                d.put("communityPostId", integer(post, "id"));
                d.put("image", images.isEmpty() ? null : images.get(0));
                d.put("title", str(post, "content"));
                Map<String, Object> author = new LinkedHashMap<>();
                author.put("authorId", integer(post, "userId"));
                author.put("headImage", str(post, "headImage"));
                author.put("nickName", str(post, "nickName"));
                d.put("author", author);
                d.put("commodityId", str(post, "commodityId"));
                return d;
            }
            case "Brand": {
                JsonObject brand = store.find("brands", str(entry, "brandId"));
                if (brand == null) return null;
                d.put("type", "4");
                d.put("brandId", str(brand, "id"));
                d.put("image", str(brand, "banner"));
                d.put("firstTitle", str(brand, "nameEn"));
                d.put("secondTitle", str(brand, "nameCn"));
                return d;
            }
            case "QualityRecommendation": {
                JsonObject product = store.find("products", str(entry, "productId"));
                if (product == null) return null;
                d.put("type", "2");
                productFields(store, d, product, user);
                return d;
            }
            case "HotSelection": {
                JsonObject subject = store.find("subjects", str(entry, "subjectId"));
                if (subject == null) return null;
                List<Map<String, Object>> commoditys = new ArrayList<>();
                for (JsonObject product : objects(store, "products")) {
                    JsonObject category = ProductApi.categoryOf(store, product);
                    if (!str(category, "subjectId").equals(str(subject, "id"))) continue;
                    if (commoditys.size() < HOT_TAB_SIZE) commoditys.add(commodity(store, product, user));
                }
                d.put("title", str(subject, "name"));
                d.put("image", str(subject, "src"));
                d.put("commoditys", commoditys);
                return d;
            }
            default: { // Banner, BuyerRecommendation, StarGift: a picture that opens what `type` names
                d.put("image", str(entry, "image"));
                d.put("firstTitle", str(entry, "firstTitle"));
                d.put("secondTitle", str(entry, "secondTitle"));
                d.put("buttonDesc", str(entry, "buttonDesc"));
                d.put("title", str(entry, "firstTitle"));
                if (!target(call, d, entry)) return null;
                if (entry.has("productIds")) {
                    List<Map<String, Object>> commoditys = new ArrayList<>();
                    for (String id : strings(entry, "productIds")) {
                        JsonObject product = store.find("products", id);
                        if (product != null) commoditys.add(commodity(store, product, user));
                    }
                    d.put("commoditys", commoditys);
                }
                return d;
            }
        }
    }

    /**
     * Fills what a type code opens (1 article, 2 product, 3 H5 link, 4 brand, 9 special topic);
     * false when the target is not in the store.
     */
    private static boolean target(StarServer.Call call, Map<String, Object> d, JsonObject entry) {
        Store store = call.store;
        String type = str(entry, "type");
        d.put("type", type.isEmpty() ? null : type);
        switch (type) {
            case "1":
                if (store.find("articles", str(entry, "articleId")) == null) return false;
                d.put("articleId", str(entry, "articleId"));
                return true;
            case "2": {
                JsonObject product = store.find("products", str(entry, "productId"));
                if (product == null) return false;
                d.put("commodityId", str(product, "id"));
                return true;
            }
            case "3":
                d.put("link", call.server.url() + "h5/" + str(entry, "h5"));
                return true;
            case "4":
                if (store.find("brands", str(entry, "brandId")) == null) return false;
                d.put("brandId", str(entry, "brandId"));
                return true;
            case "9":
                if (store.find("specials", str(entry, "specialId")) == null) return false;
                d.put("specialSubjectId", str(entry, "specialId"));
                return true;
            default:
                return true;
        }
    }

    /** The product fields of a DataBean (HomeProductDetailView). */
    private static void productFields(Store store, Map<String, Object> d, JsonObject product, Store.User user) {
        JsonObject brand = ProductApi.brandOf(store, product);
        List<String> labels = strings(product, "labels");
        d.put("commodityId", str(product, "id"));
        d.put("name", str(product, "name"));
        d.put("thumbnail", str(product, "thumbnail"));
        d.put("image", str(product, "thumbnail"));
        d.put("commodityBrandNameEn", str(brand, "nameEn"));
        d.put("freezedQuota", integer(product, "freezedQuota"));
        d.put("shelveStatus", ProductApi.shelveStatus(product));
        d.put("commodityBackShelveNotifyStatus", ProductApi.notifyStatus(user, product));
        d.put("label", labels.isEmpty() ? null : labels.get(0));
        d.put("rentPrice", ProductApi.number(product, "rentPrice"));
    }

    /** model.home.Commodity. */
    private static Map<String, Object> commodity(Store store, JsonObject product, Store.User user) {
        JsonObject brand = ProductApi.brandOf(store, product);
        List<String> labels = strings(product, "labels");
        String notify = ProductApi.notifyStatus(user, product);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("commodityBackShelveNotifyStatus", notify == null ? "" : notify);
        c.put("commodityBrandNameEn", str(brand, "nameEn"));
        c.put("commodityId", integer(product, "id"));
        c.put("freezedQuota", integer(product, "freezedQuota"));
        c.put("label", labels.isEmpty() ? "" : labels.get(0));
        c.put("name", str(product, "name"));
        c.put("shelveStatus", ProductApi.shelveStatus(product));
        c.put("thumbnail", str(product, "thumbnail"));
        return c;
    }

    // ---------------------------------------------------------------- special topics, product lists

    /** CommodityProjectResponseModel: the topic, its tabs and the other topics as previousTopic. */
    private static Object special(StarServer.Call call) {
        JsonObject special = call.store.find("specials", call.vars.get("id"));
        if (special == null) throw new StarServer.HttpError(404, "专题不存在：" + call.vars.get("id"));
        List<Map<String, Object>> content = new ArrayList<>();
        JsonElement tabs = special.get("tabs");
        if (tabs != null && tabs.isJsonArray()) {
            for (JsonElement t : tabs.getAsJsonArray()) {
                JsonObject tab = t.getAsJsonObject();
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("commodityIds", strings(tab, "productIds"));
                c.put("img", str(tab, "img"));
                c.put("text", str(tab, "text"));
                c.put("title", str(tab, "title"));
                content.add(c);
            }
        }
        List<Map<String, Object>> previous = new ArrayList<>();
        for (JsonObject other : objects(call.store, "specials")) {
            if (str(other, "id").equals(str(special, "id"))) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("specialId", str(other, "id"));
            p.put("specialImg", str(other, "img"));
            p.put("specialTitle", str(other, "title"));
            previous.add(p);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("content", content);
        d.put("id", integer(special, "id"));
        d.put("img", str(special, "img"));
        d.put("previousTopic", previous);
        d.put("title", str(special, "title"));
        return StarServer.ok(d);
    }

    /** List<ProductDetailResponseModel> for comma-joined ids (a trailing comma is fine), in the order asked. */
    private static Object commoditiesByIds(StarServer.Call call) {
        Store.User user = call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : call.param("ids", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject product = call.store.find("products", id.trim());
            if (product != null) list.add(ProductApi.detail(call.store, product, user));
        }
        return StarServer.ok(list);
    }

    /** ExperienceCommodityListResponseMoel: the products open to a deposit experience, paged, and the header image. */
    private static Object experienceList(StarServer.Call call) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : objects(call.store, "products")) {
            if (product.has("experience") && product.get("experience").getAsBoolean()) products.add(product);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("commoditys", ProductApi.page(call.store, products, call.intParam("page", 1), call.intParam("pageSize", 10), call.user()));
        d.put("headerImage", strings(call.store.seed, "experienceHeader"));
        return StarServer.ok(d);
    }

    // ---------------------------------------------------------------- articles

    /**
     * CMSInfomationResponseModel (its own envelope, status 200): articles newest first, paged by
     * pageNo counted from 0 as NewsFragment sends it (refresh 0, then 1, 2 …), pageSize 10 unless given.
     */
    private static Object articles(StarServer.Call call) {
        int pageNo = Math.max(0, call.intParam("pageNo", 0));
        int pageSize = Math.max(1, call.intParam("pageSize", 10));
        List<JsonObject> articles = objects(call.store, "articles");
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("publishTime").getAsLong()).reversed());
        List<Map<String, Object>> infos = new ArrayList<>();
        for (int i = pageNo * pageSize; i < Math.min(articles.size(), (pageNo + 1) * pageSize); i++) {
            JsonObject article = articles.get(i);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("detailId", integer(article, "id"));
            info.put("publishTime", article.get("publishTime").getAsLong());
            info.put("img", str(article, "img"));
            info.put("type", str(article, "type"));
            info.put("flatImg", str(article, "flatImg"));
            info.put("title", str(article, "title"));
            info.put("pageView", str(article, "pageView"));
            infos.add(info);
        }
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("total", articles.size());
        pageInfo.put("pageNo", pageNo);
        pageInfo.put("pageSize", pageSize);
        pageInfo.put("hasNext", (pageNo + 1) * pageSize < articles.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageInfo", pageInfo);
        data.put("infos", infos);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }
}
