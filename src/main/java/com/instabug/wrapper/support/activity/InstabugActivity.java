package com.instabug.wrapper.support.activity;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.instabug.library.Instabug;

/**
 * Base for host activities: tells Instabug which activity is in front (shake detection, the
 * intro dialog), adds the report item to the options menu and passes touches on for user steps
 * and the swipe gesture. It touches no window or content view in onCreate, so subclasses may
 * still request window features. Does nothing when Instabug was never initialized.
 */
public class InstabugActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        if (Instabug.getInstance() != null) {
            Instabug.getInstance().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        if (Instabug.getInstance() != null) {
            Instabug.getInstance().onActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        if (Instabug.getInstance() != null) {
            shown |= Instabug.getInstance().onCreateOptionsMenu(menu);
        }
        return shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (Instabug.getInstance() != null && Instabug.getInstance().onOptionsItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (Instabug.getInstance() != null) {
            Instabug.getInstance().onTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
