/*
 * Stand-in for Chromium's payment-app AIDL interface org.chromium.IsReadyToPayService and its Stub,
 * which no registry serves: the Binder a payment app returns from its IS_READY_TO_PAY service, with
 * the one call the app implements.
 */
package org.chromium;

import android.os.Binder;

public interface IsReadyToPayService {
    /** Asks whether the app can pay now; the answer goes to the callback. */
    void isReadyToPay(IsReadyToPayServiceCallback callback);

    abstract class Stub extends Binder implements IsReadyToPayService {
    }
}
