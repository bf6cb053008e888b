package X

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.instaero.android.R

/**
 * An IGTV list screen: a RecyclerView (@id/recycler_view) showing the rows of one adapter made from
 * [getAdapters], each row picked by [getViewType] and the item it shows.
 */
abstract class IGTVBaseFragment : BaseFragment() {
    lateinit var recyclerView: RecyclerView
        private set
    var listContainer: ViewGroup? = null
        private set
    var loadState = LoadState.DEFAULT
        private set
    val rootActivity: Activity
        get() = requireActivity()

    abstract fun getAdapters(): Collection<*>
    abstract fun refreshContent()
    abstract fun getViewType(position: Int): ViewType
    abstract fun getDestinationSessionId(): String
    open fun isTopLevel() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.igtv_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listContainer = view as ViewGroup
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.adapter = DataAdapterProvider(this).invoke()
    }

    /** Shows a finished load: its items, else the empty row, or the error row when it [failed]. */
    fun showContent(items: List<*>, failed: Boolean) {
        loadState = LoadState.LOADED
        (recyclerView.adapter as IGTVRowsAdapter).submit(items, failed)
    }
}
