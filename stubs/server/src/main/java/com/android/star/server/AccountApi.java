// Stand-in for the app's backend: the host config, accounts by phone with an SMS code, the OAuth
// token, the user's profile, WeChat sign-in and binding, real-person and passport verification.
// Also a stand-in for WeChat's open API (sns/...), which answers only for the codes that a test's
// own call (weChatAuthorize) made.
package com.android.star.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class AccountApi {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private AccountApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/versionconfigservice/version_control/app-configs/{env}/{os}/{version}", AccountApi::hostConfig);
        server.route("GET", "/oss/{bucket}/apk-configs/output.json", AccountApi::appUpdate);
        // What MainActivity, the mine tab and PersonInfoIntentService load for a signed-in user
        // (a user of this store holds no card or bag item until an endpoint gives one).
        server.route("GET", "/app/user/mypage/v4_8_0", AccountApi::minePage);
        server.route("GET", "/app/userUnlimitedCard/findUnlimitCard/v4_8_5", call -> {
            call.requireUser();
            return StarServer.ok(null);
        });
        server.route("GET", "/app/user/validateUserByMobile", call ->
                StarServer.ok(status(call.store.userByMobile(phone(call.param("mobile", ""))) != null)));
        server.route("GET", "/app/user/getVerificationCode", call -> {
            call.store.sendCode(phone(call.param("mobile", "")));
            return StarServer.ok(status(true));
        });
        server.route("POST", "/app/user/register", AccountApi::register);
        server.route("POST", "/auth/auth/oauth/token", AccountApi::oauthToken);
        server.route("GET", "/app/user/findUserInfo", call -> {
            Map<String, Object> info = profile(call.store, call.requireUser());
            String authorization = call.header("Authorization");
            info.put("token", authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization);
            return StarServer.ok(info);
        });
        server.route("PUT", "/app/user/updateUser", AccountApi::updateUser);
        server.route("POST", "/app/user/loginForUpdateDeviceToken", call -> {
            call.requireUser().deviceToken = string(call.json(), "deviceToken");
            return StarServer.ok(null);
        });
        server.route("POST", "/app/user/registerForWechatUserByApp", AccountApi::registerForWeChatUser);
        server.route("PUT", "/app/user/bindMobileForWechatUser", AccountApi::bindMobileForWeChatUser);
        server.route("POST", "/app/user/bindWechatForMobileUser", AccountApi::bindWeChatForMobileUser);
        server.route("GET", "/sns/oauth2/access_token", AccountApi::weChatAccessToken);
        server.route("GET", "/sns/oauth2/refresh_token", AccountApi::weChatAccessToken);
        server.route("GET", "/sns/auth", call -> weChatError(weChatSession(call) == null ? 42001 : 0));
        server.route("GET", "/sns/userinfo", AccountApi::weChatUserInfo);
        server.route("GET", "/app/user/getVerifyToken/v450", AccountApi::verifyToken);
        server.route("POST", "/app/user/realPersonAuthentication/v450", AccountApi::realPersonAuthentication);
        server.route("POST", "/app/user/validate/passport", AccountApi::validatePassport);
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
        data.put("h5", url + "h5");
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
        if (!PHONE.matcher(mobile).matches()) throw new StarServer.HttpError(400, "手机号格式不正确");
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
        answer.put("expires_in", Store.TOKEN_LIFETIME_MS / 1000);
        answer.put("scope", "app");
        answer.put("id", user.id);
        answer.put("userName", user.mobile);
        return answer;
    }

    private static Object updateUser(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String nickName = string(body, "nickName");
        String safePassword = string(body, "safePassword");
        if (nickName != null && (nickName.isBlank() || nickName.length() > 20)) throw new StarServer.HttpError(400, "昵称须为1-20个字");
        if (safePassword != null && !safePassword.matches("\\d{6}")) throw new StarServer.HttpError(400, "安全码须为6位数字");
        if (nickName != null) user.nickName = nickName.trim();
        if (string(body, "headImage") != null) user.headImage = string(body, "headImage");
        if (safePassword != null) user.safePassword = safePassword;
        return StarServer.ok(profile(call.store, user));
    }

    // ---- WeChat: the open-API stand-in and the app's sign-in and binding ----

    /**
     * What WeChat hands the app when its user agrees to sign in: a one-time code for this WeChat
     * account (a test's own call plays that part; WeChat itself is not here).
     */
    public static String weChatAuthorize(Store store, String unionId, String nickName) {
        JsonObject account = new JsonObject();
        account.addProperty("unionid", unionId);
        account.addProperty("openid", "o" + Integer.toHexString(unionId.hashCode()));
        account.addProperty("nickname", nickName);
        account.addProperty("headimgurl", "/wechat/" + unionId + ".png");
        String code = "wx" + store.nextId();
        synchronized (store) {
            weChat(store, "codes").add(code, account);
        }
        return code;
    }

    private static JsonObject weChat(Store store, String part) {
        JsonObject all = store.seed.has("weChatStandIn") ? store.seed.getAsJsonObject("weChatStandIn") : null;
        if (all == null) store.seed.add("weChatStandIn", all = new JsonObject());
        if (!all.has(part)) all.add(part, new JsonObject());
        return all.getAsJsonObject(part);
    }

    private static Map<String, Object> weChatError(int errcode) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", errcode);
        answer.put("errmsg", errcode == 0 ? "ok" : errcode == 40029 ? "invalid code" : "invalid credential");
        return answer;
    }

    /** sns/oauth2/access_token (a code, used once) and sns/oauth2/refresh_token (a refresh token). */
    private static Object weChatAccessToken(StarServer.Call call) {
        // In this stub, appid and secret are never checked. Any grant_type other than
        // refresh_token is taken as a code exchange. Codes and access tokens are kept with no end,
        // whereas WeChat lets a code lapse after five minutes and an access token after the 7200
        // seconds it names.
        boolean refresh = "refresh_token".equals(call.param("grant_type", ""));
        JsonObject account;
        synchronized (call.store) {
            JsonElement found = refresh ? weChat(call.store, "refresh").get(call.param("refresh_token", ""))
                    : weChat(call.store, "codes").remove(call.param("code", ""));
            if (found == null) return weChatError(refresh ? 40030 : 40029);
            account = found.getAsJsonObject();
            String token = "at" + call.store.nextId();
            weChat(call.store, "tokens").add(token, account);
            weChat(call.store, "refresh").add("rt" + token, account);
            // WeChat's successful token answer carries no errcode or errmsg. This stub adds
            // errcode 0 and errmsg "ok" to it.
            Map<String, Object> answer = weChatError(0);
            answer.put("access_token", token);
            answer.put("refresh_token", "rt" + token);
            answer.put("expires_in", 7200);
            answer.put("openid", string(account, "openid"));
            answer.put("unionid", string(account, "unionid"));
            answer.put("scope", "snsapi_userinfo");
            return answer;
        }
    }

    /** The WeChat account of the call's access_token and openid, or null. */
    private static JsonObject weChatSession(StarServer.Call call) {
        synchronized (call.store) {
            JsonElement account = weChat(call.store, "tokens").get(call.param("access_token", ""));
            return account != null && call.param("openid", "").equals(string(account.getAsJsonObject(), "openid"))
                    ? account.getAsJsonObject() : null;
        }
    }

    private static Object weChatUserInfo(StarServer.Call call) {
        JsonObject account = weChatSession(call);
        if (account == null) return weChatError(40001);
        Map<String, Object> answer = weChatError(0);
        // WeChat's userinfo also gives sex, province, city, country and privilege, and leaves
        // errcode out on success. This stub echoes only the four fields that weChatAuthorize
        // stored, plus errcode 0 and errmsg "ok".
        for (String key : account.keySet()) answer.put(key, string(account, key));
        return answer;
    }

    /** The account bound to this WeChat union id (user.data "wechat"), or null. */
    private static Store.User userByUnionId(Store store, String unionId) {
        for (Store.User user : store.users()) {
            synchronized (user) {
                if (user.data.has("wechat") && unionId != null
                        && unionId.equals(string(user.data.getAsJsonObject("wechat"), "unionId"))) return user;
            }
        }
        return null;
    }

    /** TripartiteRegisterResponseModel: a token when the WeChat user has an account, else none (bind a phone first). */
    private static Object registerForWeChatUser(StarServer.Call call) {
        String unionId = string(call.json(), "unionId");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (unionId == null || unionId.isEmpty()) {
            answer.put("status", "400");
            answer.put("message", "unionId missing");
            return answer;
        }
        Store.User user = userByUnionId(call.store, unionId);
        answer.put("status", "200");
        answer.put("message", user == null ? "请绑定手机号" : "success");
        answer.put("token", user == null ? null : call.store.signIn(user.mobile));
        return answer;
    }

    private static JsonObject weChatBinding(String unionId, String nickName, String headImage) {
        JsonObject wechat = new JsonObject();
        wechat.addProperty("unionId", unionId);
        wechat.addProperty("nickName", nickName);
        wechat.addProperty("headImage", headImage);
        return wechat;
    }

    /** BindMobileForWeChatUserResponseModel: the phone (and its SMS code) that a new WeChat user signs in with. */
    private static Object bindMobileForWeChatUser(StarServer.Call call) {
        JsonObject body = call.json();
        String unionId = string(body, "unionId");
        String mobile = phone(String.valueOf(string(body, "mobile")));
        Map<String, Object> answer = new LinkedHashMap<>();
        String refused = unionId == null || unionId.isEmpty() ? "unionId missing"
                : userByUnionId(call.store, unionId) != null ? "该微信已绑定其他账号"
                : call.store.checkCode(mobile, string(body, "verificationCode"));
        Store.User user = call.store.userByMobile(mobile);
        if (refused == null && user != null && user.data.has("wechat")) refused = "该手机号已绑定其他微信";
        if (refused != null) {
            answer.put("status", "400");
            answer.put("message", refused);
            return answer;
        }
        String token = call.store.signIn(mobile);
        Store.User bound = call.store.userByMobile(mobile);
        synchronized (bound) {
            bound.data.add("wechat", weChatBinding(unionId, bound.nickName, bound.headImage));
        }
        answer.put("status", "200");
        answer.put("message", "success");
        answer.put("isNewUser", user == null ? "YES" : "NO");
        answer.put("userId", String.valueOf(bound.id));
        answer.put("token", token);
        return answer;
    }

    /** Binds the signed-in user's account to a WeChat account not bound elsewhere: BindWeChatResponseModel. */
    private static Object bindWeChatForMobileUser(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String unionId = string(body, "unionId");
        if (unionId == null || unionId.isEmpty() || "null".equals(unionId)) return StarServer.fail(400, "微信授权失败");
        Store.User other = userByUnionId(call.store, unionId);
        if (other != null && other != user) return StarServer.fail(400, "该微信已绑定其他账号");
        synchronized (user) {
            user.data.add("wechat", weChatBinding(unionId, string(body, "nickName"), string(body, "headImage")));
        }
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("msg", "绑定成功");
        bound.put("status", "1");
        return StarServer.ok(bound);
    }

    // ---- Verification: real person (ID card) and passport ----

    /** A ticket for the real-person verification service (the RPSDK stand-in on the phone). */
    private static Object verifyToken(StarServer.Call call) {
        Store.User user = call.requireUser();
        String ticketId = "ticket" + call.store.nextId();
        synchronized (user) {
            JsonObject realName = user.data.has("realName") ? user.data.getAsJsonObject("realName") : new JsonObject();
            realName.addProperty("ticketId", ticketId);
            user.data.add("realName", realName);
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token", "rp" + ticketId);
        token.put("ticketId", ticketId);
        return StarServer.ok(token);
    }

    /**
     * The verification of this user's ticket passed: the identity the verification service holds
     * for the phone (seed "identities") becomes the account's verified name and ID number.
     */
    private static Object realPersonAuthentication(StarServer.Call call) {
        Store.User user = call.requireUser();
        String ticketId = string(call.json(), "ticketId");
        synchronized (user) {
            JsonObject realName = user.data.has("realName") ? user.data.getAsJsonObject("realName") : null;
            if (realName == null || ticketId == null || !ticketId.equals(string(realName, "ticketId"))) {
                return StarServer.fail(400, "认证凭证无效");
            }
            realName.remove("ticketId");
            JsonObject identity = null;
            for (JsonElement item : call.store.list("identities")) {
                if (user.mobile.equals(string(item.getAsJsonObject(), "mobile"))) identity = item.getAsJsonObject();
            }
            if (identity == null) {
                realName.addProperty("status", "AUTH_FAIL");
                return StarServer.fail(400, "认证未通过");
            }
            realName.addProperty("status", "AUTH_SUCCESS");
            realName.addProperty("realName", string(identity, "realName"));
            realName.addProperty("idCardNo", string(identity, "idCardNo"));
            user.data.remove("passport");
        }
        return StarServer.ok(profile(call.store, user));
    }

    /** Passport and visa photos (stored objects) submitted for review: the account is then IN_AUTH. */
    private static Object validatePassport(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        for (String key : new String[]{"passportImageSrc", "visaImageSrc"}) {
            String src = string(body, key);
            if (src == null || objectOf(call, src) == null) return StarServer.fail(400, "请上传护照照片");
        }
        synchronized (user) {
            if (user.data.has("realName") && "AUTH_SUCCESS".equals(string(user.data.getAsJsonObject("realName"), "status"))) {
                return StarServer.fail(400, "已完成实名认证");
            }
            JsonObject passport = new JsonObject();
            passport.addProperty("status", "IN_AUTH");
            passport.addProperty("passportImageSrc", string(body, "passportImageSrc"));
            passport.addProperty("visaImageSrc", string(body, "visaImageSrc"));
            user.data.add("passport", passport);
        }
        return StarServer.ok(new LinkedHashMap<>());
    }

    /** The stored object that an uploaded file's URL or key names (…/<bucket>/<key> or <key>), or null. */
    private static byte[] objectOf(StarServer.Call call, String src) {
        synchronized (call.store) {
            for (Map.Entry<String, byte[]> e : call.store.objects.entrySet()) {
                String key = e.getKey().substring(e.getKey().indexOf('/') + 1);
                if (src.equals(key) || src.endsWith("/" + key)) return e.getValue();
            }
        }
        return null;
    }

    private static JsonObject object(Store.User user, String key) {
        synchronized (user) {
            JsonElement value = user.data.get(key);
            return value != null && value.isJsonObject() ? value.getAsJsonObject().deepCopy() : new JsonObject();
        }
    }

    /** UserResponseModel. */
    static Map<String, Object> profile(Store store, Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("mobile", user.mobile);
        info.put("nickName", user.nickName);
        info.put("headImage", user.headImage);
        info.put("type", CardApi.userType(store, user));
        info.put("status", "NORMAL");
        JsonObject realName = object(user, "realName");
        JsonObject passport = object(user, "passport");
        JsonObject wechat = object(user, "wechat");
        String authStatus = string(realName, "status");
        info.put("safePassword", user.safePassword == null ? null : "******");
        info.put("realNameAuthStatus", authStatus != null ? authStatus : passport.has("status") ? string(passport, "status") : "NO_AUTH");
        info.put("realName", string(realName, "realName"));
        info.put("idCardNo", string(realName, "idCardNo"));
        info.put("passportNo", string(passport, "passportNo"));
        info.put("userAuthTypeCode", authStatus == null && passport.has("status") ? "PASSPORT" : "ID_CARD");
        info.put("hasBindWX", wechat.has("unionId") ? "YES" : "NO");
        info.put("wxUnionId", string(wechat, "unionId"));
        info.put("totalIntegral", MineApi.totalPoints(user));
        info.put("userCouponSize", 0);
        return info;
    }
}
