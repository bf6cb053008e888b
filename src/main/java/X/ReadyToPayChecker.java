package X;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

/** Whether this device can pay now: only one secured with a screen lock can. */
public final class ReadyToPayChecker {
    /** Asks the given KeyguardManager, or the context's when it is null. */
    public boolean isAvailable(Context context, KeyguardManager keyguardManager) {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? keyguardManager.isDeviceSecure() : keyguardManager.isKeyguardSecure();
    }
}
