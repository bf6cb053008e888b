package com.dalnera.base.fragment.lifecycle

import X.ActionBarServiceProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Has the host activity rebuild its action bar each time the fragment's view resumes. */
class OnResumeAttachActionBarHandler {
    fun attach(fragment: Fragment) {
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                (fragment.requireActivity() as ActionBarServiceProvider).actionBarService.invalidate()
            }
        })
    }
}
