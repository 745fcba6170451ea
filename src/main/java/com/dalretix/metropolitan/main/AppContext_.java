package com.dalretix.metropolitan.main;

/**
 * Generated subclass of AppContext that the manifest names. It keeps the instance that the other
 * generated classes inject into their @App fields.
 */
public final class AppContext_ extends AppContext {

    private static AppContext INSTANCE_;

    public static AppContext getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }

}
