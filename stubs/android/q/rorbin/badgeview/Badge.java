// Stand-in for BadgeView's Badge interface (q.rorbin.badgeview): only the members this program calls.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /**
     * Shows the number over the target view; 0 hides the badge.
     */
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setShowShadow(boolean showShadow);

    /**
     * A combination of Gravity constants placing the badge inside the target's bounds.
     */
    Badge setBadgeGravity(int gravity);

    /**
     * Moves the badge in from the gravity's edges, in dp when isDpValue, else in pixels.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View view);
}
