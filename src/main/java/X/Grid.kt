package X

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spans of the grid: a thumbnail takes one, anything else the full width. */
class GridSpanProvider {
    fun spanSize(viewType: ViewType) = if (viewType == ViewType.THUMBNAIL) 1 else SPAN_COUNT

    companion object {
        const val SPAN_COUNT = 3
    }
}

/** Span of each position, from the screen's view type there. */
class GridSpanListener(private val fragment: IGTVBaseFragment) : GridLayoutManager.SpanSizeLookup() {
    internal var spanProvider = GridSpanProvider()

    override fun getSpanSize(position: Int) = spanProvider.spanSize(fragment.getViewType(position))
}

object GridLayouts {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context?, fragment: IGTVBaseFragment): RecyclerView.LayoutManager =
        GridLayoutManager(context, GridSpanProvider.SPAN_COUNT)
}

object RecyclerViewHelper {
    /** Keeps a gap of one dp around each cell. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun setup(recyclerView: RecyclerView, fragment: IGTVBaseFragment) {
        val gap = recyclerView.resources.displayMetrics.density.toInt().coerceAtLeast(1)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
                outRect.set(gap, gap, gap, gap)
        })
    }

    /** Sizes the grid's cells by the listener's view types and the provider's spans. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun configure(recyclerView: RecyclerView, fragment: IGTVBaseFragment, listener: GridSpanListener, provider: GridSpanProvider) {
        listener.spanProvider = provider
        (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = listener
    }
}

object ColorResolver {
    /** The colour that the theme attribute [attr] names. */
    @JvmStatic
    fun resolve(context: Context?, attr: Int): Int {
        val value = TypedValue()
        requireNotNull(context).theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
