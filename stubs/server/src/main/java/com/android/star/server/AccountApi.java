// Stand-in for the app's backend: the host config, accounts by phone with an SMS code, the OAuth
// token and the user's profile.
package com.android.star.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountApi {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private AccountApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/versionconfigservice/version_control/app-configs/{env}/{os}/{version}", AccountApi::hostConfig);
        server.route("GET", "/oss/{bucket}/apk-configs/output.json", AccountApi::appUpdate);
        // What MainActivity, the mine tab and PersonInfoIntentService load for a signed-in user
        // (a user of this store holds no card, coupon or bag item until an endpoint gives one).
        server.route("GET", "/app/user/mypage/v4_8_0", AccountApi::minePage);
        server.route("GET", "/app/userUnlimitedCard/findUnlimitCard/v4_8_5", call -> {
            call.requireUser();
            return StarServer.ok(null);
        });
        server.route("POST", "/app/user/periodCardTransfer/transferInfo_v430", call -> {
            call.requireUser();
            return StarServer.ok(java.util.List.of());
        });
        server.route("GET", "/app/user/activityRights/v4_1_0", call -> {
            call.requireUser();
            Map<String, Object> rights = new LinkedHashMap<>();
            rights.put("usedResult", java.util.List.of());
            rights.put("timeoutResult", java.util.List.of());
            rights.put("usableResult", java.util.List.of());
            return StarServer.ok(rights);
        });
        server.route("GET", "/app/user/shoppingBag/findCommodityListInUserShoppingBag", call -> {
            call.requireUser();
            Map<String, Object> bag = new LinkedHashMap<>();
            bag.put("isUnResetViewData", false);
            bag.put("userShoppingBagMapList", java.util.List.of());
            return StarServer.ok(bag);
        });
        server.route("GET", "/app/user/validateUserByMobile", call ->
                StarServer.ok(status(call.store.userByMobile(phone(call.param("mobile", ""))) != null)));
        server.route("GET", "/app/user/getVerificationCode", call -> {
            call.store.sendCode(phone(call.param("mobile", "")));
            return StarServer.ok(status(true));
        });
        server.route("POST", "/app/user/register", AccountApi::register);
        server.route("POST", "/auth/auth/oauth/token", AccountApi::oauthToken);
        server.route("GET", "/app/user/findUserInfo", call -> StarServer.ok(profile(call.requireUser())));
        server.route("PUT", "/app/user/updateUser", AccountApi::updateUser);
        server.route("POST", "/app/user/loginForUpdateDeviceToken", call -> {
            call.requireUser().deviceToken = string(call.json(), "deviceToken");
            return StarServer.ok(null);
        });
        server.route("POST", "/app/user/perference/", call -> {
            call.requireUser().data.add("preference", call.json());
            return StarServer.ok(null);
        });
    }

    /** The config the app stores: its service URLs are this server's. */
    private static Object hostConfig(StarServer.Call call) {
        String url = call.server.url();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appservice", url + "app/");
        data.put("authenticationservice", url + "auth/");
        data.put("adminservice", url + "admin/");
        data.put("h5", url + "h5/");
        data.put("assets", url + "assets");
        data.put("ossbucket", "star");
        data.put("env", call.vars.get("env"));
        data.put("update", call.store.seed.has("update") ? call.store.seed.get("update").getAsInt() : 0);
        return StarServer.ok(data);
    }

    /**
     * The build's output.json (a list of one APK entry) that MainActivity checks: while the store's
     * "update" flag is 0 it names the installed version (4.9.8, code 1), else the seed's "appRelease".
     */
    private static Object appUpdate(StarServer.Call call) {
        boolean update = call.store.seed.has("update") && call.store.seed.get("update").getAsInt() != 0;
        JsonObject release = update && call.store.seed.has("appRelease") ? call.store.seed.getAsJsonObject("appRelease") : null;
        String file = "app-user_test-release.apk";
        Map<String, Object> apkInfo = new LinkedHashMap<>();
        apkInfo.put("type", "MAIN");
        apkInfo.put("versionCode", release != null ? release.get("versionCode").getAsInt() : 1);
        apkInfo.put("versionName", release != null ? release.get("versionName").getAsString() : "4.9.8");
        apkInfo.put("enabled", true);
        apkInfo.put("outputFile", file);
        apkInfo.put("fullName", "userTestRelease");
        apkInfo.put("baseName", "user_test-release");
        Map<String, Object> outputType = new LinkedHashMap<>();
        outputType.put("type", "APK");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("outputType", outputType);
        entry.put("apkInfo", apkInfo);
        entry.put("path", file);
        entry.put("updateLog", release != null ? release.get("updateLog").getAsString() : "");
        entry.put("properties", new LinkedHashMap<>());
        return java.util.List.of(entry);
    }

    /** MineUserPagesResponseModel (its own envelope): unread messages of user.data "messages"; no card. */
    private static Object minePage(StarServer.Call call) {
        Store.User user = call.requireUser();
        int unread = 0;
        synchronized (user) {
            com.google.gson.JsonElement messages = user.data.get("messages");
            if (messages != null && messages.isJsonArray()) {
                for (com.google.gson.JsonElement m : messages.getAsJsonArray()) {
                    if (m.isJsonObject() && "NO".equals(string(m.getAsJsonObject(), "readFlag"))) unread++;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cornerMarker", unread);
        data.put("userStarCoinDesc", "0");
        data.put("unReadNotifyNum", unread);
        data.put("userPeriodCardInfo", null);
        data.put("purchaseCount", null);
        data.put("userPeriodCardPurchaseList", null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    private static String phone(String mobile) {
        if (!PHONE.matcher(mobile).matches()) throw new StarServer.HttpError(400, "invalid phone number");
        return mobile;
    }

    private static Map<String, Object> status(boolean status) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("status", status);
        bean.put("isGoBackLogin", false);
        return bean;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** Signs in (an unknown phone gets an account) with the code sent to it: LoginResponseModel. */
    private static Object register(StarServer.Call call) {
        JsonObject body = call.json();
        String mobile = phone(String.valueOf(string(body, "mobile")));
        String refused = call.store.checkCode(mobile, string(body, "verificationCode"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (refused != null) {
            answer.put("status", "400");
            answer.put("message", refused);
            return answer;
        }
        String token = call.store.signIn(mobile);
        answer.put("status", "200");
        answer.put("message", "success");
        answer.put("userId", String.valueOf(call.store.userByMobile(mobile).id));
        answer.put("token", token);
        answer.put("refresh_token", token);
        return answer;
    }

    /** The OAuth2 password grant: username the phone, password the SMS code sent to it. */
    private static Object oauthToken(StarServer.Call call) {
        if (!"password".equals(call.param("grant_type", ""))) throw new StarServer.HttpError(400, "unsupported grant_type");
        String mobile = phone(call.param("username", ""));
        String refused = call.store.checkCode(mobile, call.param("password", ""));
        if (refused != null) throw new StarServer.HttpError(401, refused);
        String token = call.store.signIn(mobile);
        Store.User user = call.store.userByMobile(mobile);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        answer.put("refresh_token", token);
        answer.put("expires_in", 7 * 24 * 3600);
        answer.put("scope", "app");
        answer.put("id", user.id);
        answer.put("userName", user.mobile);
        return answer;
    }

    private static Object updateUser(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        if (string(body, "nickName") != null) user.nickName = string(body, "nickName");
        if (string(body, "headImage") != null) user.headImage = string(body, "headImage");
        if (string(body, "safePassword") != null) user.safePassword = string(body, "safePassword");
        return StarServer.ok(profile(user));
    }

    /** UserResponseModel. */
    static Map<String, Object> profile(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("mobile", user.mobile);
        info.put("nickName", user.nickName);
        info.put("headImage", user.headImage);
        info.put("type", "COMMON");
        info.put("status", "NORMAL");
        info.put("realNameAuthStatus", "NOT_AUTH");
        info.put("hasBindWX", "NO");
        info.put("totalIntegral", 0);
        info.put("userCouponSize", 0);
        return info;
    }
}
