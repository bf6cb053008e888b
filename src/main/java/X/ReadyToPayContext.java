package X;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.bratetor.w3c.ReadyToPayHandler;

import java.util.concurrent.Executor;

/** The payment-readiness service a browser binds (action org.chromium.intent.action.IS_READY_TO_PAY). */
public class ReadyToPayContext extends Service {
    /** Where the handler answers the calls it does not refuse: the main thread. */
    public Executor executor;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = ContextCompat.getMainExecutor(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ReadyToPayHandler(this);
    }
}
