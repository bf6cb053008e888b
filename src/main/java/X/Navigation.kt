/*
 * Routes IGTV taps to pages pushed into the host activity's fragment_container, and logs
 * impressions and taps. ChannelItemTapController turns a tapped row into arguments for a topic,
 * viewer or bloks page. Every page it opens goes through NavigationUtils.Builder, which writes the
 * session into the page's arguments before push swaps the container and adds a back-stack entry.
 * The viewer and topic routes dereference IGTVNavigation.instance with !!, so it must be set
 * before they run. The pages are DestinationPageFragment subclasses that show the first of their
 * argument keys holding text.
 */
package X

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnera.igtv.model.IGTVViewerLoggingToken
import com.instaero.android.R
import java.lang.ref.WeakReference

/** A weak reference to a fragment that gives it back only while it has not been destroyed. */
class LifecycleRef private constructor(fragment: Fragment) {
    /**
     * Holding the fragment weakly lets a popped screen be collected even while a pending tap still
     * keeps this reference.
     */
    private val reference = WeakReference(fragment)

    /**
     * Null once the fragment is collected or its state is below CREATED, which covers both a
     * destroyed fragment and one not yet created.
     */
    fun get(): Fragment? = reference.get()?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) }

    companion object {
        @JvmStatic
        fun of(fragment: Fragment) = LifecycleRef(fragment)
    }
}

/** The app's IGTV navigator; the host activity sets [instance] when the app starts. */
class IGTVNavigation {
    /** Opens the viewer on [media], unless the screen it was tapped on is gone. */
    fun openViewer(activity: FragmentActivity?, screen: LifecycleRef, media: IGTVMediaItem, userSession: UserSession) {
        // The host is the passed activity, else the screen's own activity; with neither, the tap
        // opens nothing.
        val host = activity ?: screen.get()?.activity ?: return
        // Even when an activity was passed, a destroyed screen stops the open, so a tap delivered
        // after the screen is gone does nothing.
        if (screen.get() == null) return
        val viewer = IGTVViewerFragment()
        // Only the media id reaches the viewer, which shows it as its text.
        viewer.arguments = Bundle().apply { putString(IGTVViewerFragment.MEDIA_ID_ARG, media.id) }
        NavigationUtils.builderFor(host, userSession).apply { fragment = viewer }.start()
    }

    fun topicFragmentFactory() = TopicFragmentFactory()

    companion object {
        @JvmStatic
        var instance: IGTVNavigation? = null
    }
}

class TopicFragmentFactory {
    fun create(arguments: Bundle): Fragment = IGTVTopicFragment().apply { this.arguments = arguments }
}

/** Large screens' navigation by action id. */
class NavigationHost private constructor(private val activity: FragmentActivity) {
    fun navigate(actionId: Int, arguments: Bundle) {
        // Any action other than navigate_to_topic throws IllegalArgumentException with the id in
        // the message.
        require(actionId == R.id.navigate_to_topic) { "Unknown navigation action $actionId" }
        NavigationUtils.push(activity, IGTVNavigation.instance!!.topicFragmentFactory().create(arguments))
    }

    companion object {
        @JvmStatic
        fun get(activity: Activity) = NavigationHost(activity as FragmentActivity)
    }
}

enum class ImpressionTrigger { SCROLL }

object NavigationUtils {
    @JvmStatic
    fun builderFor(activity: FragmentActivity, userSession: UserSession) = Builder(activity, userSession)

    /** Pushes [fragment] into the host's container, on the back stack. */
    internal fun push(activity: FragmentActivity, fragment: Fragment) {
        // replace drops whatever page held the container, and the unnamed back-stack entry lets
        // Back restore it; commit throws if the activity has already saved its state.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    class Builder(private val activity: FragmentActivity, private val userSession: UserSession) {
        /**
         * Must be set before start.
         */
        var fragment: Fragment? = null

        /** Pushes the fragment, with the session in its arguments. */
        fun start() {
            // Calling start with no fragment throws IllegalStateException.
            val target = checkNotNull(fragment) { "No fragment to start" }
            // An existing arguments bundle is reused, so keys the caller put there stay beside the
            // session; otherwise a new bundle is attached first.
            FragmentUtils.putUserSession(userSession, target.arguments ?: Bundle().also { target.arguments = it })
            push(activity, target)
        }
    }

    /** Logs the impression of the rows in view each time [recyclerView] stops scrolling. */
    @JvmStatic
    fun bindScrollListener(recyclerView: RecyclerView, module: ModuleNamed, trigger: ImpressionTrigger) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // GridLayoutManager extends LinearLayoutManager, so grid screens log too; any
                // other layout manager logs nothing.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // One log per stop, when the list comes to rest; first and last are
                // RecyclerView.NO_POSITION (-1) when no row is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Analytics.log(
                        "igtv_impression", "module" to module.moduleName, "trigger" to trigger.name,
                        "first" to layoutManager.findFirstVisibleItemPosition(), "last" to layoutManager.findLastVisibleItemPosition()
                    )
                }
            }
        })
    }
}

/** Opens what a tap on a discover row targets. */
@Suppress("UNUSED_PARAMETER")
class ChannelItemTapController(private val userSession: UserSession, destinationSessionId: String) {
    /**
     * The topic id comes from the item, so item "42" opens channel "topic_42", starting at item
     * "42".
     */
    fun openChannel(fragment: Fragment, item: ChannelItem, moduleName: String) =
        openTopicPage(fragment.requireActivity(), ChannelIds.create(item.itemId), item.title, item.itemId)

