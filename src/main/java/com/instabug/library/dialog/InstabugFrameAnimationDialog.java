/*
 * Base for dialogs that do nothing but play a frame animation supplied by a subclass; the
 * animation runs while the dialog is started and stops when it stops.
 */
package com.instabug.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import com.instabug.library.internal.view.AnimatedImageView;

/**
 * A dialog that only plays a frame animation; a tap anywhere closes it. resId is the dialog theme.
 */
public abstract class InstabugFrameAnimationDialog extends Dialog {

    private final AnimatedImageView mImageView;

    public InstabugFrameAnimationDialog(Context context, int resId) {
        super(context, resId);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageView = new AnimatedImageView(getContext());
        // getFrames runs inside this constructor, before a subclass's own field initializers, so
        // it can rely only on its arguments.
        mImageView.setFrames(getFrames(getContext().getResources(), getContext().getPackageName()));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mImageView);
        setCanceledOnTouchOutside(true);
    }

    public abstract AnimatedImageView.AnimationFrame[] getFrames(Resources resources, String packageName);

    @Override
    protected void onStart() {
        super.onStart();
        mImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        mImageView.stopAnimation();
        super.onStop();
    }
}
