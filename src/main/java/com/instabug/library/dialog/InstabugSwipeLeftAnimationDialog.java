/*
 * Supplies the frame sequence for a two-finger swipe-left animation dialog, built on the
 * frame-animation dialog base class it extends. The constructor only forwards its arguments to
 * that base class. getFrames turns 22 drawable names, numbered 1 to 22, into AnimationFrame
 * objects in that numbered order. Names are looked up at call time through the Resources and
 * package name the caller passes in, so the drawables have to be packaged under that name for the
 * lookups to find them.
 */
package com.instabug.library.dialog;

import android.content.Context;
import android.content.res.Resources;

import com.instabug.library.internal.view.AnimatedImageView;

/**
 * Frame animation dialog showing the "two finger swipe left" instruction.
 */
public class InstabugSwipeLeftAnimationDialog extends InstabugFrameAnimationDialog {

    /**
     * Adds no state of its own; context and resId go to the base constructor unchanged, so
     * whatever resId selects is decided there.
     */
    public InstabugSwipeLeftAnimationDialog(Context context, int resId) {
        // The base class receives exactly the arguments given, with no default substituted for a
        // zero resId.
        super(context, resId);
    }

    /**
     * Builds a fresh array on every call, so each caller gets a new set of frame objects and
     * changes to a returned array do not carry over to later calls.
     */
    @Override
    public AnimatedImageView.AnimationFrame[] getFrames(Resources resources, String packageName) {
        // Entries keep the numeric order of the drawable names: index 0 holds frame_1 and index 21
        // holds frame_22, so a new frame must be inserted at its matching position.
        // Resources.getIdentifier returns 0 when no drawable with that name and type exists in
        // packageName, and that 0 goes into the frame unchecked. All 22 frames share the same
        // second argument, 50; changing one entry's number affects only that frame.
        return new AnimatedImageView.AnimationFrame[]{

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_1",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_2",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_3",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_4",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_5",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_6",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_7",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_8",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_9",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_10",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_11",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_12",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_13",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_14",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_15",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_16",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_17",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_18",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_19",
                        "drawable",
                        packageName), 50),

                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_20",
                        "drawable",
                        packageName), 50),
                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_21",
                        "drawable",
                        packageName), 50),
                new AnimatedImageView.AnimationFrame(resources.getIdentifier(
                        "instabug_twoswipeleft_frame_22",
                        "drawable",
                        packageName), 50)
        };
    }
}
