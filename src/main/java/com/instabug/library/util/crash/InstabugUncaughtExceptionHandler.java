package com.instabug.library.util.crash;

import com.instabug.library.Settings;
import com.instabug.library.interactor.SendCrashUseCase;
import com.instabug.library.internal.storage.IssueCache;
import com.instabug.library.model.IssueFactory;
import com.instabug.library.util.LL;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stores an uncaught exception as a crash report in the local cache (UploadCacheService uploads it
 * on a later start), then hands the exception on to the handler that was installed before.
 */
public class InstabugUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final long SAVE_TIMEOUT_MS = 3000;

    private final Settings mSettings;
    private final IssueFactory mIssueFactory;
    private final IssueCache mIssueCache;
    private final Thread.UncaughtExceptionHandler mPreviousHandler;

    public InstabugUncaughtExceptionHandler(Settings settings, IssueFactory issueFactory, IssueCache issueCache,
                                            Thread.UncaughtExceptionHandler previousHandler) {
        mSettings = settings;
        mIssueFactory = issueFactory;
        mIssueCache = issueCache;
        mPreviousHandler = previousHandler;
    }

    /**
     * Installs a handler in front of the current default one. A handler this class put there
     * earlier is replaced, not chained, so each crash is stored once.
     */
    public static InstabugUncaughtExceptionHandler install(Settings settings, IssueFactory issueFactory, IssueCache issueCache) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof InstabugUncaughtExceptionHandler) {
            current = ((InstabugUncaughtExceptionHandler) current).mPreviousHandler;
        }
        InstabugUncaughtExceptionHandler handler = new InstabugUncaughtExceptionHandler(settings, issueFactory, issueCache, current);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (mSettings.isCrashReportingEnabled()) {
            // The process is about to die, so wait (briefly) for the save thread to finish.
            final CountDownLatch saved = new CountDownLatch(1);
            try {
                new SendCrashUseCase(mIssueCache).execute(mIssueFactory.buildCrashReport(throwable), new SendCrashUseCase.Callback() {
                    @Override
                    public void onSuccess() {
                        LL.d("Instabug CrashHandler", "Crash report saved");
                        saved.countDown();
                    }

                    @Override
                    public void onError(String err) {
                        LL.d("Instabug CrashHandler", err);
                        saved.countDown();
                    }
                });
                saved.await(SAVE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                LL.d("Instabug CrashHandler", "Could not save crash report: " + e);
            }
        }
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        } else {
            // what the thread group does when there is no default handler
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace(System.err);
        }
    }
}
