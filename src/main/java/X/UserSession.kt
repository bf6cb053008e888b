package X

import androidx.fragment.app.Fragment

/** The signed-in user's session, passed to every helper. */
class UserSession(val userId: String, val username: String) : IgSession {

    companion object {
        /** The session a fragment was opened for, from its arguments. */
        @JvmStatic
        fun from(fragment: Fragment): UserSession = FragmentUtils.getUserSession(fragment)
    }
}
