// Stand-in for the app's backend: star coins. The balance (user.data "starCoins", kept by the
// cashier's PayApi too), the records of recharges, withdrawals, activations and spending (user.data
// "coinRecords", newest last), withdrawals back to the accounts that paid the recharges, and
// activation codes (seed.json "coinCodes", each usable once).
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CoinApi {
    private CoinApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/user/starCoin", CoinApi::balance);
        server.route("GET", "/app/user/starCoin/list/recharge", call -> page(call, false));
        server.route("GET", "/app/user/starCoin/list/consume/v4_9_0", call -> page(call, true));
        server.route("GET", "/app/user/starCoin/accumulated", CoinApi::accumulated);
        server.route("POST", "/app/user/starCoin/withdrawalConfirm", call -> withdraw(call, false));
        server.route("POST", "/app/user/starCoin/withdrawal", call -> withdraw(call, true));
        server.route("POST", "/app/user/starCoin/active/code", CoinApi::activate);
    }

    /**
     * Adds a record: category RECHARGE (coins in, type RECHARGE or ACTIVATION), WITHDRAWAL or
     * CONSUME (coins spent; purchase, the PurchaseResponse shown with it). The caller holds the
     * user's lock.
     */
    static JsonObject record(Store.User user, String category, String type, double sum, String channel, JsonObject purchase) {
        JsonArray records = records(user);
        JsonObject record = new JsonObject();
        record.addProperty("id", records.size() + 1);
        record.addProperty("category", category);
        record.addProperty("type", type);
        record.addProperty("sum", sum == Math.rint(sum) ? (Number) (long) sum : sum);
        record.addProperty("userPayChannel", channel == null ? "" : channel);
        record.addProperty("status", "YES");
        record.addProperty("createDatetime", System.currentTimeMillis());
        if (purchase != null) record.add("purchaseResponse", purchase);
        records.add(record);
        return record;
    }

    /** UserStarCoinsResponseModel: coins in withdrawals not yet paid out are frozen. */
    private static Object balance(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            double frozen = 0;
            for (JsonElement e : records(user)) {
                JsonObject r = e.getAsJsonObject();
                if ("WITHDRAWAL".equals(r.get("category").getAsString()) && "NO".equals(r.get("status").getAsString())) {
                    frozen += r.get("sum").getAsDouble();
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("text", "1星星币=1元");
            data.put("total", coins(user) + frozen);
            data.put("usable", coins(user));
            data.put("freezed", frozen);
            return StarServer.ok(data);
        }
    }

    /** RechargeBeanModel / ConsumeBeanModel: a page (pageSize, from 1) of the records, newest first. */
    private static Object page(StarServer.Call call, boolean consume) {
        Store.User user = call.requireUser();
        int page = Integer.parseInt(call.param("page", "1"));
        int size = Integer.parseInt(call.param("pageSize", "10"));
        JsonArray all = new JsonArray();
        synchronized (user) {
            JsonArray records = records(user);
            for (int i = records.size() - 1; i >= 0; i--) {
                if ("CONSUME".equals(records.get(i).getAsJsonObject().get("category").getAsString()) == consume) all.add(records.get(i));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) list.add(all.get(i));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", all.size());
        data.put("list", list);
        return StarServer.ok(data);
    }

    /** WithdrawalResponseModel: money recharged, coins spent, money withdrawn. */
    private static Object accumulated(StarServer.Call call) {
        Store.User user = call.requireUser();
        double recharged = 0, consumed = 0, withdrawn = 0;
        synchronized (user) {
            for (JsonElement e : records(user)) {
                JsonObject r = e.getAsJsonObject();
                double sum = r.get("sum").getAsDouble();
                switch (r.get("type").getAsString()) {
                    case "RECHARGE": recharged += sum; break;
                    case "WITHDRAWAL": withdrawn += sum; break;
                    case "ACTIVATION": break;
                    default: consumed += sum;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rechargeSum", recharged);
        data.put("consumeSum", consumed);
        data.put("withdrawSum", withdrawn);
        return StarServer.ok(data);
    }

    /**
     * withdrawalConfirm: how the amount goes back to the accounts that paid the recharges (WeChat
     * first, then Alipay; coins from activation codes can't be withdrawn). withdrawal: does it, the
     * coins leave the balance and stay frozen in a withdrawal record until paid out.
     */
    private static Object withdraw(StarServer.Call call, boolean apply) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        double amount = body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount").getAsDouble() : 0;
        if (amount <= 0) return StarServer.fail(400, "请输入大于0的金额");
        synchronized (user) {
            if (amount > coins(user)) return StarServer.fail(400, "提现金额不能大于可用星星币");
            double weixin = Math.min(amount, refundable(user, "WEIXIN"));
            double alipay = amount - weixin;
            if (alipay > refundable(user, "ALIPAY")) return StarServer.fail(400, "可提现金额不足");
            if (!apply) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("weixinAmount", weixin);
                data.put("alipayAmount", alipay);
                return StarServer.ok(data);
            }
            user.data.addProperty("starCoins", coins(user) - amount);
            if (weixin > 0) record(user, "WITHDRAWAL", "WITHDRAWAL", weixin, "WEIXIN", null).addProperty("status", "NO");
            if (alipay > 0) record(user, "WITHDRAWAL", "WITHDRAWAL", alipay, "ALIPAY", null).addProperty("status", "NO");
            return StarServer.ok(null);
        }
    }

    /** What the channel paid in recharges, less what went back to it. */
    private static double refundable(Store.User user, String channel) {
        double left = 0;
        for (JsonElement e : records(user)) {
            JsonObject r = e.getAsJsonObject();
            if (!channel.equals(r.get("userPayChannel").getAsString())) continue;
            if ("RECHARGE".equals(r.get("type").getAsString())) left += r.get("sum").getAsDouble();
            if ("WITHDRAWAL".equals(r.get("type").getAsString())) left -= r.get("sum").getAsDouble();
        }
        return left;
    }

    /** UpgradesResponseModel (status and message in the body): a code of seed.json "coinCodes", once. */
    private static Object activate(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String code = body.has("activeCode") && !body.get("activeCode").isJsonNull() ? body.get("activeCode").getAsString().trim() : "";
        synchronized (call.store) {
            JsonObject found = null;
            for (JsonElement e : call.store.list("coinCodes")) {
                if (code.equals(e.getAsJsonObject().get("code").getAsString())) found = e.getAsJsonObject();
            }
            if (found == null) return StarServer.fail(400, "激活码无效");
            if (found.has("usedBy")) return StarServer.fail(400, "激活码已被使用");
            found.addProperty("usedBy", user.id);
            double amount = found.get("amount").getAsDouble();
            synchronized (user) {
                user.data.addProperty("starCoins", coins(user) + amount);
                record(user, "RECHARGE", "ACTIVATION", amount, "", null);
            }
            Map<String, Object> answer = StarServer.ok(null);
            answer.put("message", "激活成功，" + (int) amount + "星星币已到账");
            return answer;
        }
    }

    private static double coins(Store.User user) {
        return user.starCoins();
    }

    private static JsonArray records(Store.User user) {
        return user.list("coinRecords");
    }
}
