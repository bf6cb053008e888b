/*
 * Drives the ready-to-pay binder service under Robolectric the way a browser binds it. Each test
 * sets whether the device has a screen lock and which process id the caller seems to have. It then
 * binds the service, calls isReadyToPay and reads what the callback recorded. A foreign caller on
 * an unsecured device is answered false at once. A secured device, or the test's own process, is
 * answered true only after the main looper runs.
 */
package com.bratetor.w3c

import X.ReadyToPayContext
import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import org.chromium.IsReadyToPayServiceCallback
import org.chromium.IsReadyToPayService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class ReadyToPayServiceTest {
    /**
     * Collects every boolean the service passes to the callback, in arrival order. A fresh test
     * instance starts with it empty.
     */
    private val answers = mutableListOf<Boolean>()
    private val callback = IsReadyToPayServiceCallback { answers += it }

    /** Binds the service as a browser does, on a device with or without a screen lock. */
    private fun bind(deviceSecure: Boolean): IsReadyToPayService.Stub {
        val keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)
        // The shadow keyguard decides what isDeviceSecure reports, so it is set before the service
        // is created and asked.
        shadowOf(keyguard).setIsDeviceSecure(deviceSecure)
        val intent = Intent("org.chromium.intent.action.IS_READY_TO_PAY")
        // create() runs the service's onCreate before onBind is called, as the system would on a
        // bind.
        val service = Robolectric.buildService(ReadyToPayContext::class.java, intent).create().get()
        // The cast throws ClassCastException if onBind returns anything other than the generated
        // stub.
        return service.onBind(intent) as IsReadyToPayService.Stub
    }

    @Test
    fun foreignCallerOnUnsecuredDeviceGetsFalseAtOnce() {
        // A pid one above the test's own makes the call look as if it came from another process.
        ShadowBinder.setCallingPid(Process.myPid() + 1)
        bind(deviceSecure = false).isReadyToPay(callback)
        assertEquals(listOf(false), answers)
    }

    @Test
    fun securedDeviceAndOwnProcessGetTrueOnceTheExecutorRuns() {
        // Two cases are checked the same way: a foreign pid on a secured device, and the test's
        // own pid on an unsecured one.
        for ((pid, secure) in listOf(Process.myPid() + 1 to true, Process.myPid() to false)) {
            // Cleared for each case, because the answers list is shared across loop iterations.
            answers.clear()
            ShadowBinder.setCallingPid(pid)
            bind(secure).isReadyToPay(callback)
            // Nothing has arrived yet, because the answer is posted rather than given inline.
            assertEquals(emptyList<Boolean>(), answers)
            // Running the paused main looper delivers the posted answer, so exactly one true is
            // expected afterwards.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(true), answers)
        }
    }

    /**
     * A null callback must make the call throw NullPointerException rather than be ignored.
     */
    @Test(expected = NullPointerException::class)
    fun nullCallbackIsRefused() {
        bind(deviceSecure = true).isReadyToPay(null)
    }
}
