package X

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalnera.igtv.longpress.IGTVLongPressMenuController
import com.dalnera.igtv.model.IGTVViewerLoggingToken
import com.instaero.android.R

/** Item-level taps that discover rows report. */
interface DiscoverItemListener {
    fun onMediaTapped(igtvMediaItem: IGTVMediaItem)
    fun onChannelTapped(channelItem: ChannelItem)
    fun onMediaItemClicked(igtvMediaItem: IGTVMediaItem, loggingToken: IGTVViewerLoggingToken, trackingToken: String?, isSponsoredEligible: Boolean)
    fun onChannelMediaTapped(igtvChannel: IGTVChannel, igtvMediaItem: IGTVMediaItem, igtvViewerLoggingToken: IGTVViewerLoggingToken, channelType: String?)
    fun onBloksTapped(channelItem: ChannelItem, bloksUrl: String)
}

/** A tap on a channel's tile: its thumbnail or its title. */
interface ChannelTapListener {
    fun onChannelTapTarget(channel: IGTVChannel, tapTargetType: ChannelTapTarget)
}

/** One kind of row of a list: makes its view and binds an item to it. */
abstract class RowAdapter(private val layoutRes: Int) {
    fun createView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    abstract fun bind(view: View, item: Any?)
}

/** The one RecyclerView adapter of a list, made of its row adapters and the selection that picks them. */
class IGTVRowsAdapter(parts: Collection<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val rows = parts.filterIsInstance<RowAdapter>()
    private val selection = parts.filterIsInstance<AdapterSelection>().single()
    private val emptyRow = parts.filterIsInstance<EmptyStateAdapter>().single()
    private val errorRow = parts.filterIsInstance<ErrorStateAdapter>().single()
    private var items: List<*> = emptyList<Any>()
    private var stateRow: RowAdapter? = null

    fun submit(items: List<*>, failed: Boolean) {
        this.items = items
        stateRow = if (items.isNotEmpty()) null else if (failed) errorRow else emptyRow
        notifyDataSetChanged()
    }

    private fun rowAt(position: Int) = stateRow ?: selection.select(rows, position, items[position])

    override fun getItemCount() = if (stateRow != null) 1 else items.size
    override fun getItemViewType(position: Int) = rows.indexOf(rowAt(position))
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(rows[viewType].createView(parent)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        rowAt(position).bind(holder.itemView, items.getOrNull(position))
}

/** Names the channel type whose row shows a position, from the screen's view type and the item. */
class AdapterSelector(private val fragment: IGTVBaseFragment) {
    fun channelTypeAt(position: Int, item: Any?): ChannelType? =
        if (fragment.getViewType(position) == ViewType.UNRECOGNIZED) null else (item as DiscoverItem).channel.type
}

/** Picks the row adapter for a position through its selector. */
class AdapterSelection(private val selector: AdapterSelector) {
    fun select(rows: List<RowAdapter>, position: Int, item: Any?): RowAdapter {
        val type = selector.channelTypeAt(position, item)
        return rows.firstOrNull { it is DiscoverRowAdapter && type in it.channelTypes }
            ?: throw IllegalStateException("No row shows position $position")
    }
}

/** Rows for channels of [channelTypes]: a channel's tile (thumbnail and title taps) and its items. */
abstract class DiscoverRowAdapter(val channelTypes: Set<ChannelType>, private val tapListener: ChannelTapListener) :
    RowAdapter(R.layout.igtv_discover_row) {

    override fun bind(view: View, item: Any?) {
        val title = view.findViewById<TextView>(R.id.title)
        val thumbnail = view.findViewById<View>(R.id.thumbnail)
        if (item is ThumbnailItem) {
            title.text = item.media.title
            val tap = View.OnClickListener { onItemTapped(item.channel, item.media) }
            title.setOnClickListener(tap)
            thumbnail.setOnClickListener(tap)
        } else {
            val channel = (item as CollectionTileItem).channel
            title.text = channel.title
            title.setOnClickListener { tapListener.onChannelTapTarget(channel, ChannelTapTarget.TITLE) }
            thumbnail.setOnClickListener { tapListener.onChannelTapTarget(channel, ChannelTapTarget.THUMBNAIL) }
        }
    }

    abstract fun onItemTapped(channel: IGTVChannel, item: ChannelItem)
}

@Suppress("UNUSED_PARAMETER")
class ChannelsAdapter(
    itemListener: DiscoverItemListener,
    tapListener: ChannelTapListener,
    longPressMenuController: IGTVLongPressMenuController,
    mediaMenuHandler: MediaMenuHandler,
    userSession: UserSession,
    private val clickHandler: ChannelClickHandler,
    showsChannels: Boolean
) : DiscoverRowAdapter(setOf(ChannelType.CHANNEL), tapListener) {
    override fun onItemTapped(channel: IGTVChannel, item: ChannelItem) = clickHandler.onClick(item)
}

/** Media rows (series, showcase, promo): an item tap opens it as media. */
@Suppress("UNUSED_PARAMETER")
open class MediaRowAdapter(
    type: ChannelType,
    lifecycleRef: LifecycleRef,
    private val listener: DiscoverItemListener,
    private val gridContext: MediaGridContext,
    tapListener: ChannelTapListener,
    private val entrySource: IGTVEntrySource,
    longPressMenuController: IGTVLongPressMenuController,
    mediaMenuHandler: MediaMenuHandler,
    actionBarFactory: ActionBarFactory,
    private val userSession: UserSession
) : DiscoverRowAdapter(setOf(type), tapListener) {
    override fun onItemTapped(channel: IGTVChannel, item: ChannelItem) = listener.onMediaItemClicked(
        ChannelMediaTarget(item, channel, userSession),
        loggingToken(entrySource, gridContext.moduleName),
        null,
        gridContext.isSponsoredEligible
    )
}

class SeriesAdapter(
    r: LifecycleRef, l: DiscoverItemListener, g: MediaGridContext, t: ChannelTapListener, e: IGTVEntrySource,
    p: IGTVLongPressMenuController, m: MediaMenuHandler, a: ActionBarFactory, s: UserSession
) : MediaRowAdapter(ChannelType.SERIES, r, l, g, t, e, p, m, a, s)

class ShowcaseAdapter(
    r: LifecycleRef, l: DiscoverItemListener, g: MediaGridContext, t: ChannelTapListener, e: IGTVEntrySource,
    p: IGTVLongPressMenuController, m: MediaMenuHandler, a: ActionBarFactory, s: UserSession
) : MediaRowAdapter(ChannelType.SHOWCASE, r, l, g, t, e, p, m, a, s)

class PromoAdapter(
    r: LifecycleRef, l: DiscoverItemListener, g: MediaGridContext, t: ChannelTapListener, e: IGTVEntrySource,
    p: IGTVLongPressMenuController, m: MediaMenuHandler, a: ActionBarFactory, s: UserSession
) : MediaRowAdapter(ChannelType.PROMO, r, l, g, t, e, p, m, a, s)

/** Shelf rows: an item tap opens it inside its channel. */
@Suppress("UNUSED_PARAMETER")
class ShelfAdapter(
    lifecycleRef: LifecycleRef,
    private val listener: DiscoverItemListener,
    tapListener: ChannelTapListener,
    gridContext: MediaGridContext,
    private val module: ModuleNamed,
    private val entrySource: IGTVEntrySource,
    longPressMenuController: IGTVLongPressMenuController,
    mediaMenuHandler: MediaMenuHandler,
    actionBarFactory: ActionBarFactory,
    private val userSession: UserSession
) : DiscoverRowAdapter(setOf(ChannelType.SHELF, ChannelType.TOPIC), tapListener) {
    override fun onItemTapped(channel: IGTVChannel, item: ChannelItem) = listener.onChannelMediaTapped(
        channel,
        ChannelMediaTarget(item, channel, userSession),
        loggingToken(entrySource, module.moduleName),
        channel.type.name.lowercase()
    )
}

private fun loggingToken(entrySource: IGTVEntrySource, moduleName: String) =
    IGTVViewerLoggingToken().apply { source = entrySource.typeName; this.moduleName = moduleName }

/** The row shown when a load finished with no items. */
@Suppress("UNUSED_PARAMETER")
class EmptyStateAdapter(fragment: IGTVBaseFragment) : RowAdapter(R.layout.igtv_state_row) {
    override fun bind(view: View, item: Any?) {
        view.findViewById<TextView>(R.id.message).setText(R.string.igtv_discover_empty)
        view.findViewById<View>(R.id.retry).visibility = View.GONE
    }
}

/** The row shown when a load failed; its retry refreshes the screen. */
class ErrorStateAdapter(private val fragment: IGTVBaseFragment) : RowAdapter(R.layout.igtv_state_row) {
    override fun bind(view: View, item: Any?) {
        view.findViewById<TextView>(R.id.message).setText(R.string.igtv_discover_error)
        view.findViewById<View>(R.id.retry).apply {
            visibility = View.VISIBLE
            setOnClickListener { fragment.refreshContent() }
        }
    }
}

/** Sends a channel item's tap to its bloks page when it has a bloks URL, else to its channel. */
class ChannelClickHandler(private val listener: DiscoverItemListener) {
    fun onClick(item: ChannelItem) {
        val bloksUrl = item.bloksUrl
        if (bloksUrl != null) listener.onBloksTapped(item, bloksUrl) else listener.onChannelTapped(item)
    }
}

/** Shared settings of the grid's media rows. */
class MediaGridContext(val isSponsoredEligible: Boolean, val moduleName: String) {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(
            context: Context?, eligibility: SponsoredEligible, spanProvider: GridSpanProvider, module: ModuleNamed,
            userSession: UserSession, destinationSessionId: String
        ) = MediaGridContext(eligibility.isSponsoredEligible(), module.moduleName)
    }
}

/** The media overflow menu of the rows (not built here: no row opens it yet). */
@Suppress("UNUSED_PARAMETER")
class MediaMenuHandler(activity: FragmentActivity, module: ModuleNamed, entrySource: IGTVEntrySource, fragment: IGTVBaseFragment, destinationId: Int)

/** The per-row action helper media rows share (not built here: no row uses it yet). */
class ActionBarFactory private constructor() {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(activity: FragmentActivity, module: ModuleNamed, userSession: UserSession, loadState: LoadState, flags: Int) =
            ActionBarFactory()
    }
}
