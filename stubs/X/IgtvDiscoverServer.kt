package X

import org.json.JSONObject
import java.io.File
import java.io.IOException

/*
 * Stand-in for the IGTV server's discover request, which is not here. It answers from a JSON document of channels
 * at the path that the system property "igtv.discover.feed" names:
 *   {"channels": [{"id": "...", "title": "...", "type": "channel|series|showcase|promo|shelf",
 *                  "items": [{"id": "...", "title": "...", "topic": {"id": "...", "title": "..."}, "bloks_url": "..."}]}]}
 * (title, topic and bloks_url may be left out). A missing property or file, or a malformed document, fails the request.
 */
object IgtvDiscoverServer {
    const val FEED_PATH_PROPERTY = "igtv.discover.feed"

    /** The discover feed's channels with their items; the one signed-in user sees the whole document. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun discover(userSession: UserSession): List<IGTVChannel> {
        val path = System.getProperty(FEED_PATH_PROPERTY) ?: throw IOException("$FEED_PATH_PROPERTY is not set")
        val channels = JSONObject(File(path).readText()).getJSONArray("channels")
        return List(channels.length()) { i ->
            val channel = channels.getJSONObject(i)
            val items = channel.getJSONArray("items")
            IGTVChannel(
                ChannelType.valueOf(channel.getString("type").uppercase()),
                channel.getString("id"),
                channel.text("title"),
                List(items.length()) { j ->
                    val item = items.getJSONObject(j)
                    val topic = item.optJSONObject("topic")
                    ChannelItem(
                        item.getString("id"),
                        item.text("title"),
                        topic?.let { Topic(it.getString("id"), it.text("title")) },
                        item.text("bloks_url")
                    )
                }
            )
        }
    }

    private fun JSONObject.text(key: String) = if (isNull(key)) null else getString(key)
}
