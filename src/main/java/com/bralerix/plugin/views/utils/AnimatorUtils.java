package com.bralerix.plugin.views.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimatorUtils {
    /**
     * Scales the view in x and y from one value to the other and back, repeatCount times (-1:
     * for ever). The listener may be null.
     */
    public static void animViewScale(View view, float from, float to, long duration,
                                     int repeatCount, Animator.AnimatorListener listener) {
        // Both axes in one animator, so scaleX and scaleY always stay equal.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        animator.setDuration(duration);
        // Repeats come after the first run: from 1 to 0.9 over 300 ms with repeatCount 1 goes 1,
        // 0.9, 1 in 600 ms.
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
