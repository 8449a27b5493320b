package com.instabug.library.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the host package (the SDK has no R class of its own).
 * Each getter returns 0 when no such resource exists.
 */
public class InstabugIdentifierResolver {

    private final Context mContext;

    public InstabugIdentifierResolver(Context context) {
        mContext = context;
    }

    private int get(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public int getLayoutId(String name) {
        return get(name, "layout");
    }

    public int getViewId(String name) {
        return get(name, "id");
    }

    public int getStringId(String name) {
        return get(name, "string");
    }

    public int getStyleId(String name) {
        return get(name, "style");
    }

    public String getString(String name) {
        return mContext.getString(getStringId(name));
    }
}
