// Stand-in for BadgeView 1.1.x q.rorbin.badgeview (not served): a number badge bound to a view.
package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Badge {
    Badge bindTarget(View view);

    View getTargetView();

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeBackground(Drawable drawable);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setGravityOffset(float offset, boolean isDpValue);
}
