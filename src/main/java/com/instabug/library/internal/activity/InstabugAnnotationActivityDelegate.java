package com.instabug.library.internal.activity;

import android.app.Activity;

import com.instabug.library.presenter.AnnotationPresenter;
import com.instabug.library.util.InstabugIdentifierResolver;

/**
 * Delegate holding the activity used by the annotation view.
 */
public class InstabugAnnotationActivityDelegate {
    private AnnotationPresenter mPresenter;
    private Activity mActivity;
    private InstabugIdentifierResolver idResolver;

    /**
     * Only the activity is stored. mPresenter and idResolver stay null after construction.
     */
    public InstabugAnnotationActivityDelegate(Activity activity) {
        this.mActivity = activity;

    }

}
