/*
 * Shows the IGTV home tab pages in a ViewPager2 and puts their tab strip into the activity's
 * action bar instead of the fragment's own layout. onCreate loads the user session. onCreateView
 * inflates the tab strip on its own, builds an ActionBarController from the activity's action bar
 * service, and inflates the container. onViewCreated then binds the adapter, links the strip to
 * the pager and observes TabViewModel. Selecting a tab writes to that activity-scoped model,
 * recolors the strip and invalidates the action bar so configureActionBar runs again and picks
 * between the tab strip and a plain title.
 */
package com.dalnera.igtv.destination.home

import X.ActionBarConfig
import X.ActionBarConfigurable
import X.ActionBarController
import X.ActionBarService
import X.ActionBarServiceProvider
import X.ActionBarStyles
import X.ActionBarTheme
import X.AdEligibilityAware
import X.BaseFragment
import X.FollowingTabStrategy
import X.ForYouTabStrategy
import X.FragmentUtils
import X.GradientVisibilityObserver
import X.HomeTab
import X.HomeTabAdapter
import X.IGTVLaunchUtils
import X.IgSession
import X.IgtvHomeModule
import X.MainViewModel
import X.ModuleName
import X.PlayerMode
import X.TabSelectionObserver
import X.TabViewModel
import X.Tracer
import X.UserSession

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.instaero.android.R
import com.dalnera.base.fragment.lifecycle.OnResumeAttachActionBarHandler

