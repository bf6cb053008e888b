package X;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The process's one store of payment state, each part made when first read. */
public final class BrateTorStore {
    private static final BrateTorStore INSTANCE = new BrateTorStore();

    public final Lazy<ReadyToPayState> state = LazyKt.lazy(ReadyToPayState::new);
    public final Lazy<DemaskState> demaskState = LazyKt.lazy(DemaskState::new);

    private BrateTorStore() {
    }

    public static BrateTorStore get() {
        return INSTANCE;
    }
}
