/*
 * Runs a grid-based discover feed of channels and media: IGTVDiscoverViewModel supplies the items
 * and fetches them, and the adapters from getAdapters render them. onCreate reads the session,
 * session id and entry point from arguments and starts the first fetch. onCreateView builds the
 * action bar controller, and onViewCreated wires the RecyclerView and observes the view model's
 * data. Taps come back through the listener callbacks, which log through IgtvLogger and then open
 * media, topics or channels through one shared ChannelItemTapController.
 */
package com.dalnera.igtv.destination.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.instaero.android.R
import com.dalnera.igtv.longpress.IGTVLongPressMenuController
import com.dalnera.igtv.model.IGTVViewerLoggingToken
import X.ActionBarConfig
import X.ActionBarConfigurable
import X.ActionBarController
import X.ActionBarFactory
import X.ActionBarService
import X.ActionBarServiceProvider
import X.AdapterSelection
import X.AdapterSelector
import X.ChannelClickHandler
import X.ChannelItem
import X.ChannelItemTapController
import X.ChannelMediaTarget
import X.ChannelTapListener
import X.ChannelTapTarget
import X.ChannelType
import X.ChannelIds
import X.ChannelsAdapter
import X.CollectionTileItem
import X.ColorResolver
import X.DataAdapterProvider
import X.DestinationDataObserver
import X.DestinationType
import X.DestinationViewModel
import X.DiscoverDataObserver
import X.DiscoverFactoryProducer
import X.DiscoverItemListener
import X.DiscoverOwnerProducer
import X.DiscoverStarter
import X.EmptyStateAdapter
import X.ErrorStateAdapter
import X.FragmentUtils
import X.GridLayouts
import X.GridSpanListener
import X.GridSpanProvider
import X.IGTVBaseFragment
import X.IGTVChannel
import X.IGTVDiscoverViewModel
import X.IGTVEntrySource
import X.IGTVEntryType
import X.IGTVLaunchUtils
import X.IGTVMediaItem
import X.IGTVNavigation
import X.IgSession
import X.IgtvLogger
import X.ImpressionTrigger
import X.LayoutMode
import X.LifecycleRef
import X.LoadState
import X.MediaGridContext
import X.MediaMenuHandler
import X.ModuleName
import X.NavigationHost
import X.NavigationUtils
import X.OrganicEligible
import X.PromoAdapter
import X.RecyclerViewHelper
import X.SearchViewModel
import X.SearchViewModelFactory
import X.SeriesAdapter
import X.SessionProvider
import X.ShelfAdapter
import X.ShowcaseAdapter
import X.SponsoredEligible
import X.StringTable
import X.ModuleNamed
import X.ThumbnailItem
import X.Tracer
import X.UserSession
import X.ViewType

/**
 * The session, entry point, session id and tap controller are lateinit and are set in onCreate;
 * the action bar pair is set in onCreateView. Any callback that reads one of them before it is set
 * throws UninitializedPropertyAccessException.
 */
