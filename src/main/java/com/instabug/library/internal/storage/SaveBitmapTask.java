/*
 * Compresses the first bitmap given to execute into a PNG file in a subfolder of the app's files
 * directory, on the AsyncTask background thread. A null bitmap, a folder that cannot be made, a
 * stream error or a failed compress all end early and give no file.
 */
package com.instabug.library.internal.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a PNG under the app's own files directory (no storage permission needed);
 * the result is the file, or null when writing failed.
 */
public class SaveBitmapTask extends AsyncTask<Bitmap, Void, File> {

    private static final String DIRECTORY = "instabug";

    private final Context mContext;
    private final String mFileNamePrefix;

    public SaveBitmapTask(Context context, String fileNamePrefix) {
        mContext = context;
        mFileNamePrefix = fileNamePrefix;
    }

    @Override
    protected File doInBackground(Bitmap... bitmaps) {
        if (bitmaps[0] == null) {
            return null;
        }
        File directory = new File(mContext.getFilesDir(), DIRECTORY);
        // exists is checked first because mkdirs returns false when the folder is already there.
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        // The nanoTime suffix keeps names apart between calls; for example, prefix bug_ gives
        // bug_screenshot_ followed by the nanoseconds and .png.
        File file = new File(directory, mFileNamePrefix + "screenshot_" + System.nanoTime() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 is ignored; a false return means the image was
            // not written.
            if (!bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The close also runs on the early return after a failed compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
