/*
 * Animates a view's scale during a scene transition. The same scale x and y values are recorded
 * for the start and end scenes. The outgoing view shrinks from its recorded scale to zero, while
 * the incoming view grows from zero to its recorded scale. All the animations play together for a
 * duration read from a resource, and the transition runs even when the recorded values are
 * unchanged.
 */
package com.dalnera.mainfeed.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.instaero.android.R;

import java.util.ArrayList;
import java.util.Collection;

public class SeeAllChevronButtonTransition extends Transition {
    public static final String PROPNAME_SCALE_X = "PROPNAME_SCALE_X";
    public static final String PROPNAME_SCALE_Y = "PROPNAME_SCALE_Y";

    public SeeAllChevronButtonTransition() {
    }

    public SeeAllChevronButtonTransition(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void captureValues(TransitionValues transitionValues) {
        // The scale is stored boxed as a Float, which createAnimator casts back.
        transitionValues.values.put(PROPNAME_SCALE_X, transitionValues.view.getScaleX());
        transitionValues.values.put(PROPNAME_SCALE_Y, transitionValues.view.getScaleY());
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        Collection<Animator> animators = new ArrayList<>();
        // Either side can be null when a view exists in only one scene, so a view that only
        // appears just grows and one that only disappears just shrinks.
        if (startValues != null) {
            View startView = startValues.view;
            animators.add(ObjectAnimator.ofFloat(startView, "scaleX", (Float) startValues.values.get(PROPNAME_SCALE_X), 0.0f));
            animators.add(ObjectAnimator.ofFloat(startView, "scaleY", (Float) startValues.values.get(PROPNAME_SCALE_Y), 0.0f));
        }
        if (endValues != null) {
            View endView = endValues.view;
            animators.add(ObjectAnimator.ofFloat(endView, "scaleX", 0.0f, (Float) endValues.values.get(PROPNAME_SCALE_X)));
            animators.add(ObjectAnimator.ofFloat(endView, "scaleY", 0.0f, (Float) endValues.values.get(PROPNAME_SCALE_Y)));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // setDuration treats the resource integer as milliseconds.
        animatorSet.setDuration(viewGroup.getContext().getResources().getInteger(R.integer.config_fadeTransitionDur));
        return animatorSet;
    }

    @Override
    public boolean isTransitionRequired(TransitionValues startValues, TransitionValues endValues) {
        return true;
    }
}
