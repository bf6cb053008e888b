package X

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dalnera.igtv.destination.home.IGTVHomeTabContainerFragment

/** Redoes the home's tab setup, and rebuilds its bar, when the Following flag changes. */
class TabSelectionObserver(
    private val viewPager2: ViewPager2,
    private val homeTabAdapter: HomeTabAdapter,
    private val fragment: IGTVHomeTabContainerFragment
) : Observer<Boolean> {
    override fun onChanged(isFollowingTabEnabled: Boolean?) {
        if ((isFollowingTabEnabled == true) != homeTabAdapter.isFollowingTabVisible) {
            IGTVHomeTabContainerFragment.setupTabLayout(viewPager2, fragment.tabLayout, homeTabAdapter, fragment)
            fragment.actionBarService.invalidate()
        }
    }
}

/** Shows the home's top gradient over fullscreen media only. */
class GradientVisibilityObserver(
    private val topGradient: View,
    fragment: IGTVHomeTabContainerFragment
) : Observer<PlayerMode> {
    override fun onChanged(playerMode: PlayerMode?) {
        topGradient.visibility = if (playerMode == PlayerMode.FULLSCREEN) View.VISIBLE else View.GONE
    }
}
