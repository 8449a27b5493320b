/*
 * Builds a looping AnimationDrawable from pairs of resource id and duration, then sets it as the
 * image. setFrames must run first; until then startAnimation and stopAnimation do nothing.
 */
package com.instabug.library.internal.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that plays a list of drawable frames in a loop.
 */
public class AnimatedImageView extends ImageView {

    /**
     * Immutable pair: a drawable resource id and how many milliseconds it stays on screen.
     */
    public static class AnimationFrame {
        private final int mResId;
        private final int mDuration;

        public AnimationFrame(int drawableResId, int durationMs) {
            mResId = drawableResId;
            mDuration = durationMs;
        }
    }

    private AnimationDrawable mAnimation;

    public AnimatedImageView(Context context) {
        super(context);
    }

    /**
     * Frames whose drawable is missing (id 0) are skipped.
     */
    public void setFrames(AnimationFrame[] frames) {
        // Each call replaces the earlier drawable with a new one that starts stopped.
        mAnimation = new AnimationDrawable();
        mAnimation.setOneShot(false);
        for (AnimationFrame frame : frames) {
            if (frame.mResId != 0) {
                // getDrawable with a Theme argument needs API level 21 or later.
                Drawable drawable = getContext().getResources().getDrawable(frame.mResId, getContext().getTheme());
                mAnimation.addFrame(drawable, frame.mDuration);
            }
        }
        setImageDrawable(mAnimation);
    }

    public void startAnimation() {
        if (mAnimation != null) {
            mAnimation.start();
        }
    }

    public void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.stop();
        }
    }
}
