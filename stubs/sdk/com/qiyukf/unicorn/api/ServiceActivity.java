// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): the service screen,
// showing only its title. Manifest: <activity android:name="com.qiyukf.unicorn.api.ServiceActivity" />
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ServiceActivity extends Activity {

    static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        setContentView(titleView);
    }
}
