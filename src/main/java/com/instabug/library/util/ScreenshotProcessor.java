/*
 * Captures the current activity window as a bitmap and finishes it with extra layers, reporting
 * through a listener. execute posts the capture to the main thread. drawLayers then walks the
 * layers one at a time and waits for each one's asynchronous prepare before moving on. It calls
 * screenshotReady after the last layer, and onError is called if the bitmap cannot be made. The
 * listener must be set before execute, because it is called without a null check.
 */
package com.instabug.library.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.instabug.library.internal.layer.LayerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the activity's window into a bitmap, then lets each registered layer (e.g. a map, which
 * renders outside the view tree) prepare and draw itself on top at its on-screen place.
 * The result arrives through the listener on the main thread.
 */
public class ScreenshotProcessor {

    public interface OnScreenshotReady {
        void screenshotReady(Bitmap screenshot);

        void onError(String errorMessage);
    }

    private final Activity mActivity;
    private final List<LayerProvider> mLayers;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnScreenshotReady mListener;

    public ScreenshotProcessor(Activity activity, List<LayerProvider> layers) {
        mActivity = activity;
        // Copied, so later changes to the caller's list do not affect a running capture; a null
        // list becomes an empty one.
        mLayers = layers == null ? new ArrayList<LayerProvider>() : new ArrayList<>(layers);
    }

    public void setListener(OnScreenshotReady listener) {
        mListener = listener;
    }

    public void execute() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                View root = mActivity.getWindow().getDecorView().getRootView();
                // Before the first layout the root has no size, and a bitmap of zero width or
                // height cannot be created.
                if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                    mListener.onError("The screen has no size yet");
                    return;
                }
                Bitmap bitmap;
                try {
                    bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    mListener.onError("Not enough memory for a screenshot");
                    return;
                }
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                // Layers are drawn after the root, so they land on top of the window's own
                // drawing.
                drawLayers(0, canvas, bitmap);
            }
        });
    }

    /**
     * Layers are prepared one after another; only a valid layer with a visible view is drawn.
     */
    private void drawLayers(final int index, final Canvas canvas, final Bitmap bitmap) {
        // With no layers, index 0 already equals the size, so the bitmap is delivered at once.
        if (index >= mLayers.size()) {
            mListener.screenshotReady(bitmap);
            return;
        }
        final LayerProvider layer = mLayers.get(index);
        final View view = layer.getView();
        // Skipped layers move on synchronously. For example, with layers [invalid, valid] the
        // first is skipped, the second is prepared and drawn, and index 2 then delivers the
        // bitmap.
        if (!layer.isValid() || view == null || view.getVisibility() != View.VISIBLE) {
            drawLayers(index + 1, canvas, bitmap);
            return;
        }
        layer.prepare(new LayerProvider.OnPrepareDoneCallback() {
            @Override
            public void onPrepareDone() {
                // Prepare may call back on another thread, so drawing is posted to the main
                // thread. Validity and visibility are checked again because they may have changed
                // while the layer was preparing.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (layer.isValid() && view.getVisibility() == View.VISIBLE) {
                            layer.draw(canvas);
                        }
                        drawLayers(index + 1, canvas, bitmap);
                    }
                });
            }
        });
    }
}
