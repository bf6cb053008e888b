package X

import androidx.fragment.app.Fragment

/** Base of the app's screen fragments. */
abstract class BaseFragment : Fragment()

/** Exposes the screen's session to helpers and loggers. */
interface SessionProvider {
    fun getSession(): IgSession
}

/** Whether organic content may be shown on the screen. */
interface OrganicEligible {
    fun isOrganicEligible(): Boolean
}

/** Whether sponsored content may be shown on the screen. */
interface SponsoredEligible {
    fun isSponsoredEligible(): Boolean
}

/** A screen's ad eligibility, with its module and session for ad logging. */
interface AdEligibilityAware : ModuleNamed, SessionProvider, OrganicEligible, SponsoredEligible

/** Whether a list's load has finished (LOADED, with or without an error). */
enum class LoadState { DEFAULT, LOADED }

/** How a list row is laid out: a one-span thumbnail or a full-width collection tile. */
enum class ViewType { UNRECOGNIZED, THUMBNAIL, COLLECTION_TILE }
