package X;

import android.app.Activity;

/** Screen set-up shared by activities. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Locks the activity to a requested orientation (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public static void configure(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
