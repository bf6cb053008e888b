package X;

import org.chromium.IsReadyToPayService;
import org.chromium.IsReadyToPayServiceCallback;

/** Answers a readiness query the handler let through: ready to pay. */
public final class ReadyToPayRunnable implements Runnable {
    private final IsReadyToPayServiceCallback callback;

    public ReadyToPayRunnable(IsReadyToPayService.Stub handler, IsReadyToPayServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handleIsReadyToPay(true);
    }
}
