package com.dalnera.base.activity

import X.ActionBarService
import X.ActionBarServiceProvider
import X.FragmentUtils
import X.IGTVNavigation
import X.SessionManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dalnera.igtv.destination.IGTVDestinationFragment
import com.instaero.android.R

/**
 * The app's fragment host: its own action bar above a container that screens are pushed into. The bar is
 * rebuilt each time a screen in the container resumes; screens nested deeper ask for it themselves.
 */
class BaseFragmentActivity : FragmentActivity(), ActionBarServiceProvider {
    override lateinit var actionBarService: ActionBarService

    override fun onCreate(savedInstanceState: Bundle?) {
        if (IGTVNavigation.instance == null) {
            IGTVNavigation.instance = IGTVNavigation()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_fragment_activity)
        actionBarService = ActionBarService(findViewById(R.id.action_bar), supportFragmentManager, R.id.fragment_container)
        findViewById<View>(R.id.action_bar_back).setOnClickListener { onBackPressed() }
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = actionBarService.invalidate()
        }, false)
        // Started from the launcher: sign in and open the IGTV destination as the first screen.
        if (savedInstanceState == null && intent.action == Intent.ACTION_MAIN) {
            val arguments = Bundle()
            FragmentUtils.putUserSession(SessionManager.getSession(), arguments)
            val destination = IGTVDestinationFragment()
            destination.arguments = arguments
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, destination).commit()
        }
    }
}
