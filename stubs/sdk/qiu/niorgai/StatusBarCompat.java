// Stand-in for StatusBarCompat qiu.niorgai (not served): sets the window's status-bar flags and
// colour (content drawn under a translucent bar, or a solid bar of a colour darkened by alpha).
package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarCompat {
    private static final int TRANSLUCENT_BAR_COLOR = 0x40000000;

    private StatusBarCompat() {
    }

    public static void translucentStatusBar(Activity activity) {
        translucentStatusBar(activity, false);
    }

    /** Lays the content out under the status bar; the bar is see-through or, when hidden, clear. */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : TRANSLUCENT_BAR_COLOR);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentFitsSystemWindows(window, false);
    }

    /** A solid status bar of statusColor darkened by alpha (0 = as is, 255 = black). */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
        window.setStatusBarColor(Color.argb(255,
                Math.round(Color.red(statusColor) * keep),
                Math.round(Color.green(statusColor) * keep),
                Math.round(Color.blue(statusColor) * keep)));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentFitsSystemWindows(window, true);
    }

    private static void setContentFitsSystemWindows(Window window, boolean fits) {
        ViewGroup content = window.findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fits);
            child.requestApplyInsets();
        }
    }
}
