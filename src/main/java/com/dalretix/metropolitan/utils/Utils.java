package com.dalretix.metropolitan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import java.util.Locale;

public class Utils {

    /**
     * Returns the string resource in the language whose code is given ("es" or "fr"), whatever the
     * device's language. Spanish is the default resource set, so any other code reads Spanish.
     */
    public static String getStringByLocal(Context context, int resId, String lang) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lang));
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }

    /**
     * Opens the link outside the app, in the browser or the app that handles it.
     */
    public static void openWebIntent(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
