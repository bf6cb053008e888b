package X

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Activity-wide IGTV home state: the selected tab, the reselect event, the player mode and whether
 * the Following tab is enabled. The last two are the user's IGTV settings, read from the system
 * properties `instaero.igtv.followingTab` (true/false, default false) and `instaero.igtv.playerMode`
 * (INLINE or FULLSCREEN, default INLINE).
 */
class TabViewModel(followingTabEnabled: Boolean, playerMode: PlayerMode) : ViewModel() {
    val selectedTab = MutableLiveData(HomeTab.FOR_YOU)
    val tabSelectedEvent = MutableLiveData<HomeTab>()
    val playerMode: LiveData<PlayerMode> = MutableLiveData(playerMode)
    val isFollowingTabEnabled: LiveData<Boolean> = MutableLiveData(followingTabEnabled)

    class Factory(userSession: UserSession) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val playerMode = PlayerMode.valueOf(System.getProperty(PLAYER_MODE, PlayerMode.INLINE.name)!!)
            @Suppress("UNCHECKED_CAST")
            return TabViewModel(System.getProperty(FOLLOWING_TAB).toBoolean(), playerMode) as T
        }
    }

    companion object {
        const val FOLLOWING_TAB = "instaero.igtv.followingTab"
        const val PLAYER_MODE = "instaero.igtv.playerMode"
    }
}
