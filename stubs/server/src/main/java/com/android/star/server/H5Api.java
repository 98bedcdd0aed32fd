// Stand-in for the app's backend: what the H5 page screens load beside the page itself (the
// article an article page shares).
package com.android.star.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.android.star.server.ProductApi.str;

final class H5Api {
    private H5Api() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/article/{id}", H5Api::article);
    }

    /** ArticleReadResponseModel: the stored article; it shares under its title, its text and its picture. */
    private static Object article(StarServer.Call call) {
        JsonObject article = call.store.find("articles", call.vars.get("id"));
        if (article == null) return StarServer.fail(404, "文章不存在：" + call.vars.get("id"));
        JsonObject author = article.getAsJsonObject("author");
        Map<String, Object> by = new LinkedHashMap<>();
        by.put("authorHeadimageSrc", str(author, "avatar"));
        by.put("authorName", str(author, "name"));
        by.put("authorProfile", "");
        by.put("tagName", str(article, "type"));
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("author", by);
        read.put("content", str(article, "content"));
        read.put("mainPic", str(article, "img"));
        read.put("md", str(article, "md"));
        read.put("pageView", article.get("pageView").getAsInt());
        read.put("shareDesc", str(article, "md"));
        read.put("shareTitle", str(article, "title"));
        read.put("thumbnail", str(article, "img"));
        read.put("title", str(article, "title"));
        read.put("updateAt", article.get("publishTime").getAsLong());
        return StarServer.ok(read);
    }
}
