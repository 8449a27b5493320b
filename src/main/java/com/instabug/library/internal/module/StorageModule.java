/*
 * Builds and holds the storage layer's shared objects. build wires them from a Context, a
 * NetworkModule and an EventsManager. One FlagDataStore backs both Settings and DeviceProperties.
 * The database helper feeds a SQLite-backed cache wrapped by IssueCache, and that cache, the REST
 * API and the bitmap file manager feed the issue repository. The constructor only stores what it
 * is given, and the getters return those same instances, so every caller of one module shares
 * them.
 */
package com.instabug.library.internal.module;

import android.content.Context;

import com.instabug.library.EventsManager;
import com.instabug.library.Settings;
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
import com.instabug.library.model.IssueFactory;

/**
 * Defines storage layer dependencies.
 */
public class StorageModule {

    /**
     * Database helper from InstabugOpenHelper.getInstance. build also wraps it in the connection
     * factory behind the SQLite cache.
     */
    private final InstabugOpenHelper mDbOpenHelber;
    private final BitmapFileManager mBitmapFileSaver;
    private final DeviceProperties mDeviceProperties;
    private FlagDataStore mFlagDataStore;
    private final Settings mSettingsBundle;
    private final IssueCache mIssueCache;
    private final IssuesRepository mIssueRepository;
    private final IssueFactory mIssueFactory;


    public StorageModule(InstabugOpenHelper dbOpenHelper, BitmapFileManager bitmapFileManager, FlagDataStore flagDataStore, Settings settings, IssueCache issueCache, IssuesRepository issuesRepository, IssueFactory issueFactory, DeviceProperties deviceProperties) {
        mDbOpenHelber = dbOpenHelper;
        mBitmapFileSaver = bitmapFileManager;
        mIssueRepository = issuesRepository;
        mFlagDataStore = flagDataStore;
        mSettingsBundle = settings;
        mIssueCache = issueCache;
        mDeviceProperties = deviceProperties;
        mIssueFactory = issueFactory;
    }

    /**
     * Order matters: flagDataStore must exist before Settings and DeviceProperties, and issueCache
     * must exist before the data store factory. IssuesDataRepository.getInstance keeps the first
     * instance it creates, so on a later build the new factory is ignored and the returned
     * repository still wraps the store from the first call.
     */
    public static StorageModule build(Context context, NetworkModule networkModule, EventsManager eventsManager) {
        InstabugOpenHelper dbOpenHelber = InstabugOpenHelper.getInstance(context);
        BitmapFileManager bitmapFileSaver = new BitmapFileManager(context);
        FlagDataStore flagDataStore = new FlagDataStore(context);
        Settings settingsBundle = new Settings(flagDataStore);
        DeviceProperties deviceProperties = new DeviceProperties(context, flagDataStore);

        InstabugDBConnectionFactory dbConnectionFactory = new InstabugDBConnectionFactory(dbOpenHelber);
        CacheStore ibCache = new SQLiteCacheStore(dbConnectionFactory);
        IssueCache issueCache = new IssueCache(ibCache);
        IssueDataStoreFactory factory = new IssueDataStoreFactory(issueCache, networkModule.getRestApi(), bitmapFileSaver);
        IssuesRepository issueRepository =  IssuesDataRepository.getInstance(factory);
        // The factory receives the same settings bundle and device properties that this module
        // stores and exposes.
        IssueFactory issueFactory = IssueFactory.getInstance(context, settingsBundle, eventsManager, deviceProperties);
        StorageModule storageModule = new StorageModule(dbOpenHelber, bitmapFileSaver, flagDataStore, settingsBundle, issueCache, issueRepository, issueFactory, deviceProperties);
        return storageModule;
    }

    public InstabugOpenHelper getDbOpenHelper() {
        return mDbOpenHelber;
    }

    public DeviceProperties getDeviceProperties() {
        return mDeviceProperties;
    }

    public BitmapFileManager getBitmapFileSaver() {
        return mBitmapFileSaver;
    }

    public FlagDataStore getFlagDataStore() {
        return mFlagDataStore;
    }

    public Settings getSettingsBundle() {
        return mSettingsBundle;
    }

    public IssueFactory getIssueFactory() {
        return mIssueFactory;
    }

    public IssuesRepository getIssueRepository() {
        return mIssueRepository;
    }

    public IssueCache getIssueCache() {
        return mIssueCache;
    }

}
