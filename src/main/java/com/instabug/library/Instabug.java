/*
 * Keeps one process-wide SDK object that owns the modules, the Settings and the EventsManager, and
 * turns host activity callbacks into reports. Resume and pause keep a weak reference to the
 * activity in front, refresh the session length and switch shake listening on and off, while
 * touches feed user steps and the swipe tracker. Shake, menu item and swipe all end in
 * invoke(activity), which locks the orientation and then branches to a screenshot followed by the
 * annotation screen, or to the feedback dialog. The intro and tutorial dialogs are gated by flags
 * in the FlagDataStore, each cleared just before its dialog is shown.
 */
package com.instabug.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.instabug.library.dialog.InstabugFeedbackDialog;
import com.instabug.library.dialog.InstabugSwipeLeftAnimationDialog;
import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.internal.com.squareup.seismic.ShakeDetector;
import com.instabug.library.internal.layer.GoogleMapLayerProvider;
import com.instabug.library.internal.layer.LayerProvider;
import com.instabug.library.internal.module.NetworkModule;
import com.instabug.library.internal.module.StorageModule;
import com.instabug.library.internal.storage.FlagDataStore;
import com.instabug.library.internal.theming.SdkStyle;
import com.instabug.library.internal.theming.SdkStyleThiefAppCompatImpl;
import com.instabug.library.internal.theming.SdkStyleThiefICSImpl;
import com.instabug.library.internal.theming.SdkStyleThiefSherlockImpl;
import com.instabug.library.internal.theming.StyleThief;
import com.instabug.library.internal.util.InstabugDelegate;
import com.instabug.library.network.UploadCacheService;
import com.instabug.library.util.DeviceRegistrar;
import com.instabug.library.util.InstabugIdentifierResolver;
import com.instabug.library.util.LL;
import com.instabug.library.util.ManifestDataReader;
import com.instabug.library.util.OrientationUtils;
import com.instabug.library.util.ScreenshotProcessor;
import com.instabug.library.util.ScreenshotProvider;
import com.instabug.library.util.ShakeProcessor;
import com.instabug.library.util.crash.InstabugUncaughtExceptionHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the SDK. initialize builds the network and storage modules, loads the strings,
 * reads the app token from the manifest meta-data APP_TOKEN_META_DATA, installs the crash
 * handler, registers the device once and starts UploadCacheService for reports left in the cache.
 * InstabugActivity reports its lifecycle, menu and touches here; a report is started by a shake
 * (invocation bit 1), the overflow menu item (bit 2, when the item is enabled) or a two-finger
 * swipe to the left (GestureMode.TWO_FINGER_SWIPE_LEFT).
 */
public class Instabug {

    /**
     * Only TWO_FINGER_SWIPE_LEFT changes behaviour: onTouchEvent returns before swipe tracking for
     * any other mode, and getIntroMessageName picks the swipe text for it; the mode itself is kept
     * in the InstabugDelegate.
     */
    public enum GestureMode {
        NONE, TWO_FINGER_SWIPE_LEFT
    }

    /**
     * Which style thief reads the host's action bar look: the platform (ICS) one, AppCompat's or
     * ActionBarSherlock's.
     */
    public enum SdkThemingMode {
        ICS, APP_COMPAT, SHERLOCK
    }

    /**
     * Key of the manifest meta-data entry read once in the constructor; when it is absent the app
     * token is set to null.
     */
    public static final String APP_TOKEN_META_DATA = "com.instabug.APP_TOKEN";
    /**
     * The invocation events are bit flags that combine, so setInvocationEvent(3) turns on both
     * shake and the overflow item.
     */
    public static final int INVOCATION_EVENT_SHAKE = 1;
    public static final int INVOCATION_EVENT_OVERFLOW = 2;
    /**
     * The same fixed id is used to add the item in onCreateOptionsMenu and to recognize it in
     * onOptionsItemSelected.
     */
    public static final int OVERFLOW_MENU_ITEM_ID = 0x1b1b;
    private static final String TAG = "Instabug";
    /**
     * In dp, turned into pixels per activity, so at density 2.0 the swipe must cover 200 px.
     */
    private static final float SWIPE_DISTANCE_DP = 100;

    /**
     * Replaced by each initialize call.
     */
    private static Instabug sInstance;

