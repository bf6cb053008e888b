package X

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.instaero.android.R

/** Sets up the action bar for a screen; the bar's service calls it whenever it is rebuilt. */
interface ActionBarConfigurable {
    fun configureActionBar(actionBar: ActionBarConfig)
}

/** What a screen may set on the bar. */
interface ActionBarConfig {
    fun setTitle(titleRes: Int)
    fun setCustomView(view: View)
    fun setActionBarStyle(style: ActionBarStyle)
}

/** Implemented by the activity that owns the action bar. */
interface ActionBarServiceProvider {
    val actionBarService: ActionBarService
}

enum class ActionBarTheme(@param:ColorRes val backgroundColor: Int) {
    DEFAULT(R.color.action_bar_background)
}

/** A bar style: the theme's background unless a colour is given. */
class ActionBarStyle(val theme: ActionBarTheme, val backgroundColor: Int?)

object ActionBarStyles {
    @JvmStatic
    fun builder(theme: ActionBarTheme) = Builder(theme)

    class Builder(private val theme: ActionBarTheme) {
        private var backgroundColor: Int? = null

        fun setBackgroundColor(color: Int): Builder = apply { backgroundColor = color }

        fun build() = ActionBarStyle(theme, backgroundColor)
    }
}

/**
 * The activity's bar (@id/action_bar: back button, title and a slot for a custom view). invalidate()
 * clears it and lets the screen on top of [fragmentManager]'s container set it up again.
 */
class ActionBarService(
    val actionBar: View,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : ActionBarConfig {
    private val backButton: View = actionBar.findViewById(R.id.action_bar_back)
    private val title: TextView = actionBar.findViewById(R.id.action_bar_title)
    private val customViewSlot: ViewGroup = actionBar.findViewById(R.id.action_bar_custom_view)

    /** The destination whose screen set up the bar last (0 while none did). */
    var destinationId = 0
        internal set

    fun invalidate() {
        reset()
        configurable(fragmentManager.findFragmentById(containerId))?.configureActionBar(this)
    }

    /** The top screen that configures the bar: the fragment itself, else its newest resumed, shown child that does. */
    private fun configurable(fragment: Fragment?): ActionBarConfigurable? {
        if (fragment == null || !fragment.isAdded) return null
        if (fragment is ActionBarConfigurable) return fragment
        return fragment.childFragmentManager.fragments.asReversed()
            .firstNotNullOfOrNull { if (it.isResumed && !it.isHidden) configurable(it) else null }
    }

    internal fun reset() {
        title.text = null
        title.visibility = View.VISIBLE
        customViewSlot.removeAllViews()
        setBackButton(true)
        destinationId = 0
        setActionBarStyle(ActionBarStyles.builder(ActionBarTheme.DEFAULT).build())
    }

    internal fun setBackButton(visible: Boolean) {
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    internal fun showTitle(visible: Boolean) {
        title.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTitle(titleRes: Int) {
        title.setText(titleRes)
    }

    override fun setCustomView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        customViewSlot.removeAllViews()
        customViewSlot.addView(view)
    }

    override fun setActionBarStyle(style: ActionBarStyle) {
        actionBar.setBackgroundColor(
            style.backgroundColor ?: ContextCompat.getColor(actionBar.context, style.theme.backgroundColor)
        )
    }
}

/** A screen's helper for the bar: title, back button and custom view. */
@Suppress("UNUSED_PARAMETER")
class ActionBarController(
    activity: FragmentActivity,
    val actionBarService: ActionBarService,
    userSession: UserSession,
    moduleName: String
) {
    fun setBackButton(visible: Boolean) = actionBarService.setBackButton(visible)

    /** Shows the back button or not, and the title when [setsTitle] (else the caller sets it). */
    fun attachTitle(config: ActionBarConfig, titleRes: Int, showBackButton: Boolean, setsTitle: Boolean) {
        setBackButton(showBackButton)
        if (setsTitle) config.setTitle(titleRes)
    }

    /** Marks the bar as set up by [screen], the destination [destinationId]. */
    fun attach(config: ActionBarConfig, screen: Fragment, destinationId: Int) {
        actionBarService.destinationId = destinationId
    }

    companion object {
        /** Clears what an earlier screen set, leaving the back button shown or not. */
        @JvmStatic
        fun reset(controller: ActionBarController, showBackButton: Boolean) {
            controller.actionBarService.reset()
            controller.setBackButton(showBackButton)
        }

        /** Shows the custom view set on [config], in place of the title when [replacesTitle]. */
        @JvmStatic
        fun attach(config: ActionBarConfig, controller: ActionBarController, replacesTitle: Boolean) =
            controller.actionBarService.showTitle(!replacesTitle)
    }
}
