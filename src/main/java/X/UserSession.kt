package X

/** The signed-in user's session, passed to every helper. */
class UserSession(val userId: String, val username: String) : IgSession
