// Stand-in for GrowingIO 2.x analytics (not served; an outside service): every call is accepted and
// nothing is recorded or sent.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;

import org.json.JSONObject;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this and records nothing, unlike GrowingIO, which records the named event for
     * upload.
     */
    public GrowingIO track(String eventName) {
        return this;
    }

    public GrowingIO track(String eventName, JSONObject variables) {
        return this;
    }

    /** Conversion variable. */
    public GrowingIO setEvar(String key, String value) {
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, String key, String value) {
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, String key, Number value) {
        return this;
    }

    /** User variable. */
    public GrowingIO setPeopleVariable(String key, String value) {
        return this;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }

    public GrowingIO clearUserId() {
        return this;
    }
}
