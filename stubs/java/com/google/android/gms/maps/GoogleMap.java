/*
 * STAND-IN for Google Play services' GoogleMap (com.google.android.gms:play-services-maps is not
 * on Maven Central). It carries only what GoogleMapLayerProvider calls. There is no map to
 * render, so a snapshot is a blank 1x1 bitmap.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;

public class GoogleMap {

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public final void snapshot(SnapshotReadyCallback callback) {
        callback.onSnapshotReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }
}
