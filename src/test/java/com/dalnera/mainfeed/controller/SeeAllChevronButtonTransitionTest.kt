/*
 * Checks the animator SeeAllChevronButtonTransition builds between a start view and an end view.
 * Scale values are captured from each view. createAnimator must return an AnimatorSet of four
 * ObjectAnimators. The start view's scaleX and scaleY shrink to zero, and the end view's grow from
 * zero to their captured values. The set runs for the platform's fade transition duration.
 */
package com.dalnera.mainfeed.controller

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.transition.TransitionValues
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.instaero.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeeAllChevronButtonTransitionTest {

    @Test
    fun shrinksTheStartViewAndGrowsTheEndViewForTheResourceDuration() {
        val context = RuntimeEnvironment.getApplication()
        val transition = SeeAllChevronButtonTransition()
        // Different scales on each axis (1 and 0.5, 0.8 and 1) show whether each animator uses the
        // captured value of the right axis.
        val startView = View(context).apply { scaleX = 1f; scaleY = 0.5f }
        val endView = View(context).apply { scaleX = 0.8f; scaleY = 1f }
        val start = TransitionValues(startView).also { transition.captureStartValues(it) }
        val end = TransitionValues(endView).also { transition.captureEndValues(it) }

        val set = transition.createAnimator(FrameLayout(context), start, end) as AnimatorSet

        // Each animator is sampled at fractions 0 and 1 to read its from and to values without
        // running it.
        val values = set.childAnimations.map { anim ->
            (anim as ObjectAnimator).let { a ->
                a.setCurrentFraction(0f); val from = a.animatedValue
                a.setCurrentFraction(1f); listOf(a.target, a.propertyName, from, a.animatedValue)
            }
        }
        assertEquals(listOf(
            listOf(startView, "scaleX", 1f, 0f), listOf(startView, "scaleY", 0.5f, 0f),
            listOf(endView, "scaleX", 0f, 0.8f), listOf(endView, "scaleY", 0f, 1f)
        ), values)
        // The duration read here is the one set on the AnimatorSet itself; AnimatorSet reports -1
        // when none was set.
        assertEquals(context.resources.getInteger(R.integer.config_fadeTransitionDur).toLong(), set.duration)
    }
}
