package X

/** A media item the viewer opens. */
interface IGTVMediaItem {
    val id: String
    val topic: Topic?
}

class Topic(val id: String, val title: String?)

/** One item of a channel; a bloks URL makes it open a bloks page. */
class ChannelItem(val itemId: String, val title: String?, val topic: Topic?, val bloksUrl: String?)

class IGTVChannel(val type: ChannelType, val id: String, val title: String?, val items: List<ChannelItem> = emptyList())

enum class ChannelType { CHANNEL, SERIES, SHOWCASE, PROMO, SHELF, TOPIC }

/** A channel item opened as media inside [channel]. */
class ChannelMediaTarget(val item: ChannelItem, val channel: IGTVChannel, val userSession: UserSession) : IGTVMediaItem {
    override val id get() = item.itemId
    override val topic get() = item.topic
}

object ChannelIds {
    /** The id of the topic channel that starts at the item [itemId]. */
    @JvmStatic
    fun create(itemId: String) = "topic_$itemId"
}

enum class ChannelTapTarget(val analyticsLabel: String) { THUMBNAIL("thumbnail"), TITLE("title") }

/** A discover row: a channel's full-width tile, or one of its items as a thumbnail. */
abstract class DiscoverItem(val channel: IGTVChannel)
class CollectionTileItem(channel: IGTVChannel) : DiscoverItem(channel)
class ThumbnailItem(channel: IGTVChannel, val media: ChannelItem) : DiscoverItem(channel)

/** What an analytics module is named after. */
interface ModuleSource {
    val moduleKey: String
}

/** Where the user entered IGTV. */
enum class IGTVEntrySource(val typeName: String) : ModuleSource {
    DISCOVER("discover"), UNKNOWN("unknown");

    override val moduleKey get() = typeName

    companion object {
        @JvmStatic
        fun getType(typeName: String?) = values().firstOrNull { it.typeName == typeName } ?: UNKNOWN
    }
}

enum class IGTVEntryType { DEFAULT }

/** An analytics module id. */
class ModuleName(source: ModuleSource) {
    val name = "igtv_" + source.moduleKey
}

/** The IGTV home's analytics modules. */
enum class IgtvHomeModule(override val moduleKey: String) : ModuleSource {
    HOME("home")
}

object StringTable {
    /** An opaque key for the table's entry [index]. */
    @JvmStatic
    fun get(index: Int) = "X.StringTable#$index"
}