    private final Context mContext;
    private final EventsManager mEventsManager;
    private final NetworkModule mNetworkModule;
    private final StorageModule mStorageModule;
    private final Settings mSettings;
    private final InstabugDelegate mDelegate;
    private final InstabugIdentifierResolver mResolver;
    private final List<LayerProvider> mLayerProviders = new ArrayList<>();
    /**
     * elapsedRealtime counts from boot and ignores wall-clock changes, so the session length stays
     * right if the user changes the time.
     */
    private final long mSessionStart = SystemClock.elapsedRealtime();
    private Class mAnnotationActivityClass;
    private SdkThemingMode mThemingMode = SdkThemingMode.ICS;
    /**
     * Weak so a destroyed activity can still be collected; it starts empty, so invoke() before any
     * resume does nothing.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    /**
     * Made lazily on the first resume that has the shake bit set.
     */
    private ShakeProcessor mShakeProcessor;
    /**
     * Swipe state carried from one touch event to the next within a single gesture; the start X is
     * the midpoint of the two fingers.
     */
    private boolean mSwipeTracking;
    private float mSwipeStartX;

    public static synchronized Instabug initialize(Context context) {
        // The application context keeps the singleton from holding an activity. Each call builds
        // new modules; only NetworkModule's request queue is shared between them.
        sInstance = new Instabug(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return sInstance;
    }

    /**
     * Null until initialize has run.
     */
    public static Instabug getInstance() {
        return sInstance;
    }

    private Instabug(Context context) {
        mContext = context;
        // Network module and events manager come first because StorageModule.build takes both.
        mNetworkModule = NetworkModule.build(context);
        mEventsManager = new EventsManager();
        mStorageModule = StorageModule.build(context, mNetworkModule, mEventsManager);
        mSettings = mStorageModule.getSettingsBundle();
        mSettings.setupResources(context);
        // A fresh builder per instance, so logMethod records only the setter calls made after this
        // initialize.
        mSettings.methodsLog = new StringBuilder();
        Bundle metaData = new ManifestDataReader().getMetaData(context);
        // A manifest with no meta-data block gives a null bundle, which here means a null token
        // instead of a NullPointerException.
        mSettings.setAppToken(metaData == null ? null : metaData.getString(APP_TOKEN_META_DATA));
        // A stored default email overrides the Settings one only when present; the null default
        // leaves Settings untouched.
        String defaultEmail = mStorageModule.getFlagDataStore().getFlagStringValue(FlagDataStore.IB_DEFAULT_EMAIL, null);
        if (defaultEmail != null) {
            mSettings.setDefaultEmail(defaultEmail);
        }
        mDelegate = new InstabugDelegate(this);
        mResolver = new InstabugIdentifierResolver(context);

        // Installed after the storage module exists, because the handler needs its issue factory
        // and issue cache.
        InstabugUncaughtExceptionHandler.install(mSettings, mStorageModule.getIssueFactory(), mStorageModule.getIssueCache());
        registerDeviceOnce();
        try {
            context.startService(new Intent(context, UploadCacheService.class));
        } catch (IllegalStateException e) {
            // Started from the background on API 26+: the cache waits for the next start.
            LL.d(TAG, "Could not start UploadCacheService: " + e.getMessage());
        }
        mEventsManager.addInstabugLog("SDK initialized");
    }

    private void registerDeviceOnce() {
        final FlagDataStore flags = mStorageModule.getFlagDataStore();
        // The flag defaults to false and is saved only in onSuccess, so a failed registration is
        // tried again on the next initialize.
        if (flags.getFlagBooleanValue(FlagDataStore.IB_KEY_DEVICE_REGISTERED, false)) {
            return;
        }
        new DeviceRegistrar(mSettings, mNetworkModule.getRestApi(), mStorageModule.getDeviceProperties())
                .registerDevice(new DeviceRegistrar.Callback() {
                    @Override
                    public void onSuccess() {
                        flags.saveFlag(FlagDataStore.IB_KEY_DEVICE_REGISTERED, true);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        LL.d("Instabug Device Registration", errorMessage);
                    }
                });
    }

    private void logMethod(String call) {
        // One line per setter call, e.g. setInvocationEvent(3) appends "setInvocationEvent(3)" and
        // a newline.
        mSettings.methodsLog.append(call).append('\n');
    }

    // region fluent setters

    public Instabug setAnnotationActivityClass(Class annotationActivityClass) {
        // A null class is logged as "null" by string concatenation.
        logMethod("setAnnotationActivityClass(" + (annotationActivityClass == null ? null : annotationActivityClass.getName()) + ")");
        mAnnotationActivityClass = annotationActivityClass;
        return this;
    }

    public Instabug setInvocationEvent(int invocationEvent) {
        logMethod("setInvocationEvent(" + invocationEvent + ")");
        // Replaces the whole bitmask; it is not OR-ed with earlier values.
        mSettings.setInvocationEvent(invocationEvent);
        return this;
    }

    public Instabug setShowIntroDialog(boolean showIntroDialog, Class initialIntroActivity) {
        logMethod("setShowIntroDialog(" + showIntroDialog + ", " + (initialIntroActivity == null ? null : initialIntroActivity.getName()) + ")");
        mSettings.setShowIntroDialog(showIntroDialog, initialIntroActivity);
        return this;
    }

    public Instabug setShowIntroDialog(boolean showIntroDialog) {
        logMethod("setShowIntroDialog(" + showIntroDialog + ")");
        mSettings.setShowIntroDialog(showIntroDialog);
        return this;
    }

    public Instabug enableEmailField(boolean enableEmailField, boolean requireEmailField) {
        logMethod("enableEmailField(" + enableEmailField + ", " + requireEmailField + ")");
        mSettings.enableEmailField(enableEmailField, requireEmailField);
        return this;
    }

    public Instabug setEnableOverflowMenuItem(boolean enableOverflowMenuItem) {
        logMethod("setEnableOverflowMenuItem(" + enableOverflowMenuItem + ")");
        mSettings.setEnableOverflowMenuItem(enableOverflowMenuItem);
        return this;
    }

    public Instabug setGestureMode(GestureMode gestureMode) {
        logMethod("setGestureMode(" + gestureMode + ")");
        // onTouchEvent and getIntroMessageName read the mode back from the delegate.
        mDelegate.setGestureMode(gestureMode);
        return this;
    }

    /**
     * Draws the map over its view's place in bug-report screenshots (a map renders outside the
     * view tree).
     */
    public Instabug addMapView(View mapView, GoogleMap googleMap) {
        logMethod("addMapView()");
        // Each call appends a provider, so the same view added twice gives two; the whole list
        // goes to every ScreenshotProcessor made in startBugReport.
        mLayerProviders.add(new GoogleMapLayerProvider(mapView, googleMap));
        return this;
    }

    // endregion

    public Settings getSettingsBundle() {
        return mSettings;
    }

    public StorageModule getStorageModule() {
        return mStorageModule;
    }

    public InstabugDelegate getDelegate() {
        return mDelegate;
    }

    private void updateSessionDuration() {
        // Milliseconds to whole seconds, truncated: 125,900 ms gives 125. Resume, pause and invoke
        // all refresh it.
        mSettings.sessionDuration = (SystemClock.elapsedRealtime() - mSessionStart) / 1000;
    }

    // region host activity hooks (called by InstabugActivity)

    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        updateSessionDuration();
        if (mSettings.isTrackingUserSteps()) {
            mEventsManager.addUserStep("Resumed " + activity.getClass().getSimpleName());
        }
        // Listening is turned on at each resume only when the shake bit is set; with invocation
        // event 2 alone the shake processor is never made.
        if ((mSettings.getInvocationEvent() & INVOCATION_EVENT_SHAKE) != 0) {
            getShakeProcessor().listen(true);
        }
        // Runs on every resume; the flags inside keep each dialog to a single showing.
        showFirstRunDialogs(activity);
    }

