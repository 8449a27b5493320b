package com.jalravo.jalravo_touch;

import com.jalravo.jalravo_touch.db.JalravoDBHelper;
import com.jalravo.jalravo_touch.utility.AppSharedPreferences;

import java.lang.reflect.Field;

/**
 * Robolectric runs this in place of JalraVoApplication (the Test prefix). Robolectric makes a new
 * Application for each test in one JVM, while the app's singletons live in static fields; a device
 * process starts them empty, so they are emptied here before the real start runs.
 */
public class TestJalraVoApplication extends JalraVoApplication {

    @Override
    public void onCreate() {
        clear(JalravoDBHelper.class, "sInstance");
        clear(AppSharedPreferences.class, "appSharedPreferences");
        super.onCreate();
    }

    private static void clear(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
