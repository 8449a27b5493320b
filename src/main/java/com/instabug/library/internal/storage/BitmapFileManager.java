/*
 * Saves, loads and deletes screenshot bitmaps on the device file system by handing each request to
 * a background task. Save and load report the outcome through a callback, and a null task result
 * becomes onError with a fixed message.
 */
package com.instabug.library.internal.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.instabug.library.internal.storage.db.AsyncTasks.DeleteScreenshotTask;
import com.instabug.library.internal.storage.db.AsyncTasks.LoadScreenshotTask;

import java.io.File;

public class BitmapFileManager {

    private Context context;

    public BitmapFileManager(Context context) {
        this.context = context;
    }

    /**
     * Saves a bitmap to the local device file system
     *
     * @param bitmap   to be saved to device
     * @param callback for the async call
     */
    public void saveBitmap(final Bitmap bitmap, final OnSaveBitmapCallback callback) {
        // The anonymous subclass overrides onPostExecute, so success or failure is decided from
        // the File the task returns: a non-null path means the bitmap was saved.
        SaveBitmapTask task = new SaveBitmapTask(context, "") {
            @Override
            protected void onPostExecute(File path) {
                if (null != path) {
                    callback.onSuccess(bitmap, path);
                } else {
                    callback.onError("Could not store screenshot to file. Please make sure you request the proper permissions");
                }
            }
        };
        task.execute(bitmap);
    }

    /**
     * Deletes a bitmap from the device file system
     *
     * @param path of the file to be deleted.
     */
    public void deleteBitmapFile(String path) {
        // Deletion takes no callback, so nothing reports whether the file was removed.
        DeleteScreenshotTask task = new DeleteScreenshotTask();
        task.execute(path);
    }

    public void loadBitmap(String path, final OnLoadBitmapCallback callback) {
        LoadScreenshotTask task = new LoadScreenshotTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A non-null bitmap goes to onSuccess, and null becomes onError.
                if (null != bitmap) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onError("Could not load bitmap from path");
                }

            }
        };
        task.execute(path);
    }

    public interface OnLoadBitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onError(String errorMessage);
    }

    public interface OnSaveBitmapCallback {
        void onSuccess(Bitmap bitmap, File path);

        void onError(String errorMessage);
    }

}
