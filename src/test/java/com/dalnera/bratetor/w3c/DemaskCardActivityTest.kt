/*
 * Starts DemaskCardActivity with and without intent extras and inspects the bottom sheet it places
 * in fragment_container. With extras, the sheet's arguments hold exactly those extras. The
 * activity is also expected to have put the signed-in session into DemaskCardHelper and the
 * default listener into the store's demask config. With no extras, the sheet gets no arguments
 * bundle at all.
 */
package com.dalnera.bratetor.w3c

import X.BrateTorBottomSheetFragment
import X.BrateTorStore
import X.DemaskCardHelper
import X.DemaskListener
import X.SessionManager
import android.content.Intent
import com.instaero.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DemaskCardActivityTest {

    private fun bottomSheet(intent: Intent): BrateTorBottomSheetFragment {
        // setup() drives the activity through create, start, resume and visible, so the fragment
        // transaction has been committed by the time the fragment is looked up.
        val activity = Robolectric.buildActivity(DemaskCardActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as BrateTorBottomSheetFragment
    }

    private fun intent() = Intent(RuntimeEnvironment.getApplication(), DemaskCardActivity::class.java)

    @Test
    fun hostsTheBottomSheetWithTheExtrasForTheSignedInUser() {
        val args = bottomSheet(intent().putExtra("card_id", "c-42").putExtra("amount", 7)).requireArguments()

        // Comparing the whole key set checks that nothing is added beyond the two extras.
        assertEquals(setOf("card_id", "amount"), args.keySet())
        assertEquals("c-42", args.getString("card_id"))
        assertEquals(7, args.getInt("amount"))
        // assertSame checks that both references point to one object, not merely equal ones.
        assertSame(SessionManager.getSession(), DemaskCardHelper.INSTANCE.session)
        assertSame(DemaskListener.DEFAULT, BrateTorStore.get().demaskState.value.config.listener)
    }

    @Test
    fun noExtrasGiveNoArguments() {
        // Reads arguments rather than requireArguments, since requireArguments would throw when
        // the bundle is null.
        assertNull(bottomSheet(intent()).arguments)
    }
}
