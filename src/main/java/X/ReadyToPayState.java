package X;

import kotlin.Lazy;
import kotlin.LazyKt;

/** What the payment-readiness service reads. */
public final class ReadyToPayState {
    public final Lazy<ReadyToPayChecker> checker = LazyKt.lazy(ReadyToPayChecker::new);
}
