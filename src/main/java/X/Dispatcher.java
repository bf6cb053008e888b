package X;

import java.util.concurrent.Executor;

/** Runs work on an executor, traced under the caller's id. */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static void post(Executor executor, Runnable runnable, int traceId) {
        executor.execute(() -> {
            int token = Tracer.beginTrace(traceId);
            try {
                runnable.run();
            } finally {
                Tracer.endTrace(traceId, token);
            }
        });
    }
}
