package com.instabug.library.internal.storage.db.AsyncTasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Decodes a screenshot file; the result is null when the file is missing or unreadable.
 */
public class LoadScreenshotTask extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... paths) {
        if (paths[0] == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(paths[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
