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

    @JvmStatic
    fun beginActivityTrace(traceId: Int): Int = beginTrace(traceId)

    @JvmStatic
    fun endActivityTrace(traceId: Int, token: Int) = endTrace(traceId, token)

    @JvmStatic
    fun start(traceId: Int): Int = beginTrace(traceId)

    @JvmStatic
    fun stop(traceId: Int, token: Int) = endTrace(traceId, token)

    @JvmStatic
    fun begin(traceId: Int): Int = beginTrace(traceId)

    @JvmStatic
    fun end(traceId: Int, token: Int) = endTrace(traceId, token)

    private fun traceName(traceId: Int) = "instaero:" + Integer.toHexString(traceId)
}

typealias Tracing = Tracer
