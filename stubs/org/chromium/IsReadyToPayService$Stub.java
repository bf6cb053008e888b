/*
 * Stand-in for Chromium's payment-app AIDL stub org.chromium.IsReadyToPayService.Stub, which no
 * registry serves: the Binder a payment app returns from its IS_READY_TO_PAY service, with the one
 * call the app implements.
 */
package org.chromium;

import android.os.Binder;

public abstract class IsReadyToPayService$Stub extends Binder {
    /** Asks whether the app can pay now; the answer goes to the callback. */
    public abstract void isReadyToPay(IsReadyToPayServiceCallback callback);
}
