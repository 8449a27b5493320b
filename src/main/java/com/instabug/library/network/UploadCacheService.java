/*
 * Background worker that, on each intent, tries again to send the issues held in the local SQLite
 * cache. It checks connectivity first and returns at once when offline. It then wires the storage
 * and network layers together. An open helper feeds a connection factory, cache store and issue
 * cache, while a shared Volley queue feeds the REST API. Both, plus a bitmap file manager, go into
 * the data-store factory behind the issues repository. Each cached issue is then handed to the
 * repository's saveIssue, whose callbacks only log the outcome.
 */
package com.instabug.library.network;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.instabug.library.internal.device.DeviceProperties;
import com.instabug.library.internal.storage.BitmapFileManager;
import com.instabug.library.internal.storage.CacheStore;
import com.instabug.library.internal.storage.FlagDataStore;
import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.internal.storage.IssueDataStoreFactory;
import com.instabug.library.internal.storage.IssuesDataRepository;
import com.instabug.library.internal.storage.IssuesRepository;
import com.instabug.library.internal.storage.SQLiteCacheStore;
import com.instabug.library.internal.storage.db.InstabugDBConnectionFactory;
import com.instabug.library.internal.storage.db.InstabugOpenHelper;
import com.instabug.library.model.Issue;
import com.instabug.library.network.restapi.RestApi;
import com.instabug.library.network.restapi.RestApiImpl;
import com.instabug.library.network.restapi.RestResponseFactory;
import com.instabug.library.network.toolbox.SSLUtil;
import com.instabug.library.util.LL;

import java.util.ArrayList;

public class UploadCacheService extends IntentService {

    /**
     * Assigned in onHandleIntent before uploadBugs runs; uploadBugs relies on it being non-null.
     */
    private IssuesRepository mIssueRepository;

    // Shared across runs so that each intent does not start new dispatcher threads.
    private static RequestQueue sRequestQueue;

    public UploadCacheService() {
        // IntentService handles intents one at a time on a single worker thread; this string names
        // that thread.
        super("worker");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LL.d("Instabug UploadCacheService", intent.toString());
        DeviceProperties deviceProperties = new DeviceProperties(getApplicationContext(), new FlagDataStore(getApplicationContext()));
        // When offline, nothing in the cache is read or changed.
        if(!deviceProperties.isOnline()) {
            return;
        }
        try {
            InstabugOpenHelper dbOpenHelper = InstabugOpenHelper.getInstance(getApplicationContext());
            dbOpenHelper.getWritableDatabase().close();

            InstabugDBConnectionFactory dbConnectionFactory = new InstabugDBConnectionFactory(dbOpenHelper);
            CacheStore ibCache = new SQLiteCacheStore(dbConnectionFactory);
            IssueCache cache = new IssueCache(ibCache);

            // Built lazily on the first run and kept in a static field for later intents in the
            // same process. The check is unsynchronized but runs only on the single worker thread.
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(getApplicationContext(), SSLUtil.buildVolleyHttpStack(getApplicationContext()));
            }
            RequestQueue queue = sRequestQueue;
            RestApi restApi = new RestApiImpl(queue, new RestResponseFactory());
            BitmapFileManager fileSaver = new BitmapFileManager(getApplicationContext());

            IssueDataStoreFactory factory = new IssueDataStoreFactory(cache, restApi, fileSaver);

            mIssueRepository = IssuesDataRepository.getInstance(factory);

            // A null list skips uploading; an empty list still reaches uploadBugs, which only logs
            // a count of 0.
            ArrayList<Issue> issues = mIssueRepository.getCachedIssuesSync();
            if (issues != null) {
                uploadBugs(issues);
            }
        } catch (Exception e) {
            // Any failure while building the stack or reading the cache is only logged, so no
            // exception escapes the worker.
            LL.d("Instabug UploadCacheService", "Uploading cached issues failed: " + e);
        }
    }

    private void uploadBugs(ArrayList<Issue> issues) {
        LL.d("Instabug UploadCacheService", "Found " + issues.size() + " reports in cache");
        // The processed flag is incremented once for each step already marked 1. For example, an
        // issue with sent and photo at 1 and file at 0 gets two increments before it is saved.
        for (Issue bug : issues) {
            if(bug.getSent()==1) {
                bug.incrementProcessedFlag();
            }
            if(bug.getFileUploaded()==1) {
                bug.incrementProcessedFlag();
            }
            if(bug.getPhotoUploaded()==1) {
                bug.incrementProcessedFlag();
            }
            LL.d("Instabug UploadCacheService", bug.toString());
            // Every issue is passed on whatever its flags; the loop moves to the next issue
            // without checking the result.
            mIssueRepository.saveIssue(bug, new IssuesRepository.SaveIssueCallback() {
                @Override
                public void onSuccess(Issue issue) {
                    LL.d("Instabug UploadCacheService", issue.get_id() + " uploaded");
                }

                @Override
                public void onError(String errorMessage) {
                    LL.d("Instabug UploadCacheService", errorMessage);
                }
            });
        }
    }
}
