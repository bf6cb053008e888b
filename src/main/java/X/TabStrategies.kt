/*
 * Two tab-configuration strategies give the home screen's tabs their text from the home fragment's
 * string resources. The first maps each position through HomeTab.fromPosition. The second labels
 * every tab For You.
 */
package X

import com.dalnera.igtv.destination.home.IGTVHomeTabContainerFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.instaero.android.R

/** Names the two home tabs, For You and Following. */
class FollowingTabStrategy(private val fragment: IGTVHomeTabContainerFragment) : TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Only a position that HomeTab.fromPosition maps to FOLLOWING gets the Following label. Every
     * other position gets For You.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(
            if (HomeTab.fromPosition(position) == HomeTab.FOLLOWING) R.string.igtv_following_tab else R.string.igtv_for_you_tab
        )
    }
}

/** Names the single home tab, For You. */
class ForYouTabStrategy(private val fragment: IGTVHomeTabContainerFragment) : TabLayoutMediator.TabConfigurationStrategy {
    /**
     * The position is ignored, so each tab this strategy configures reads For You.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(R.string.igtv_for_you_tab)
    }
}
