package X

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.concurrent.thread

/** A finished discover load: its rows, or the error it failed with. */
class DiscoverResult(val items: List<DiscoverItem>, val error: Exception?)

/** Loads the session's discover feed off the main thread: each channel's tile, then its items as thumbnails. */
class IGTVDiscoverViewModel(private val userSession: UserSession) : ViewModel() {
    val dataLiveData = MutableLiveData<DiscoverResult>()
    var items: List<DiscoverItem> = emptyList()
        private set
    var isLoading = false
        private set
    private val worker = HandlerThread("igtv-discover").apply { start() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun fetch() {
        isLoading = true
        Handler(worker.looper).post {
            val result = try {
                DiscoverResult(IgtvDiscoverServer.discover(userSession).flatMap { channel ->
                    listOf(CollectionTileItem(channel)) + channel.items.map { ThumbnailItem(channel, it) }
                }, null)
            } catch (e: Exception) {
                DiscoverResult(emptyList(), e)
            }
            mainHandler.post {
                items = result.items
                isLoading = false
                dataLiveData.value = result
            }
        }
    }

    override fun onCleared() {
        worker.quitSafely()
    }
}

/** The discover view model lives as long as its screen. */
class DiscoverOwnerProducer(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

/** Makes the discover view model for the screen's session. */
class DiscoverFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(IGTVDiscoverViewModel(FragmentUtils.getUserSession(fragment)))!!
    }
}

/** Shows each finished load on the screen. */
class DiscoverDataObserver(private val fragment: IGTVBaseFragment) : Observer<DiscoverResult> {
    override fun onChanged(result: DiscoverResult) {
        if (result.error != null) Log.w("IGTVDiscover", "Discover load failed", result.error)
        fragment.showContent(result.items, result.error != null)
    }
}

/** Builds the screen's row adapter from its adapters. */
class DataAdapterProvider(private val fragment: IGTVBaseFragment) : () -> IGTVRowsAdapter {
    override fun invoke() = IGTVRowsAdapter(fragment.getAdapters())
}

enum class DestinationType { DISCOVER }

/** Which destination a large screen shows, shared by the activity's fragments. */
class DestinationViewModel : ViewModel() {
    private val current = MutableLiveData<DestinationType>()

    fun liveDataFor(type: DestinationType): LiveData<Boolean> = Transformations.map(current) { it == type }

    fun show(type: DestinationType) {
        current.value = type
    }
}

/** Logs a destination being shown or left. */
class DestinationDataObserver : Observer<Boolean> {
    override fun onChanged(shown: Boolean) {
        Log.i("IGTVDestination", if (shown) "shown" else "left")
    }
}

object DiscoverStarter {
    /** Makes discover the destination a large screen shows. */
    @JvmStatic
    fun start(fragment: Fragment) =
        ViewModelProvider(fragment.requireActivity()).get(DestinationViewModel::class.java).show(DestinationType.DISCOVER)
}

/** Search over IGTV channels; prefetch loads them once, ahead of a search. */
class SearchViewModel(private val userSession: UserSession) : ViewModel() {
    val channels = MutableLiveData<List<IGTVChannel>>()
    private var prefetched = false

    fun prefetch() {
        if (prefetched) return
        prefetched = true
        thread(name = "igtv-search-prefetch") {
            try {
                channels.postValue(IgtvDiscoverServer.discover(userSession))
            } catch (e: Exception) {
                Log.w("IGTVSearch", "Prefetch failed", e)
            }
        }
    }
}

class SearchViewModelFactory(private val userSession: UserSession) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(SearchViewModel(userSession))!!
}
