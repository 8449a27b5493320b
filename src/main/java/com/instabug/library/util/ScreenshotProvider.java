/*
 * Captures a screenshot and saves it to a file in two asynchronous stages. A ScreenshotProcessor
 * first produces a Bitmap, and success then passes that bitmap to BitmapFileManager to be written.
 * A failure at either stage reaches the caller's onError with the message unchanged, and only a
 * successful save produces onSuccess with the file.
 */
package com.instabug.library.util;

import android.graphics.Bitmap;

import com.instabug.library.internal.storage.BitmapFileManager;

import java.io.File;

public class ScreenshotProvider {

    public interface OnScreenshotCaptureDone {
        void onSuccess(File file);

        void onError(String errorMessage);
    }

    private BitmapFileManager fileSaver;

    public ScreenshotProvider(BitmapFileManager fileSaver) {
        this.fileSaver = fileSaver;
    }

    /**
     * Captures a screenshot with the given processor and saves it to a file.
     */
    public void captureScreenshot(ScreenshotProcessor processor, final OnScreenshotCaptureDone listener) {
        // The listener is set before execute is called so that the processor's result has a
        // receiver.
        processor.setListener(new ScreenshotProcessor.OnScreenshotReady() {
            @Override
            public void screenshotReady(Bitmap screenshot) {
                LL.d("Instabug Screenshot Provider", "Screenshot captured. Saving to file..");
                saveScreenshotFile(screenshot, listener);
            }

            @Override
            public void onError(String errorMessage) {
                LL.d("Instabug Screenshot Provider", "Screenshot capture failed: " + errorMessage);
                listener.onError(errorMessage);
            }
        });
        processor.execute();
    }

    /**
     * Saves the temporary screenshot to the file.
     */
    private void saveScreenshotFile(Bitmap bitmap, final OnScreenshotCaptureDone listener) {
        fileSaver.saveBitmap(bitmap, new BitmapFileManager.OnSaveBitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, File file) {
                // The bitmap's pixel memory is freed only after a successful save, and the bitmap
                // can't be drawn afterwards. On a save error it is left unrecycled.
                bitmap.recycle();
                listener.onSuccess(file);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        });
    }
}
