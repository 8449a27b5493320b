package com.instabug.library.internal.storage.db.AsyncTasks;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a screenshot file; a null path is a no-op.
 */
public class DeleteScreenshotTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... paths) {
        return paths[0] != null && new File(paths[0]).delete();
    }
}