class IGTVDiscoverRecyclerFragment : IGTVBaseFragment(),
    SessionProvider,
    OrganicEligible,
    SponsoredEligible,
    ModuleNamed,
    ActionBarConfigurable,
    DiscoverItemListener,
    ChannelTapListener {
    @Suppress("unused")
    private val dataAdapter by lazy(DataAdapterProvider(this))

    /**
     * Comes from a required argument, and onCreate throws if it is missing. The same string goes
     * to the logger, the long-press controller, the grid context and the tap controller, so all of
     * them report under one destination session.
     */
    private lateinit var destinationSessionId: String
    /**
     * Scoped through the owner and factory producers. It holds the item list read by getViewType,
     * the isLoading flag checked by maybeFetch, and the dataLiveData observed in onViewCreated.
     */
    private val discoverViewModel: IGTVDiscoverViewModel by viewModels(
        DiscoverOwnerProducer(this),
        DiscoverFactoryProducer(this)
    )
    /**
     * Activity-scoped, so other destinations in the same activity can share it; this fragment
     * observes it only on large screens.
     */
    private val destinationViewModel: DestinationViewModel by activityViewModels()

    /**
     * The lazy delegate yields one instance, which goes both to MediaGridContext in getAdapters
     * and to RecyclerViewHelper.configure in onViewCreated, so both read the same span state.
     */
    private val gridSpanProvider by lazy {
        GridSpanProvider()
    }
    /**
     * Assigned in onCreateView, so configureActionBar must not run before the view is created.
     */
    private lateinit var actionBarController: ActionBarController
    private lateinit var actionBarService: ActionBarService
    private lateinit var channelItemTappedController: ChannelItemTapController
    /**
     * Parsed from the entry-point argument; it feeds the menu handler, the adapters, every log
     * call and the source of the thumbnail logging token.
     */
    private lateinit var entryPoint: IGTVEntrySource
    private lateinit var userSession: UserSession
    private var isFromDeepLink = false

    /**
     * Reads userSession, entryPoint and destinationSessionId, so it must run after onCreate. Each
     * call builds a new set of collaborators, and all adapters from that call share them.
     */
    override fun getAdapters(): Collection<*> {
        val activity = requireActivity()
        val lifecycleRef = LifecycleRef.of(this)
        val mediaMenuHandler = MediaMenuHandler(
            activity,
            this,
            entryPoint,
            this,
            R.id.igtv_discover
        )
        val longPressMenuController = IGTVLongPressMenuController(
            this,
            this,
            null,
            userSession,
            destinationSessionId
        )
        val actionBarFactory =
            ActionBarFactory.create(
                activity,
                this,
                userSession,
                LoadState.DEFAULT,
                23592992
            )
        val mediaGridContext = MediaGridContext.create(
            context,
            this,
            gridSpanProvider,
            this,
            userSession,
            destinationSessionId
        )
        val channelsAdapter = ChannelsAdapter(
            this,
            this,
            longPressMenuController,
            mediaMenuHandler,
            userSession,
            ChannelClickHandler(this),
            true
        )
        // Returns eight entries: the channels adapter, four media adapters that take the same
        // lifecycle ref, grid context, menu handlers and action bar factory, then the empty-state,
        // error-state and selection adapters.
        return listOf(
            channelsAdapter,
            SeriesAdapter(
                lifecycleRef,
                this,
                mediaGridContext,
                this,
                entryPoint,
                longPressMenuController,
                mediaMenuHandler,
                actionBarFactory,
                userSession
            ),
            ShowcaseAdapter(
                lifecycleRef,
                this,
                mediaGridContext,
                this,
                entryPoint,
                longPressMenuController,
                mediaMenuHandler,
                actionBarFactory,
                userSession
            ),
            PromoAdapter(
                lifecycleRef,
                this,
                mediaGridContext,
                this,
                entryPoint,
                longPressMenuController,
                mediaMenuHandler,
                actionBarFactory,
                userSession
            ),
            ShelfAdapter(
                lifecycleRef,
                this,
                this,
                mediaGridContext,
                this,
                entryPoint,
                longPressMenuController,
                mediaMenuHandler,
                actionBarFactory,
                userSession
            ),
            EmptyStateAdapter(this),
            ErrorStateAdapter(this),
            AdapterSelection(AdapterSelector(this))
        )
    }

    /**
     * Does nothing unless content has already loaded, and maybeFetch then also skips if a fetch is
     * running.
     */
    override fun refreshContent() {
        if (loadState === LoadState.LOADED) {
            maybeFetch()
        }
    }

    /**
     * Positions outside the list map to UNRECOGNIZED rather than throwing; with three items,
     * position 3 or -1 gives UNRECOGNIZED, and an item that is neither a thumbnail nor a
     * collection tile does too.
     */
    override fun getViewType(position: Int): ViewType {
        return if (position < 0 || position >= discoverViewModel.items.size) {
            ViewType.UNRECOGNIZED
        } else when (discoverViewModel.items[position]) {
            is ThumbnailItem ->
                ViewType.THUMBNAIL
            is CollectionTileItem ->
                ViewType.COLLECTION_TILE
            else ->
                ViewType.UNRECOGNIZED
        }
    }

    override fun getDestinationSessionId(): String {
        return destinationSessionId
    }

    override fun getSession(): IgSession {
        return userSession
    }

    override fun isTopLevel(): Boolean {
        return true
    }

    /**
     * Opens the viewer with no tap logging, unlike onMediaItemClicked; the !! throws if
     * IGTVNavigation has no instance.
     */
    override fun onMediaTapped(igtvMediaItem: IGTVMediaItem) {
        IGTVNavigation.instance!!.openViewer(
            activity,
            LifecycleRef.of(this),
            igtvMediaItem,
            userSession
        )
    }

    override fun onChannelTapped(channelItem: ChannelItem) {
        channelItemTappedController.openChannel(this, channelItem, moduleName)
    }

    override fun onMediaItemClicked(
        igtvMediaItem: IGTVMediaItem,
        loggingToken: IGTVViewerLoggingToken,
        trackingToken: String?,
        isSponsoredEligible: Boolean
    ) {
        // Both tracking values are logged: the token's own trackingToken and the separately passed
        // one, which may be null.
        val mediaId = igtvMediaItem.id
        IgtvLogger.logMediaTap(
            mediaId,
            this,
            entryPoint,
            userSession,
            destinationSessionId,
            loggingToken.trackingToken,
            trackingToken
        )
        // No channel is passed here, unlike onChannelMediaTapped, and the sponsored flag is
        // forwarded as given.
        channelItemTappedController.openMedia(
            requireActivity(),
            this,
            null,
            igtvMediaItem,
            loggingToken,
            IGTVEntryType.DEFAULT,
            R.id.igtv_discover,
            isSponsoredEligible
        )
    }

    override fun onChannelMediaTapped(
        igtvChannel: IGTVChannel,
        igtvMediaItem: IGTVMediaItem,
        igtvViewerLoggingToken: IGTVViewerLoggingToken,
        channelType: String?
    ) {
        // A media item with a topic opens that topic and returns early, so no media tap is logged
        // for it.
        val topic = igtvMediaItem.topic
        if (topic != null) {
            channelItemTappedController.openTopic(requireActivity(), igtvChannel, topic)
            return
        }
        val trackingToken = igtvViewerLoggingToken.trackingToken
        val mediaId = igtvMediaItem.id
        IgtvLogger.logMediaTap(
            mediaId,
            this,
            entryPoint,
            userSession,
            destinationSessionId,
            trackingToken,
            channelType
        )
        // The sponsored flag is fixed to false on this path, matching isSponsoredEligible.
        channelItemTappedController.openMedia(
            requireActivity(),
            this,
            igtvChannel,
            igtvMediaItem,
            igtvViewerLoggingToken,
            IGTVEntryType.DEFAULT,
            R.id.igtv_discover,
            false
        )
    }

    override fun onBloksTapped(channelItem: ChannelItem, bloksUrl: String) {
        channelItemTappedController.openBloks(
            this,
            channelItem,
            bloksUrl,
            moduleName
        )
    }

    /**
     * Logs a channel tap for either target, then either plays the first item or opens the topic
     * screen.
     */
    override fun onChannelTapTarget(channel: IGTVChannel, tapTargetType: ChannelTapTarget) {
        // Null when the channel has no items; the THUMBNAIL branch depends on this being non-null.
        val firstItem = channel.items.firstOrNull() as ChannelItem?
        when (tapTargetType) {
            ChannelTapTarget.THUMBNAIL -> {
                // Thumbnail taps on an empty channel are ignored.
                if (channel.items.size != 0) {
                    IgtvLogger.logChannelTap(
                        this,
                        entryPoint,
                        userSession,
                        channel.title,
                        tapTargetType.analyticsLabel,
                        destinationSessionId
                    )
                    // The thumbnail path wraps the first item in a TOPIC-type channel whose id is
                    // built from that item's id, then reuses onChannelMediaTapped. One tap can
                    // therefore log both a channel tap and a media tap, or open a topic if the
                    // item has one.
                    val title = channel.title
                    // The !! holds because this branch only runs when the item list is non-empty.
                    val channelId = ChannelIds.create(firstItem!!.itemId)
                    val topicChannel = IGTVChannel(
                        ChannelType.TOPIC,
                        channelId,
                        title
                    )
                    val channelMediaTarget = ChannelMediaTarget(
                        firstItem,
                        topicChannel,
                        userSession
                    )
                    // A fresh token is built here because the tap carries none; its source and
                    // module name come from this fragment.
                    val igtvViewerLoggingToken = IGTVViewerLoggingToken()
                    igtvViewerLoggingToken.source = entryPoint.typeName
                    igtvViewerLoggingToken.moduleName = moduleName
                    onChannelMediaTapped(
                        channel,
                        channelMediaTarget,
                        igtvViewerLoggingToken,
                        channel.id
                    )
                }
            }
            ChannelTapTarget.TITLE -> {
                IgtvLogger.logChannelTap(
                    this,
                    entryPoint,
                    userSession,
                    channel.title,
                    tapTargetType.analyticsLabel,
                    destinationSessionId
                )
                // The start-at id is added only when the channel has an item, so an empty channel
                // opens the topic from its default position.
                val bundle = Bundle()
                bundle.putString("igtv_topic_channel_id", channel.id)
                bundle.putString("igtv_channel_title_arg", channel.title)
                if (firstItem != null) {
                    bundle.putString("igtv_channel_start_at_media_id_arg", firstItem.itemId)
                }
                FragmentUtils.putUserSession(userSession, bundle)
                // Large screens navigate through the host's navigation graph and return; other
                // screens build the topic fragment and push it with a navigation builder.
                if (LayoutMode.isLargeScreen(rootActivity)) {
                    NavigationHost.get(rootActivity).navigate(R.id.navigate_to_topic, bundle)
                    return
                }
                val navigation = IGTVNavigation.instance!!
                val igtvTopicFragment = navigation.topicFragmentFactory().create(bundle)
                // The cast throws ClassCastException if rootActivity is not a FragmentActivity.
                val builder = NavigationUtils.builderFor(
                    rootActivity as FragmentActivity,
                    userSession
                )
                builder.fragment = igtvTopicFragment
                builder.start()
            }
            else -> {
            }
        }
    }

    override fun configureActionBar(actionBar: ActionBarConfig) {
        // Resetting first clears state from any previous configuration before new parts are
        // attached.
        ActionBarController.reset(actionBarController, true)
        if (LayoutMode.isLargeScreen(requireContext())) {
            actionBarController.attach(actionBar, this, R.id.igtv_discover)
            // An eligible large screen attaches an empty title and sets the text directly, then
            // returns. A large screen that is not eligible keeps the attach call and falls through
            // to the plain title below.
            if (IGTVLaunchUtils.isEligible(userSession)) {
                actionBarController.attachTitle(actionBar, 0, true, false)
                actionBar.setTitle(R.string.igtv_title)
                return
            }
        }
        actionBarController.attachTitle(actionBar, R.string.igtv_title, true, true)
    }

    /**
     * Organic true and sponsored false; the onChannelMediaTapped path hard-codes the same false.
     */
    override fun isOrganicEligible(): Boolean {
        return true
    }

    override fun isSponsoredEligible(): Boolean {
        return false
    }

    /**
     * Derived from the companion constant, so every instance reports the same module.
     */
    override fun getModuleName(): String {
        return MODULE_NAME.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every exit, including the throw below, ends this trace first so the begin and end calls
        // stay paired.
        val token = Tracer.beginTrace(-913356418)
        super.onCreate(savedInstanceState)
        userSession = FragmentUtils.getUserSession(this)
        isFromDeepLink = requireArguments().getBoolean(StringTable.get(93))
        val sessionId = requireArguments().getString("igtv_destination_session_id_arg")
        // A missing session id aborts creation with IllegalArgumentException; the lateinit fields
        // after this point stay unset.
        if (sessionId == null) {
            val exception = IllegalArgumentException("Required value was null.")
            Tracer.endTrace(-126130781, token)
            throw exception
        }
        destinationSessionId = sessionId
        entryPoint = IGTVEntrySource.getType(requireArguments().getString("igtv_entry_point_arg"))
        // Built only after the session id is known, because the controller takes it in its
        // constructor.
        channelItemTappedController = ChannelItemTapController(userSession, destinationSessionId)
        // The fetch starts before any view exists; results reach the screen only once
        // onViewCreated observes dataLiveData.
        maybeFetch()
        // The search view model is scoped to the activity, so the prefetch result can outlive this
        // fragment.
        if (LayoutMode.isPrefetchEnabled(context)) {
            val activity = requireActivity()
            ViewModelProvider(
                activity,
                SearchViewModelFactory(userSession)
            ).get(SearchViewModel::class.java).prefetch()
        }
        Tracer.endTrace(-2083487743, token)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val token = Tracer.beginTrace(1083074550)
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // With clipToPadding off, items can scroll into the list's padding instead of being cut at
        // its edge.
        rootView.findViewById<RecyclerView>(R.id.recycler_view).clipToPadding = false
        val activity = activity
        // A detached fragment fails here with NullPointerException, after ending the trace,
        // instead of reaching the cast.
        if (activity == null) {
            val exception = NullPointerException(
                "null cannot be cast to non-null type com.dalnera.actionbar.ActionBarServiceProvider"
            )
            Tracer.endTrace(1209342887, token)
            throw exception
        }
        // The hosting activity must implement ActionBarServiceProvider, or this cast throws
        // ClassCastException.
        val service = (activity as ActionBarServiceProvider).actionBarService
        actionBarService = service
        actionBarController =
            ActionBarController(requireActivity(), service, userSession, moduleName)
        Tracer.endTrace(-1213362041, token)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = GridLayouts.create(context, this)
        recyclerView.setBackgroundColor(
            ColorResolver.resolve(
                context,
                R.attr.backgroundColorSecondary
            )
        )
        recyclerView.layoutManager = layoutManager
        RecyclerViewHelper.setup(recyclerView, this)
        // Passes the same gridSpanProvider used by getAdapters' grid context, so span lookups and
        // layout agree.
        RecyclerViewHelper.configure(recyclerView, this, GridSpanListener(this), gridSpanProvider)
        NavigationUtils.bindScrollListener(recyclerView, this, ImpressionTrigger.SCROLL)
        listContainer?.apply {
            clipChildren = false
            clipToPadding = false
        }
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // added again with each new view, not stacked.
        discoverViewModel.dataLiveData.observe(
            viewLifecycleOwner,
            DiscoverDataObserver(this)
        )
        // Only large screens observe the shared destination data and start the discover starter.
        if (LayoutMode.isLargeScreen(requireContext())) {
            destinationViewModel.liveDataFor(DestinationType.DISCOVER)
                .observe(viewLifecycleOwner, DestinationDataObserver())
            DiscoverStarter.start(this)
        }
    }

    // Starts a fetch unless one is already running; returns whether it started.
    private fun maybeFetch(): Boolean {
        // The isLoading guard keeps the fetch from onCreate and later refreshes from overlapping;
        // a call during a fetch returns false and does nothing.
        if (!discoverViewModel.isLoading) {
            discoverViewModel.fetch()
            return true
        }
        return false
    }

    companion object {
        /**
         * Built once from the DISCOVER entry source and shared by all instances through
         * getModuleName.
         */
        private val MODULE_NAME = ModuleName(IGTVEntrySource.DISCOVER)
    }
}