class IGTVHomeTabContainerFragment : BaseFragment(), ActionBarConfigurable, AdEligibilityAware, TabLayout.OnTabSelectedListener {
    /**
     * Set in onCreateView. onTabSelected, configureActionBar and onStop read it without checks, so
     * they must not run before the view is created.
     */
    lateinit var actionBarController: ActionBarController
    lateinit var actionBarService: ActionBarService
    /**
     * Scoped to the parent fragment, so requireParentFragment throws unless this fragment sits
     * inside another one. It supplies the session id and entry point to the adapter.
     */
    private val mainViewModel: MainViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * A plain field, so it outlives view recreation while the instance lives. onViewCreated uses
     * it to restore the pager page, and configureActionBar uses it to decide the back button.
     */
    var selectedTabPosition = HomeTab.FOR_YOU.value
    /**
     * Kept out of the container layout because configureActionBar hands it to the action bar as a
     * custom view.
     */
    lateinit var tabLayout: TabLayout
    /**
     * Shared with other fragments of the same activity. Its factory reads userSession, so this
     * must not be touched before onCreate assigns it.
     */
    private val tabViewModel: TabViewModel by activityViewModels { TabViewModel.Factory(userSession) }
    lateinit var userSession: UserSession

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Reselecting leaves selectedTab unchanged and only emits tabSelectedEvent, so observers
        // can tell a repeat tap from a switch.
        tabViewModel.tabSelectedEvent.value = HomeTab.fromPosition(tab.position)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        selectedTabPosition = tab.position
        tabViewModel.selectedTab.value = HomeTab.fromPosition(tab.position)
        // Example: FOR_YOU in FULLSCREEN gets the on-media color, while FOLLOWING in fullscreen,
        // or any tab outside fullscreen, gets primary text. Selected and unselected text share one
        // color, so only the bold typeface marks the selected tab.
        val colorRes = if (tabViewModel.selectedTab.value == HomeTab.FOR_YOU && tabViewModel.playerMode.value == PlayerMode.FULLSCREEN) R.color.igds_primary_text_on_media else R.color.igds_primary_text
        val color = resources.getColor(colorRes)
        tabLayout.setTabTextColors(color, color)
        setTabTypefaceBold(tab, true)
        tabLayout.setSelectedTabIndicatorColor(color)
        // configureActionBar reads selectedTabPosition for the back button, so the bar has to be
        // rebuilt after every switch.
        actionBarController.actionBarService.invalidate()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        setTabTypefaceBold(tab, false)
    }

    override fun configureActionBar(actionBar: ActionBarConfig) {
        val isFullscreen = tabViewModel.playerMode.value == PlayerMode.FULLSCREEN
        // A null value, meaning nothing has been set yet, is treated as disabled.
        val isFollowingTabEnabled = tabViewModel.isFollowingTabEnabled.value ?: false
        val controller = actionBarController
        if (isFollowingTabEnabled) {
            actionBar.setCustomView(tabLayout)
            // In fullscreen mode the back button is only shown on the following tab
            val showBackButton = if (isFullscreen) HomeTab.fromPosition(selectedTabPosition) == HomeTab.FOLLOWING else true
            val context = controller.actionBarService.actionBar.context
            val actionBarStyle = ActionBarStyles.builder(ActionBarTheme.DEFAULT)
            // The transparent background lets the page content show behind the tab strip.
            actionBarStyle.setBackgroundColor(ContextCompat.getColor(context, R.color.igds_transparent))
            actionBar.setActionBarStyle(actionBarStyle.build())
            controller.setBackButton(showBackButton)
            ActionBarController.attach(actionBar, controller, true)
        } else {
            // Without the following tab the strip is not placed in the bar and a title is shown
            // instead. Only the eligible branch passes 0 and then sets the title separately.
            if (IGTVLaunchUtils.isEligible(userSession)) {
                controller.attachTitle(actionBar, 0, !isFullscreen, false)
                actionBar.setTitle(R.string.igtv_title)
            } else {
                controller.attachTitle(actionBar, R.string.igtv_title, !isFullscreen, true)
            }
        }
        // Runs in both branches, after the custom view or title is in place.
        controller.attach(actionBar, this, R.id.igtv_home)
    }

    override fun getModuleName(): String {
        return analyticsModule.name
    }

    override fun getSession(): IgSession {
        return userSession
    }

    override fun isOrganicEligible(): Boolean {
        return true
    }

    override fun isSponsoredEligible(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every exit, including the throws in onCreateView, closes the trace with the token it
        // opened.
        val token = Tracer.beginTrace(-189746439)
        super.onCreate(savedInstanceState)
        userSession = FragmentUtils.getUserSession(this)
        Tracer.endTrace(2001289321, token)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val token = Tracer.beginTrace(-104530189)
        // Inflated without attaching to container, so that configureActionBar can later give it to
        // the action bar.
        val subTabView: View? = layoutInflater.inflate(R.layout.igtv_home_sub_tab_layout, container, false)
        if (subTabView == null) {
            // The trace is closed before throwing so that it is not left open.
            Tracer.endTrace(315031800, token)
            throw NullPointerException("null cannot be cast to non-null type com.google.android.material.tabs.TabLayout")
        }
        tabLayout = subTabView as TabLayout
        tabLayout.addOnTabSelectedListener(this)
        val hostActivity = activity
        if (hostActivity == null) {
            Tracer.endTrace(-1227056338, token)
            throw NullPointerException("null cannot be cast to non-null type com.dalnera.actionbar.ActionBarServiceProvider")
        }
        // The host activity must implement ActionBarServiceProvider. Otherwise this cast throws
        // ClassCastException.
        val actionBarService = (hostActivity as ActionBarServiceProvider).actionBarService
        this.actionBarService = actionBarService
        // moduleName comes from getModuleName, which returns analyticsModule's name.
        actionBarController = ActionBarController(requireActivity(), actionBarService, userSession, moduleName)
        val view = inflater.inflate(R.layout.igtv_home_tab_container, container, false)
        Tracer.endTrace(-1279681675, token)
        return view
    }

    override fun onStop() {
        val token = Tracer.beginTrace(-1918418260)
        super.onStop()
        // The action bar belongs to the activity, so this restores the back button that
        // configureActionBar may have hidden in fullscreen.
        actionBarController.setBackButton(true)
        Tracer.endTrace(1118319047, token)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val homeTabAdapter = HomeTabAdapter(this, userSession, mainViewModel.sessionId, mainViewModel.entryPoint.typeName)
        val viewPager2 = ViewCompat.requireViewById<ViewPager2>(view, R.id.view_pager)
        viewPager2.adapter = homeTabAdapter
        // Restores the last selected page, using the position kept in selectedTabPosition.
        viewPager2.setCurrentItem(selectedTabPosition, true)
        setupTabLayout(viewPager2, tabLayout, homeTabAdapter, this)
        // TabSelectionObserver gets the pager and adapter so it can react when the following-tab
        // flag changes after setup.
        tabViewModel.isFollowingTabEnabled.observe(viewLifecycleOwner, TabSelectionObserver(viewPager2, homeTabAdapter, this))
        val topGradient = ViewCompat.requireViewById<View>(view, R.id.home_top_gradient)
        tabViewModel.playerMode.observe(viewLifecycleOwner, GradientVisibilityObserver(topGradient, this))
        // Attaches the action bar again on each resume, which runs configureActionBar.
        OnResumeAttachActionBarHandler().attach(this)
    }

    companion object {
        private val analyticsModule = ModuleName(IgtvHomeModule.HOME)

        /**
         * Reads isFollowingTabEnabled once. A null or false value hides the strip and uses the For
         * You strategy only.
         */
        fun setupTabLayout(viewPager2: ViewPager2, tabLayout: TabLayout, homeTabAdapter: HomeTabAdapter, fragment: IGTVHomeTabContainerFragment) {
            val tabStrategy: TabLayoutMediator.TabConfigurationStrategy
            if (fragment.tabViewModel.isFollowingTabEnabled.value == true) {
                homeTabAdapter.isFollowingTabVisible = true
                tabLayout.visibility = View.VISIBLE
                tabStrategy = FollowingTabStrategy(fragment)
            } else {
                homeTabAdapter.isFollowingTabVisible = false
                tabLayout.visibility = View.GONE
                tabStrategy = ForYouTabStrategy(fragment)
            }
            // The pager already has its adapter from onViewCreated. TabLayoutMediator.attach
            // throws IllegalStateException if ViewPager2 has no adapter.
            TabLayoutMediator(tabLayout, viewPager2, tabStrategy).attach()
        }

        fun setTabTypefaceBold(tab: TabLayout.Tab, bold: Boolean) {
            val views = ArrayList<View>()
            // Only TextViews showing this tab's text get the new typeface.
            tab.view.findViewsWithText(views, tab.text, View.FIND_VIEWS_WITH_TEXT)
            for (view in views) {
                if (view is TextView) {
                    // Other matched views, such as non-text children, are left unchanged.
                    view.setTypeface(if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                }
            }
        }
    }
}
