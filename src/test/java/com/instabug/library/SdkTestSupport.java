package com.instabug.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.instabug.library.internal.storage.IssuesDataRepository;
import com.instabug.library.model.Issue;
import com.instabug.stub.ReportServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Shared by the SDK tests: the report stand-in, waiting for async work, and per-test reset. */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Starts the stand-in on a free port and points the SDK at it (before the app starts). */
    public static ReportServer startServer() throws Exception {
        ReportServer server = new ReportServer().start(0);
        System.setProperty("instabug.server.url", server.url());
        return server;
    }

    /**
     * IssuesDataRepository is a per-process singleton; each Robolectric test has its own
     * Application, so the next start must build its own repository.
     */
    public static void resetRepository() throws Exception {
        Field field = IssuesDataRepository.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (AsyncTasks and Volley use real threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Reads a private field (what a person sees drawn, where no public member tells it). */
    public static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static ArrayList<Issue> cached() {
        return Instabug.getInstance().getStorageModule().getIssueCache().getCachedIssues();
    }
}
