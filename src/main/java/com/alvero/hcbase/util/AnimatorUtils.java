/*
 * Stops an animator that may be null, removing its update listeners before cancel so none of them
 * runs again.
 */
package com.alvero.hcbase.util;

import android.animation.ValueAnimator;

/**
 * Animation helpers.
 */
public class AnimatorUtils {

    public static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
