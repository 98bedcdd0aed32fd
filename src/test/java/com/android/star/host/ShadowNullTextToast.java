package com.android.star.host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's Toast.makeText takes a null text (the app's SmartToastUtils makes the toast with null,
 * then sets the text); Robolectric's ShadowToast calls text.toString() on it. This one takes null as
 * Android does; the rest is ShadowToast's.
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
