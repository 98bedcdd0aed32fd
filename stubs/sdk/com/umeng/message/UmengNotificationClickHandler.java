// Stand-in for Umeng push UmengNotificationClickHandler (served SDK would contact Umeng's servers):
// no notification ever arrives, so nothing calls it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
