package com.instabug.library.internal.layer;

import android.graphics.Canvas;
import android.view.View;

/**
 * Layer provider to render and add 3rd party views to instabug views snapshot
 */
public interface LayerProvider {


    /**
     * Prepare the provider for a draw
     *
     * @param callback callback to be triggered after preparation is finished.
     */
    void prepare(OnPrepareDoneCallback callback);

    /**
     * Draw action
     *
     * @param canvas to draw to.
     */
    void draw(Canvas canvas);

    /**
     * Call back after preparation is finished
     */
    interface
    OnPrepareDoneCallback {
        /**
         * Called once preparation ends, whether or not anything was captured.
         */
        void onPrepareDone();
    }

    /**
     * check is the provider can render its view
     *
     * @return true if the provider can render its view
     */
    boolean isValid();

    /**
     * The view this layer renders. Implementations may return null once the view is gone.
     */
    View getView();

}
