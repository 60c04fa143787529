/*
 * Drives two effects on an ImageView: a one-shot shrink back to normal size, and an endless spin
 * that startRotation, stopRotation and isRotating manage through the view's attached Animation.
 * startRotation clears any previous animation first, so at most one rotation is attached at a
 * time. Every helper except isRotating accepts a null view and does nothing.
 */
package com.xiaomi.wearable.common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ImageViewAnimUtils {

    public static void startScaleAnimation(ImageView imageView, float step) {
        if (imageView == null) {
            return;
        }
        AnimatorSet scaleAnimators = new AnimatorSet();
        // Only a start scale above 1 animates: step 1.2 shrinks X and Y together from 120% to 100%
        // over 300 ms, while a step of 1 or less does nothing.
        if (step > 1f) {
            ObjectAnimator x = ObjectAnimator.ofFloat(imageView, "scaleX", step, 1.0f);
            ObjectAnimator y = ObjectAnimator.ofFloat(imageView, "scaleY", step, 1.0f);
            scaleAnimators.setDuration(300);
            scaleAnimators.setInterpolator(new DecelerateInterpolator());
            scaleAnimators.play(x).with(y);
            scaleAnimators.start();
        }
    }

    public static boolean isRotating(ImageView imageView) {
        // True for any attached view animation, not only a rotation; the view must not be null.
        return imageView.getAnimation() != null;
    }

    public static void startRotation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        stopRotation(imageView);
        // Turns from 360 to 0 degrees around the view's centre, one turn per second at constant
        // speed, repeating until stopRotation cancels it.
        RotateAnimation r = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(1000);
        r.setFillAfter(true);
        r.setInterpolator(new LinearInterpolator());
        r.setRepeatMode(Animation.RESTART);
        r.setRepeatCount(ValueAnimator.INFINITE);
        imageView.setAnimation(r);
        imageView.startAnimation(r);
    }

    public static void stopRotation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Expects the attached animation, if any, to be the RotateAnimation set by startRotation.
        RotateAnimation r = (RotateAnimation) imageView.getAnimation();
        if (r != null) {
            r.cancel();
            imageView.setAnimation(null);
        }
    }
}
