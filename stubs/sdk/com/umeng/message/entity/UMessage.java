// Stand-in for Umeng push entity.UMessage (served SDK would contact Umeng's servers):
// reads the message's "extra" object into a map of strings (empty when absent).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) {
        JSONObject object = json.optJSONObject("extra");
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, object.optString(key));
            }
        }
    }
}