    /**
     * Only the media, the screen and the session are passed on; the other arguments are ignored.
     */
    fun openMedia(
        activity: FragmentActivity, fragment: Fragment, channel: IGTVChannel?, media: IGTVMediaItem,
        loggingToken: IGTVViewerLoggingToken, entryType: IGTVEntryType, destinationId: Int, isSponsoredEligible: Boolean
    ) = IGTVNavigation.instance!!.openViewer(activity, LifecycleRef.of(fragment), media, userSession)

    /**
     * A topic tap uses the topic's own id and title, with no start item.
     */
    fun openTopic(activity: FragmentActivity, channel: IGTVChannel, topic: Topic) =
        openTopicPage(activity, topic.id, topic.title, null)

    fun openBloks(fragment: Fragment, item: ChannelItem, bloksUrl: String, moduleName: String) {
        val page = BloksFragment()
        // The page shows this URL as its text.
        page.arguments = Bundle().apply { putString(BloksFragment.URL_ARG, bloksUrl) }
        NavigationUtils.builderFor(fragment.requireActivity(), userSession).apply { this.fragment = page }.start()
    }

    private fun openTopicPage(activity: FragmentActivity, channelId: String, title: String?, startAtMediaId: String?) {
        val arguments = Bundle()
        // Null title or start id are stored as null entries, which getString reads back as null.
        arguments.putString(IGTVTopicFragment.CHANNEL_ID_ARG, channelId)
        arguments.putString(IGTVTopicFragment.TITLE_ARG, title)
        arguments.putString(IGTVTopicFragment.START_AT_MEDIA_ID_ARG, startAtMediaId)
        val builder = NavigationUtils.builderFor(activity, userSession)
        // The factory attaches this bundle unchanged, so start adds the session to the same
        // bundle.
        builder.fragment = IGTVNavigation.instance!!.topicFragmentFactory().create(arguments)
        builder.start()
    }
}

/** The plainest page of a destination the app does not build: text naming what it was opened for. */
abstract class DestinationPageFragment(private vararg val shownArgs: String) : Fragment() {
    /**
     * requireArguments throws when the page has no arguments; with every listed key null the text
     * stays empty.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = shownArgs.firstNotNullOfOrNull { requireArguments().getString(it) } }
}

/**
 * Title comes first, so a topic with a null title shows its channel id instead, such as
 * "topic_42".
 */
class IGTVTopicFragment : DestinationPageFragment(TITLE_ARG, CHANNEL_ID_ARG) {
    companion object {
        const val CHANNEL_ID_ARG = "igtv_topic_channel_id"
        const val TITLE_ARG = "igtv_channel_title_arg"
        const val START_AT_MEDIA_ID_ARG = "igtv_channel_start_at_media_id_arg"
    }
}

class IGTVViewerFragment : DestinationPageFragment(MEDIA_ID_ARG) {
    companion object {
        const val MEDIA_ID_ARG = "igtv_viewer_media_id_arg"
    }
}

class BloksFragment : DestinationPageFragment(URL_ARG) {
    companion object {
        const val URL_ARG = "bloks_url_arg"
    }
}

/**
 * Smallest width does not change on rotation, so isLargeScreen gives the same answer in both
 * orientations; isPrefetchEnabled is false for a null context.
 */
object LayoutMode {
    /** Large screens are those at least 600dp wide in their smallest width. */
    @JvmStatic
    fun isLargeScreen(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600

    /** Prefetching runs except on low-RAM devices. */
    @JvmStatic
    fun isPrefetchEnabled(context: Context?) =
        context != null && !(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}

/**
 * Only user ids are compared, so any session object carrying the signed-in id counts.
 */
object IGTVLaunchUtils {
    /** IGTV is open to the signed-in user. */
    @JvmStatic
    fun isEligible(userSession: UserSession) = userSession.userId == SessionManager.getSession().userId
}

/** Tap analytics of the IGTV screens. */
object IgtvLogger {
    /**
     * The module name is read from the screen when the tap is logged, and null tokens are handed
     * over as they are.
     */
    @JvmStatic
    fun logMediaTap(
        mediaId: String, module: ModuleNamed, entrySource: IGTVEntrySource, userSession: UserSession,
        destinationSessionId: String, loggingTrackingToken: String?, trackingToken: String?
    ) = Analytics.log(
        "igtv_media_tap", "media_id" to mediaId, "module" to module.moduleName, "source" to entrySource.typeName,
        "user_id" to userSession.userId, "destination_session_id" to destinationSessionId,
        "logging_tracking_token" to loggingTrackingToken, "tracking_token" to trackingToken
    )

    /**
     * The tap target is logged exactly as the caller passes it.
     */
    @JvmStatic
    fun logChannelTap(
        module: ModuleNamed, entrySource: IGTVEntrySource, userSession: UserSession, channelTitle: String?,
        tapTarget: String, destinationSessionId: String
    ) = Analytics.log(
        "igtv_channel_tap", "module" to module.moduleName, "source" to entrySource.typeName,
        "user_id" to userSession.userId, "channel_title" to channelTitle, "tap_target" to tapTarget,
        "destination_session_id" to destinationSessionId
    )
}