    public void onActivityPaused(Activity activity) {
        // The processor exists only after a resume with the shake bit set.
        if (mShakeProcessor != null) {
            mShakeProcessor.listen(false);
        }
        // Clears only when the paused activity is the stored one, so a different activity stored
        // by a later resume is kept.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
        updateSessionDuration();
    }

    private ShakeProcessor getShakeProcessor() {
        if (mShakeProcessor == null) {
            // The shake callback calls invoke() with no argument, so it reports on whichever
            // activity is in front when the shake happens.
            mShakeProcessor = new ShakeProcessor(new ShakeDetector(), new ShakeProcessor.OnShakeListener() {
                @Override
                public void shakeOccurred() {
                    mEventsManager.addInstabugLog("Invoked by shake");
                    invoke();
                }
            }, (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE));
        }
        return mShakeProcessor;
    }

    /**
     * Adds the report item when the overflow item is enabled and invocation bit 2 is set.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // findItem keeps a second report item from being added when the host builds its menu
        // again.
        if (mSettings.isEnableOverflowMenuItem() && (mSettings.getInvocationEvent() & INVOCATION_EVENT_OVERFLOW) != 0
                && menu.findItem(OVERFLOW_MENU_ITEM_ID) == null) {
            // CATEGORY_SECONDARY places the item after the host's own menu items.
            menu.add(Menu.NONE, OVERFLOW_MENU_ITEM_ID, Menu.CATEGORY_SECONDARY, mResolver.getString("instabug_str_menu_item"));
            // True only when the item was added; false when it is disabled, the bit is off or it
            // already exists.
            return true;
        }
        return false;
    }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        // Other items fall through to false so the host handles them.
        if (item.getItemId() == OVERFLOW_MENU_ITEM_ID) {
            mEventsManager.addInstabugLog("Invoked by overflow menu item");
            invoke(activity);
            return true;
        }
        return false;
    }

    /**
     * Records taps as user steps and watches for the two-finger swipe to the left.
     */
    public void onTouchEvent(Activity activity, MotionEvent event) {
        // Only the first finger going down counts as a tap; coordinates are truncated to whole
        // pixels.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mSettings.isTrackingUserSteps()) {
            mEventsManager.addUserStep("Tap in " + activity.getClass().getSimpleName() + " at ("
                    + (int) event.getX() + ", " + (int) event.getY() + ")");
        }
        if (mDelegate.getGestureMode() != GestureMode.TWO_FINGER_SWIPE_LEFT) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Tracking starts only when a second finger lands and exactly two are down; a
                // third finger landing turns it off.
                mSwipeTracking = event.getPointerCount() == 2;
                mSwipeStartX = (event.getX(0) + event.getX(1)) / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                // With density 2.0 this is 200 px; it is read from the activity each move, so it
                // follows that activity's display.
                float distance = SWIPE_DISTANCE_DP * activity.getResources().getDisplayMetrics().density;
                // Example: start midpoint 600, current midpoint 390, 600 - 390 = 210 > 200, so the
                // report starts; moving right makes the difference negative and never fires.
                if (mSwipeTracking && event.getPointerCount() == 2
                        && mSwipeStartX - (event.getX(0) + event.getX(1)) / 2 > distance) {
                    // Reset at once so one swipe invokes only once; another swipe needs a new
                    // second finger down.
                    mSwipeTracking = false;
                    mEventsManager.addInstabugLog("Invoked by two-finger swipe");
                    invoke(activity);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwipeTracking = false;
                break;
            default:
                break;
        }
    }

    // endregion

    // region invoke flow

    /**
     * Starts a report on the activity in front; nothing happens when none is.
     */
    public void invoke() {
        // The reference is cleared between a pause and the next resume, so a shake in that gap
        // does nothing.
        invoke(mCurrentActivity.get());
    }

    /**
     * Locks the orientation and lets the user choose: option 0 reports a bug with a screenshot,
     * any other option sends feedback. Cancelling unlocks the orientation again.
     */
    public void invoke(final Activity activity) {
        // Returns before anything is locked, so the orientation is left as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        updateSessionDuration();
        // Locked before the dialog appears; the cancel paths and a failed screenshot unlock it
        // again.
        OrientationUtils.lockOrientation(activity);
        new AlertDialog.Builder(activity)
                .setItems(mSettings.getReportOptions(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the bug report; any other index, e.g. 1, opens feedback.
                        if (which == 0) {
                            startBugReport(activity);
                        } else {
                            startFeedback(activity);
                        }
                    }
                })
                .setNegativeButton(mSettings.getCancelText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button click only dismisses the dialog without calling the cancel
                        // listener, so both listeners unlock.
                        OrientationUtils.unlockOrientation(activity);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OrientationUtils.unlockOrientation(activity);
                    }
                })
                .show();
    }

    private void startBugReport(final Activity activity) {
        // A new provider per report; the processor gets the layer providers so added maps are
        // drawn into the screenshot.
        new ScreenshotProvider(mStorageModule.getBitmapFileSaver()).captureScreenshot(
                new ScreenshotProcessor(activity, mLayerProviders), new ScreenshotProvider.OnScreenshotCaptureDone() {
                    @Override
                    public void onSuccess(File file) {
                        // Reads the host's colours only when automatic detection is on; otherwise
                        // the annotation activity gets a null style.
                        SdkStyle style = mSettings.isAutomaticallyDetectingColors() ? getStyleThief().getStyle(activity) : null;
                        // Passes whatever class was set, null when setAnnotationActivityClass
                        // never ran.
                        mDelegate.launchAnnotationActivity(activity, mAnnotationActivityClass, style, mThemingMode, file);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        LL.d(TAG, errorMessage);
                        // The annotation screen never opens on this path, so the orientation is
                        // unlocked here.
                        OrientationUtils.unlockOrientation(activity);
                    }
                });
    }

    private void startFeedback(Activity activity) {
        new InstabugFeedbackDialog(activity, new SendIssueUseCase(mStorageModule.getIssueRepository()),
                mStorageModule.getIssueFactory()).show();
    }

    private StyleThief getStyleThief() {
        // A new thief on each call; ICS serves any mode not listed.
        switch (mThemingMode) {
            case APP_COMPAT:
                return new SdkStyleThiefAppCompatImpl();
            case SHERLOCK:
                return new SdkStyleThiefSherlockImpl();
            default:
                return new SdkStyleThiefICSImpl();
        }
    }

    // endregion

    /**
     * On the intro activity (any activity when none was given): the intro dialog once, and after
     * it, when enabled, the swipe tutorial once.
     */
    private void showFirstRunDialogs(final Activity activity) {
        Class introActivity = mSettings.getInitialIntroActivity();
        // isInstance also matches subclasses of the intro activity class.
        if (introActivity != null && !introActivity.isInstance(activity)) {
            return;
        }
        FlagDataStore flags = mStorageModule.getFlagDataStore();
        // The flag defaults to true and is cleared before the dialog shows, so the intro appears
        // at most once.
        if (mSettings.isShowIntroDialog() && flags.getFlagBooleanValue(FlagDataStore.IB_KEY_FIRST_RUN, true)) {
            flags.saveFlag(FlagDataStore.IB_KEY_FIRST_RUN, false);
            new AlertDialog.Builder(activity)
                    .setTitle(mResolver.getString("instabug_str_intro_title"))
                    .setMessage(mResolver.getString(getIntroMessageName()))
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The tutorial waits for the intro to be dismissed so the two dialogs
                            // never stack.
                            showTutorialOnce(activity);
                        }
                    })
                    .show();
        } else {
            showTutorialOnce(activity);
        }
    }

    private String getIntroMessageName() {
        // Swipe mode wins over the shake bit: swipe with invocation 1 gives the swipe text, NONE
        // with invocation 3 gives shake, NONE with invocation 2 gives menu.
        if (mDelegate.getGestureMode() == GestureMode.TWO_FINGER_SWIPE_LEFT) {
            return "instabug_str_intro_swipe";
        } else if ((mSettings.getInvocationEvent() & INVOCATION_EVENT_SHAKE) != 0) {
            return "instabug_str_intro_shake";
        }
        return "instabug_str_intro_menu";
    }

    private void showTutorialOnce(Activity activity) {
        FlagDataStore flags = mStorageModule.getFlagDataStore();
        // isFinishing is checked because this also runs from the intro's onDismiss, possibly after
        // the activity began closing.
        if (mSettings.shouldShowTutorial() && !activity.isFinishing()
                && flags.getFlagBooleanValue(FlagDataStore.IB_KEY_SHOW_TUTORIAL, true)) {
            flags.saveFlag(FlagDataStore.IB_KEY_SHOW_TUTORIAL, false);
            // The dialog theme is looked up by its style name.
            new InstabugSwipeLeftAnimationDialog(activity, mResolver.getStyleId("InstabugBorderlessDialog")).show();
        }
    }
}
