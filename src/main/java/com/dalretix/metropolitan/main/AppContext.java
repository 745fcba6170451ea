/*
 * Keeps the running Application in a static field when it is created and sets up fonts with it;
 * AppContext.get() returns null until onCreate has run.
 */
package com.dalretix.metropolitan.main;

import android.app.Application;

import com.dalretix.metropolitan.utils.Fonts;

import org.androidannotations.annotations.EApplication;

@EApplication
public class AppContext extends Application {

    private static AppContext sInstance;

    public static AppContext get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
        Fonts.init(sInstance);
    }

}
