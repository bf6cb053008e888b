package X

import android.os.Trace

/**
 * Begin/end performance trace markers on android.os.Trace. A begin returns the token that its end
 * takes back; the ids name the code sites.
 */
object Tracer {
    @JvmStatic
    fun beginTrace(traceId: Int): Int {
        Trace.beginSection(traceName(traceId))
        return traceId
    }

    @JvmStatic
    fun endTrace(traceId: Int, token: Int) {
        Trace.endSection()
    }

    private fun traceName(traceId: Int) = "instaero:" + Integer.toHexString(traceId)
}
