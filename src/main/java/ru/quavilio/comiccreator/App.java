package ru.quavilio.comiccreator;

import android.app.Application;

/**
 * The application; singletons reach the application context through it.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
