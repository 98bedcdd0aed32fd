// Stand-in for Umeng push UmengNotifyClickActivity (served SDK would contact Umeng's servers):
// an Activity that hands its starting intent to onMessage when the intent carries a "body" extra.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) {
            try {
                onMessage(intent);
            } catch (Exception e) {
                Log.w("UmengNotifyClick", "message not handled", e);
            }
        }
    }

    public void onMessage(Intent intent) {
    }
}
