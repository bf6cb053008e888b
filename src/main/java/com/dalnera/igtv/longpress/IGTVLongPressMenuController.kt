package com.dalnera.igtv.longpress

import X.ModuleNamed
import X.UserSession
import androidx.fragment.app.Fragment

/** The long-press menu on media (not built here: no row opens it yet). */
@Suppress("UNUSED_PARAMETER")
class IGTVLongPressMenuController(
    fragment: Fragment,
    module: ModuleNamed,
    mediaItem: Any?,
    userSession: UserSession,
    destinationSessionId: String
)
