package X

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Carries the session in fragment arguments. */
object FragmentUtils {
    const val SESSION_TOKEN_KEY = "IgSessionManager.SESSION_TOKEN_KEY"

    @JvmStatic
    fun putUserSession(session: UserSession, bundle: Bundle) {
        bundle.putString(SESSION_TOKEN_KEY, session.userId)
    }

    /** The session named in the fragment's arguments: the signed-in one, or an error when the arguments name none. */
    @JvmStatic
    fun getUserSession(fragment: Fragment): UserSession {
        val userId = fragment.requireArguments().getString(SESSION_TOKEN_KEY)
        val session = SessionManager.getSession()
        require(userId == session.userId) { "No signed-in session for $userId" }
        return session
    }
}
