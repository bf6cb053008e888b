package X

/*
 * Stand-in for the app's sign-in service, which is not rebuilt here: one user is always signed in,
 * and its session is the one every screen gets.
 */
object SessionManager {
    private val session = UserSession("1", "instaero")

    /** The signed-in user's session. */
    @JvmStatic
    fun getSession(): UserSession = session
}
