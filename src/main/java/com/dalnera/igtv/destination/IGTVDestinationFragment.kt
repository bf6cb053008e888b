package com.dalnera.igtv.destination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalnera.igtv.destination.home.IGTVHomeTabContainerFragment
import com.instaero.android.R

/**
 * The IGTV destination: the parent whose view-model store holds MainViewModel for one visit, with
 * the IGTV home as its child. Its arguments (session, entry point) go on to the home.
 */
class IGTVDestinationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.igtv_home }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(R.id.igtv_home) == null) {
            val home = IGTVHomeTabContainerFragment()
            home.arguments = Bundle(requireArguments())
            childFragmentManager.beginTransaction().add(R.id.igtv_home, home).commit()
        }
    }
}
