/*
 * Holds an annotation Activity and, once onCreate runs, the presenter and identifier resolver
 * built for it, exposing both through getters. Before onCreate both getters return null.
 */
package com.instabug.library.internal.activity;

import android.app.Activity;

import com.instabug.library.Instabug;
import com.instabug.library.interactor.SendIssueUseCase;
import com.instabug.library.internal.module.StorageModule;
import com.instabug.library.presenter.AnnotationPresenter;
import com.instabug.library.view.AnnotationActivityView;
import com.instabug.library.util.InstabugIdentifierResolver;

/**
 * Delegate holding the activity used by the annotation view.
 */
public class InstabugAnnotationActivityDelegate {
    private AnnotationPresenter mPresenter;
    private Activity mActivity;
    private InstabugIdentifierResolver idResolver;

    /**
     * Only stores the activity; nothing is built until onCreate.
     */
    public InstabugAnnotationActivityDelegate(Activity activity) {
        this.mActivity = activity;

    }

    /**
     * Builds the resolver and the presenter on the SDK's storage; the activity must implement
     * AnnotationActivityView.
     */
    public void onCreate() {
        idResolver = new InstabugIdentifierResolver(mActivity);
        StorageModule storage = Instabug.getInstance().getStorageModule();
        // Issue repository, issue factory and bitmap file saver all come from the one
        // StorageModule fetched above, while the settings bundle comes straight from the Instabug
        // instance.
        mPresenter = new AnnotationPresenter((AnnotationActivityView) mActivity,
                new SendIssueUseCase(storage.getIssueRepository()), Instabug.getInstance().getSettingsBundle(),
                storage.getIssueFactory(), storage.getBitmapFileSaver());
    }

    public AnnotationPresenter getPresenter() {
        return mPresenter;
    }

    public InstabugIdentifierResolver getIdResolver() {
        return idResolver;
    }

}
