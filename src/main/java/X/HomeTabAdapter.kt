package X

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalnera.igtv.destination.discover.IGTVDiscoverRecyclerFragment

/**
 * Pages the IGTV home: a discover page for For You and, while the Following tab is visible, a
 * second one for Following. Each page gets the session, the destination session id and the entry
 * point.
 */
class HomeTabAdapter(
    fragment: Fragment,
    private val userSession: UserSession,
    private val destinationSessionId: String,
    private val entryPoint: String
) : FragmentStateAdapter(fragment) {
    var isFollowingTabVisible = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount(): Int = if (isFollowingTabVisible) 2 else 1

    override fun createFragment(position: Int): Fragment {
        val arguments = Bundle()
        FragmentUtils.putUserSession(userSession, arguments)
        arguments.putString("igtv_destination_session_id_arg", destinationSessionId)
        arguments.putString("igtv_entry_point_arg", entryPoint)
        return IGTVDiscoverRecyclerFragment().apply { setArguments(arguments) }
    }
}
