/*
 * Answers a binder call asking whether payment is ready. If the checker in the shared readiness
 * state rejects this handler's context, only calls from this app's own process get through. A
 * rejected call is answered false at once. Otherwise a ReadyToPayRunnable holding this handler and
 * the callback is posted to the context's executor, which replies later.
 */
package com.bratetor.w3c;

import X.Checks;
import X.Dispatcher;
import X.BrateTorStore;
import X.ReadyToPayContext;
import X.ReadyToPayRunnable;
import X.ReadyToPayState;
import X.Tracer;

import android.os.Binder;

import org.chromium.IsReadyToPayService;
import org.chromium.IsReadyToPayServiceCallback;

public final class ReadyToPayHandler extends IsReadyToPayService.Stub {
    public final ReadyToPayContext context;

    public ReadyToPayHandler(ReadyToPayContext context) {
        this.context = context;
        Tracer.endTrace(1250959004, Tracer.beginTrace(1544490217));
    }

    @Override
    public final void isReadyToPay(IsReadyToPayServiceCallback callback) {
        int token = Tracer.beginTrace(-2103533056);
        Checks.checkParameter(callback, "callback");
        ReadyToPayState readyToPayState = BrateTorStore.get().state.getValue();
        Checks.checkParameter(context, "context");
        boolean allowed = false;
        if (!readyToPayState.checker.getValue().isAvailable(context, null)) {
            // Calls coming from this app's own process are still answered
            int callingPid = Binder.getCallingPid();
            int myPid = android.os.Process.myPid();
            // Binder.getCallingPid returns the remote caller's pid during an incoming transaction,
            // but this process's own pid for a local call, so local callers pass this test.
            if (callingPid == myPid) {
                allowed = true;
            }
        } else {
            allowed = true;
        }
        if (!allowed) {
            callback.handleIsReadyToPay(false);
        } else {
            Dispatcher.post(this.context.executor, new ReadyToPayRunnable(this, callback), -957634004);
        }
        Tracer.endTrace(1376600839, token);
    }
}
