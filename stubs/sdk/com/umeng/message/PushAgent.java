// Stand-in for Umeng push PushAgent (served SDK would contact Umeng's servers and carries native code):
// one agent per process; register keeps the callback but never calls it (no device token, no failure),
// onAppStart records nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void onAppStart() {
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
