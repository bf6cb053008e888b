package X

import android.util.Log

/*
 * Stand-in for the app's analytics pipeline, which is not here: each event goes to logcat under the tag "Analytics",
 * as its name and fields.
 */
object Analytics {
    @JvmStatic
    fun log(event: String, vararg fields: Pair<String, Any?>) {
        Log.i("Analytics", event + fields.joinToString(", ", " {", "}") { "${it.first}=${it.second}" })
    }
}
