/*
 * Launches BaseFragmentActivity as the launcher does and checks the IGTV home tab container inside
 * the destination fragment. The Following tab and player mode settings reach TabViewModel through
 * system properties. They are set before launch and cleared after each test. Tests read the
 * ViewPager2 pages, the tab strip, the action bar views and TabViewModel's LiveData. Changes are
 * driven by selecting tabs or by writing the view model's LiveData directly, with the main looper
 * idled so queued work runs.
 */
package com.dalnera.igtv.destination.home

import X.HomeTab
import X.IGTVTopicFragment
import X.IgtvDiscoverServer
import X.MainViewModel
import X.PlayerMode
import X.SessionManager
import X.TabViewModel
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.dalnera.base.activity.BaseFragmentActivity
import com.dalnera.igtv.destination.discover.IGTVDiscoverRecyclerFragment
import com.google.android.material.tabs.TabLayout
import com.instaero.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IGTVHomeTabContainerFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var controller: ActivityController<BaseFragmentActivity>
    /**
     * A getter, so it always reads the current controller's activity. Reading it before launch
     * throws, because controller is lateinit.
     */
    private val activity get() = controller.get()
    /**
     * ViewModelProvider returns the instance already kept in the activity's store for this class
     * and uses the factory only on first access, so repeated reads see the same view model.
     */
    private val tabViewModel
        get() = ViewModelProvider(activity, TabViewModel.Factory(SessionManager.getSession()))[TabViewModel::class.java]

    @After
    fun clearSettings() {
        System.clearProperty(TabViewModel.FOLLOWING_TAB)
        System.clearProperty(TabViewModel.PLAYER_MODE)
        System.clearProperty(IgtvDiscoverServer.FEED_PATH_PROPERTY)
    }

    /** Starts the app as the launcher does, with the user's IGTV settings. */
    private fun launch(followingTab: Boolean, playerMode: PlayerMode = PlayerMode.INLINE): IGTVHomeTabContainerFragment {
        // Set before setup() so the settings are in place when the activity and its fragments
        // first start.
        System.setProperty(TabViewModel.FOLLOWING_TAB, followingTab.toString())
        System.setProperty(TabViewModel.PLAYER_MODE, playerMode.name)
        // The explicit class name lets the built activity receive the same MAIN/LAUNCHER intent a
        // home screen sends.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.instaero.android", BaseFragmentActivity::class.java.name)
        controller = Robolectric.buildActivity(BaseFragmentActivity::class.java, launcher).setup()
        idle()
        // The home container sits in the destination fragment's child fragment manager under
        // igtv_home, not in the activity's own manager.
        return destination().childFragmentManager.findFragmentById(R.id.igtv_home) as IGTVHomeTabContainerFragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the discover worker, then the main looper, until both are idle. */
    private fun idleAll() = repeat(3) {
        // Background loopers are idled first so their posted results reach the main looper,
        // repeated for results that trigger further work.
        ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() }.forEach { shadowOf(it).idle() }
        idle()
    }

    private fun destination() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /** The rows that every discover page in the destination shows, by title. */
    private fun discoverRows(): List<View> = destination().childFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<IGTVDiscoverRecyclerFragment>()
        .flatMap { page ->
            page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            // Measure and layout make each page's RecyclerView create its children. Pages are
            // found two levels down, as children of the destination's child fragments.
            page.recyclerView.layout(0, 0, 1080, 4000)
            (0 until page.recyclerView.childCount).map { page.recyclerView.getChildAt(it) }
        }

    private fun barTitle() = activity.findViewById<TextView>(R.id.action_bar_title)

    private fun backButton() = activity.findViewById<View>(R.id.action_bar_back)

    /**
     * A tab counts as bold when every TextView in its view showing the tab text uses the bold
     * default typeface. If no such view is found, all() over the empty list still gives true.
     */
    private fun isBold(tab: TabLayout.Tab) = ArrayList<View>().also { tab.view.findViewsWithText(it, tab.text, View.FIND_VIEWS_WITH_TEXT) }
        .filterIsInstance<TextView>().all { it.typeface == Typeface.DEFAULT_BOLD }

    @Test
    fun launcherOpensTheHomeOnForYouWithADiscoverPageUnderTheIgtvTitle() {
        val home = launch(followingTab = false)
        val pager = home.requireView().findViewById<ViewPager2>(R.id.view_pager)

        // With Following off, the pager holds a single page, the For You discover page, and that
        // page is resumed.
        assertEquals(1, pager.adapter!!.itemCount)
        val page = home.childFragmentManager.fragments.single() as IGTVDiscoverRecyclerFragment
        assertTrue(page.isResumed)
        val visit = ViewModelProvider(home.requireParentFragment())[MainViewModel::class.java]
        // The page's destination session id must equal the one held by the MainViewModel scoped to
        // the home's parent fragment.
        assertEquals(visit.sessionId, page.getDestinationSessionId())
        assertEquals(View.GONE, home.tabLayout.visibility)
        assertEquals("IGTV", barTitle().text.toString())
        assertEquals(View.VISIBLE, barTitle().visibility)
    }

    @Test
    fun withFollowingTheStripIsTheBarAndTabsFollowSelectionAndPlayerMode() {
        val home = launch(followingTab = true, playerMode = PlayerMode.FULLSCREEN)
        val tabs = home.tabLayout
        // Destructuring needs at least two tabs; the next line checks they are exactly For You and
        // Following.
        val (forYou, following) = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }

        assertEquals(listOf("For You", "Following"), listOf(forYou.text, following.text))
        // With Following on, the tab strip is moved into the action bar's custom view, the bar
        // title is hidden and the bar background is fully transparent (color 0).
        assertSame(activity.findViewById(R.id.action_bar_custom_view), tabs.parent)
        assertEquals(View.GONE, barTitle().visibility)
        assertEquals(0, (activity.findViewById<View>(R.id.action_bar).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.home_top_gradient).visibility)
        assertEquals("For You in fullscreen hides the back button", View.GONE, backButton().visibility)

        // The selection reaches the view model's selectedTab only once the main looper has run.
        following.select()
        idle()
        assertEquals(HomeTab.FOLLOWING, tabViewModel.selectedTab.value)
        assertTrue(isBold(following))
        assertTrue(!isBold(forYou))
        // On Following, tab text uses the primary text color and the back button is visible again.
        assertEquals(activity.getColor(R.color.igds_primary_text), tabs.tabTextColors!!.defaultColor)
        assertEquals("the bar is rebuilt for Following", View.VISIBLE, backButton().visibility)

        // Selecting the already selected tab is expected to leave FOLLOWING in tabSelectedEvent.
        following.select()
        assertEquals(HomeTab.FOLLOWING, tabViewModel.tabSelectedEvent.value)

        forYou.select()
        idle()
        // Back on For You, the text switches to the on-media color and the back button hides
        // again.
        assertEquals(activity.getColor(R.color.igds_primary_text_on_media), tabs.tabTextColors!!.defaultColor)
        assertTrue(!isBold(following))
        assertEquals(View.GONE, backButton().visibility)

        // Pausing and stopping the activity brings the back button back, even though For You in
        // fullscreen had hidden it.
        controller.pause().stop()
        assertEquals(View.VISIBLE, backButton().visibility)
    }

    @Test
    fun turningFollowingOffRedoesTheTabsAndGoingInlineHidesTheGradient() {
        val home = launch(followingTab = true, playerMode = PlayerMode.FULLSCREEN)
        val pager = home.requireView().findViewById<ViewPager2>(R.id.view_pager)

        (tabViewModel.isFollowingTabEnabled as MutableLiveData).value = false
        (tabViewModel.playerMode as MutableLiveData).value = PlayerMode.INLINE
        // Idling lets any work posted by the LiveData observers run before the checks.
        idle()

        // Turning Following off leaves one page and one hidden tab, and the bar shows the IGTV
        // title again. Going inline must leave the gradient not visible, whether hidden or
        // removed, so only VISIBLE is ruled out.
        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals(1, home.tabLayout.tabCount)
        assertEquals(View.GONE, home.tabLayout.visibility)
        assertEquals("IGTV", barTitle().text.toString())
        assertNotEquals(View.VISIBLE, home.requireView().findViewById<View>(R.id.home_top_gradient).visibility)
    }

    @Test
    fun backFromAPagePushedFromTheHomeLeavesOneHomeShowingItsRowsOnce() {
        // One channel with one item gives two rows, Cooking and Pasta, which must come back
        // unchanged after returning.
        val feed = folder.newFile().apply { writeText("""{"channels": [{"id": "c1", "title": "Cooking", "type": "channel", "items": [{"id": "m1", "title": "Pasta"}]}]}""") }
        System.setProperty(IgtvDiscoverServer.FEED_PATH_PROPERTY, feed.path)
        launch(followingTab = false)
        idleAll()

        // Tapping the channel title pushes the topic page in place of the home.
        discoverRows().first { it.findViewById<TextView>(R.id.title).text == "Cooking" }.findViewById<View>(R.id.title).performClick()
        idleAll()
        assertTrue(destination() is IGTVTopicFragment)
        activity.onBackPressed()
        idleAll()

        // Back must restore a single home container rather than add a second one, and its discover
        // page must show each row once, not doubled.
        assertEquals(1, destination().childFragmentManager.fragments.filterIsInstance<IGTVHomeTabContainerFragment>().size)
        assertEquals(listOf("Cooking", "Pasta"), discoverRows().map { it.findViewById<TextView>(R.id.title).text.toString() })
    }
}
