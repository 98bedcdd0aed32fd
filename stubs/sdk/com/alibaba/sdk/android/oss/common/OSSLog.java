// Stand-in for Alibaba Cloud OSS Android SDK common.OSSLog (served SDK talks to Aliyun): debug lines to android.util.Log until disableLog.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public final class OSSLog {
    private static volatile boolean enabled = true;

    private OSSLog() {
    }

    public static void disableLog() {
        enabled = false;
    }

    public static void logDebug(String message, boolean write2local) {
        if (enabled) {
            Log.d("OSS-Android-SDK", String.valueOf(message));
        }
    }
}
