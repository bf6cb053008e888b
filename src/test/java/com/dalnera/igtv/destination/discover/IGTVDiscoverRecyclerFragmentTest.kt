/*
 * Exercises the IGTV discover list end to end under Robolectric. Each test writes a feed JSON to a
 * temporary file and points IgtvDiscoverServer at it through a system property. It then pushes the
 * fragment into a BaseFragmentActivity with NavigationUtils and idles the loopers until the load
 * finishes. Taps go to laid-out recycler rows. Results are read from the fragment now on top of
 * fragment_container, the text its view shows, and the Analytics log tag. The feed property is
 * cleared after every test so it cannot leak into the next one.
 */
package com.dalnera.igtv.destination.discover

import X.BloksFragment
import X.IGTVTopicFragment
import X.IGTVViewerFragment
import X.IgtvDiscoverServer
import X.NavigationUtils
import X.SessionManager
import X.ViewType
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.dalnera.base.activity.BaseFragmentActivity
import com.instaero.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IGTVDiscoverRecyclerFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var activity: BaseFragmentActivity
    private lateinit var feed: File

    /**
     * Four channels produce nine rows, because each channel is a header row followed by one row
     * per item. Row indices therefore run 0..8, and 9 is past the end. The Empty channel has only
     * its header. Bread carries a topic and Q&A a bloks URL, which lead their taps to different
     * pages.
     */
    private val document = """{"channels": [
        {"id": "c1", "title": "Cooking", "type": "shelf", "items": [
            {"id": "m1", "title": "Pasta"}, {"id": "m2", "title": "Bread", "topic": {"id": "t1", "title": "Baking"}}]},
        {"id": "c2", "title": "Travel", "type": "series", "items": [{"id": "m3", "title": "Rome"}]},
        {"id": "c3", "title": "Empty", "type": "channel", "items": []},
        {"id": "c4", "title": "Creators", "type": "channel", "items": [
            {"id": "m4", "title": "Studio"}, {"id": "m5", "title": "Q&A", "bloks_url": "https://example.com/qa"}]}]}"""

    @After
    fun clearFeed() {
        System.clearProperty(IgtvDiscoverServer.FEED_PATH_PROPERTY)
    }

    /** Runs the discover worker, then the main looper, until both are idle. */
    private fun idle() = repeat(3) {
        // Non-main loopers are idled first so a finished load can post its result to the main
        // looper, which is idled next. Three rounds allow for work that hops between them more
        // than once.
        ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() }.forEach { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens discover in the host as the app does, on a feed document that the test writes. */
    private fun open(json: String, sessionId: String? = "dest-1"): IGTVDiscoverRecyclerFragment {
        // The file is kept in feed so a test can rewrite it later, as the retry test does.
        feed = folder.newFile().apply { writeText(json) }
        System.setProperty(IgtvDiscoverServer.FEED_PATH_PROPERTY, feed.path)
        activity = Robolectric.buildActivity(BaseFragmentActivity::class.java).setup().get()
        val fragment = IGTVDiscoverRecyclerFragment()
        fragment.arguments = Bundle().apply {
            putString("igtv_destination_session_id_arg", sessionId)
            putString("igtv_entry_point_arg", "discover")
        }
        // The builder is handed the fragment directly; start() commits the transaction that places
        // it in fragment_container.
        NavigationUtils.builderFor(activity, SessionManager.getSession()).apply { this.fragment = fragment }.start()
        idle()
        return fragment
    }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun rows(): List<View> {
        val recyclerView = (top() as IGTVDiscoverRecyclerFragment).recyclerView
        // A RecyclerView only creates children after measure and layout. A 1080 by 4000 pixel area
        // is taken to be tall enough for all nine rows, so each child's index matches its adapter
        // position.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 4000)
        return recyclerView.children.toList()
    }

    private fun tap(title: String, part: Int = R.id.title) {
        // Finds the row by its title text, then clicks the given child view, the title by default.
        // first() throws if no row shows that title.
        rows().first { it.findViewById<TextView>(R.id.title)?.text == title }.findViewById<View>(part).performClick()
        idle()
    }

    private fun shownText() = (top().view as TextView).text.toString()

    /**
     * Events are read back from the log under the Analytics tag and matched by the event name at
     * the start of each message.
     */
    private fun analytics(event: String) = ShadowLog.getLogsForTag("Analytics").filter { it.msg.startsWith(event) }

    @Test
    fun showsTheFeedAsOneRowPerItemWithItsViewTypeAndSpanUnderTheTitledBar() {
        val fragment = open(document)

        val lookup = (fragment.recyclerView.layoutManager as GridLayoutManager).spanSizeLookup
        val shown = rows().mapIndexed { i, row ->
            listOf(row.findViewById<TextView>(R.id.title).text.toString(), fragment.getViewType(i), lookup.getSpanSize(i))
        }
        // Channel headers are collection tiles spanning all 3 grid columns. Items are thumbnails
        // taking one span each, in feed order. An empty channel still gets its header.
        assertEquals(listOf(
            listOf("Cooking", ViewType.COLLECTION_TILE, 3), listOf("Pasta", ViewType.THUMBNAIL, 1),
            listOf("Bread", ViewType.THUMBNAIL, 1), listOf("Travel", ViewType.COLLECTION_TILE, 3),
            listOf("Rome", ViewType.THUMBNAIL, 1), listOf("Empty", ViewType.COLLECTION_TILE, 3),
            listOf("Creators", ViewType.COLLECTION_TILE, 3), listOf("Studio", ViewType.THUMBNAIL, 1),
            listOf("Q&A", ViewType.THUMBNAIL, 1)
        ), shown)
        // Asking for a position one past the last row gives UNRECOGNIZED instead of throwing.
        assertEquals(ViewType.UNRECOGNIZED, fragment.getViewType(9))
        assertEquals("IGTV", activity.findViewById<TextView>(R.id.action_bar_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.action_bar_back).visibility)
    }

    @Test
    fun titleTapLogsAndPushesTheTopicPageWithTheChannelAndItsFirstMedia() {
        open(document)

        tap("Cooking")

        val args = top().requireArguments()
        assertTrue(top() is IGTVTopicFragment)
        // The topic page receives the channel id, the channel title and the id of its first item,
        // which is m1 for Cooking.
        assertEquals(listOf("c1", "Cooking", "m1"), listOf("igtv_topic_channel_id", "igtv_channel_title_arg", "igtv_channel_start_at_media_id_arg").map { args.getString(it) })
        assertEquals("Cooking", shownText())
        assertTrue(analytics("igtv_channel_tap").single().msg.contains("tap_target=title"))
    }

    @Test
    fun thumbnailTapIgnoresAnEmptyChannelAndOpensTheFirstItemOfAFullOne() {
        val fragment = open(document)

        // Empty has no items, so its thumbnail tap pushes nothing and logs nothing, and the same
        // fragment stays on top.
        tap("Empty", R.id.thumbnail)
        assertSame(fragment, top())
        assertTrue(analytics("igtv_channel_tap").isEmpty())

        // A thumbnail tap on a channel with items opens the viewer on its first item, m1.
        tap("Cooking", R.id.thumbnail)
        assertTrue(top() is IGTVViewerFragment)
        assertEquals("m1", shownText())
    }

    @Test
    fun mediaTapLogsThenOpensTheViewer() {
        open(document)

        tap("Rome")

        assertTrue(analytics("igtv_media_tap").single().msg.contains("media_id=m3"))
        assertTrue(top() is IGTVViewerFragment)
        assertEquals("m3", shownText())
    }

    @Test
    fun itemWithATopicOpensTheTopicInsteadOfTheMedia() {
        open(document)

        // Bread has a topic, so the tap opens that topic with the topic's own id and title, and no
        // media tap is logged.
        tap("Bread")

        assertTrue(top() is IGTVTopicFragment)
        assertEquals("Baking", shownText())
        assertEquals("t1", top().requireArguments().getString("igtv_topic_channel_id"))
        assertTrue(analytics("igtv_media_tap").isEmpty())
    }

    @Test
    fun missingDestinationSessionIdThrows() {
        open(document)
        val fragment = IGTVDiscoverRecyclerFragment()
        fragment.arguments = Bundle()
        NavigationUtils.builderFor(activity, SessionManager.getSession()).apply { this.fragment = fragment }.start()

        // The missing argument only surfaces when the pending transaction runs and the fragment
        // starts. The message matches the default of Kotlin's requireNotNull.
        val error = assertThrows(IllegalArgumentException::class.java) { activity.supportFragmentManager.executePendingTransactions() }
        assertEquals("Required value was null.", error.message)
    }

    @Test
    fun failedLoadShowsTheErrorRowWhoseRetryFetchesAgain() {
        // A truncated JSON document makes the load fail, so a single error row is shown instead of
        // the feed.
        open("{\"channels\": [")
        val errorRow = rows().single()
        assertEquals(activity.getString(R.string.igtv_discover_error), errorRow.findViewById<TextView>(R.id.message).text.toString())

        // The same file that the property points to is rewritten, so the retry button's new fetch
        // reads the full document. Idling lets that fetch finish, giving nine rows.
        feed.writeText(document)
        errorRow.findViewById<View>(R.id.retry).performClick()
        idle()

        assertEquals(9, rows().size)
    }

    @Test
    fun channelItemOpensItsBloksPageWhenItHasABloksUrlElseItsChannel() {
        open(document)

        tap("Q&A")
        assertTrue(top() is BloksFragment)
        assertEquals("https://example.com/qa", shownText())

        // Back pops the bloks page so the discover list is on top again before the next tap.
        activity.onBackPressed()
        idle()
        // Studio has no bloks URL, so its tap opens its channel's topic page, starting at m4.
        tap("Studio")
        assertTrue(top() is IGTVTopicFragment)
        assertEquals("Studio", shownText())
        assertEquals("m4", top().requireArguments().getString("igtv_channel_start_at_media_id_arg"))
    }

    /**
     * The sw600dp qualifier runs with large-screen resources. The bar must still show the title,
     * and a title tap still pushes the topic page, here for Travel with its only item, m3.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun onALargeScreenTheBarKeepsTheTitleAndATitleTapNavigatesToTheTopic() {
        open(document)
        assertEquals("IGTV", activity.findViewById<TextView>(R.id.action_bar_title).text.toString())

        tap("Travel")

        assertTrue(top() is IGTVTopicFragment)
        assertEquals(listOf("c2", "m3"), listOf("igtv_topic_channel_id", "igtv_channel_start_at_media_id_arg").map { top().requireArguments().getString(it) })
    }
}
