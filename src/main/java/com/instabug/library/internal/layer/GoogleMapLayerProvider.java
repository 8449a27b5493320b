/*
 * Supplies a map layer for a composite screenshot: prepare asks the GoogleMap for an asynchronous
 * snapshot and keeps the bitmap, and draw paints that bitmap onto a canvas at the map view's
 * on-screen position. The map and view are held weakly, and isValid reports whether both are still
 * reachable.
 */
package com.instabug.library.internal.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;

public class GoogleMapLayerProvider implements LayerProvider {
    private WeakReference<GoogleMap> mGoogleMap;
    private WeakReference<View> mView;
    private Bitmap mBitmap;

    public GoogleMapLayerProvider(View mapView, GoogleMap googleMap) {
        mGoogleMap = new WeakReference<>(googleMap);
        mView = new WeakReference<>(mapView);
    }

    @Override
    public void prepare(final OnPrepareDoneCallback callback) {
        // A snapshot is taken only when both references are alive and the view is VISIBLE.
        // Otherwise the callback fires at once and mBitmap is left unchanged.
        if (mGoogleMap != null && mGoogleMap.get() != null && mView != null && mView.get() != null && mView.get().getVisibility() == View.VISIBLE)
            mGoogleMap.get().snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    mBitmap = bitmap;
                    callback.onPrepareDone();
                }
            });
        else callback.onPrepareDone();
    }

    @Override
    public void draw(Canvas canvas) {
        int[] location = new int[2];
        mView.get().getLocationOnScreen(location);
        canvas.drawBitmap(mBitmap, location[0], location[1], null);
    }

    @Override
    public boolean isValid() {
        return mGoogleMap.get() != null && mView.get() != null;
    }

    @Override
    public View getView() {
        return mView.get();
    }
}
