package com.jalravo.jalravo_touch;

import com.jalravo.jalravo_touch.db.JalravoDBHelper;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;

/**
 * Robolectric runs this in place of JalraVoApplication (the Test prefix). Robolectric makes a new
 * Application for each test in one JVM, while the app's singletons live in static fields; a device
 * process starts them empty, so they are emptied here before the real start runs.
 */
public class TestJalraVoApplication extends JalraVoApplication {

    @Override
    public void onCreate() {
        AppTestSupport.setStatic(JalravoDBHelper.class, "sInstance", null);
        AppTestSupport.setStatic(AppSharedPreferences.class, "appSharedPreferences", null);
        super.onCreate();
    }
}
