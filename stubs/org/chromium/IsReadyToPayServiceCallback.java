/*
 * Stand-in for Chromium's payment-app AIDL interface org.chromium.IsReadyToPayServiceCallback, which
 * no registry serves: how the browser gets the app's readiness answer.
 */
package org.chromium;

public interface IsReadyToPayServiceCallback {
    void handleIsReadyToPay(boolean isReadyToPay);
}
