/*
 * A lazily created singleton that keeps the login token, user email, chosen language, the
 * downloaded config and its download time in one private SharedPreferences file. The config is
 * stored as a single Gson JSON string, and each reader parses it again on every call and returns
 * one part: a background path joined to a fixed host, the menu items, the update or the footer.
 * Every method reaches the preferences through AppContext.get(), so none works before the
 * Application's onCreate has set it. Each write commits synchronously.
 */
package com.dalretix.metropolitan.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalretix.metropolitan.entities.Config;
import com.dalretix.metropolitan.entities.Footer;
import com.dalretix.metropolitan.entities.Item;
import com.dalretix.metropolitan.entities.Update;
import com.google.gson.Gson;

import java.util.List;

public class CommonData {

    // Shared prefs file name
    private static final String PREFS = "Metropolitan";

    // Stored keys
    private static final String TOKEN = "token";
    private static final String CONFIG = "config";
    /**
     * MainActivity passes System.currentTimeMillis() here, so this value is in milliseconds, while
     * the cache ages in Common are in seconds.
     */
    private static final String CONFIG_DOWNLOAD_TIME = "config_download_time";
    private static final String LANG_SELECTED = "config_selected";
    private static final String USER_EMAIL = "user_email";

    /**
     * Created on the first getInstance call; it has no state of its own, since everything lives in
     * SharedPreferences.
     */
    private static CommonData instance;

    public static CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }

        return instance;
    }

    private CommonData() {
        initialize();
    }

    private void initialize() {
    }

    /**
     * Stores access token.
     */
    public void saveToken(String token) {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(TOKEN, token);
        // commit() finishes the write before it returns, unlike apply(), which writes in the
        // background.
        editor.commit();
    }

    /**
     * Return access token.
     */
    public String getToken() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // Null when no token was stored or after removeAllData; MainActivity uses null to choose
        // between logging in with the token and opening the welcome screen.
        return preferences.getString(TOKEN, null);
    }

    /**
     * Stores app config.
     */
    public void saveConfig(Config config) {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        // The whole Config becomes one JSON string; every reader below parses it back with
        // Config.class, so each read costs a full parse.
        editor.putString(CONFIG, gson.toJson(config));

        editor.commit();
    }

    /**
     * Stores config download time.
     */
    public void saveConfigDownloadTime(long time) {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong(CONFIG_DOWNLOAD_TIME, time);
        editor.commit();
    }

    /**
     * Return config download time.
     */
    public long getConfigDownloadTime() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // Long.MIN_VALUE marks a config that was never downloaded; now minus Long.MIN_VALUE
        // overflows, so a caller has to check for it before working out an age.
        return preferences.getLong(CONFIG_DOWNLOAD_TIME, Long.MIN_VALUE);
    }

    /**
     * Return login background
     */
    public String getLoginBg() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // A null here means no config was ever saved, and the method returns null.
        String json = preferences.getString(CONFIG, null);

        if (json != null) {
            Config config = gson.fromJson(json, Config.class);

            if (config != null) {
                // Joins the fixed host and the initial path with no separator, so the stored path
                // must begin with a slash; "/img/a.jpg" gives the host followed by "/img/a.jpg".
                return "https://sports-center.example" + config.getData().getBackground().getInitial();
            }
        }

        return null;
    }

    /**
     * Return sections background
     */
    public String getBlurredSectionsBg() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(CONFIG, null);

        if (json != null) {
            Config config = gson.fromJson(json, Config.class);

            if (config != null) {
                // Same join as getLoginBg, with the sections path.
                return "https://sports-center.example" + config.getData().getBackground().getSections();
            }
        }

        return null;
    }

    /**
     * Return home background
     */
    public String getHomeSectionsBg() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(CONFIG, null);

        if (json != null) {
            Config config = gson.fromJson(json, Config.class);

            if (config != null) {
                // Takes the menu's own background, not the Background section, with the same host
                // prefix.
                return "https://sports-center.example" + config.getData().getMenu().getBackground();
            }
        }

        return null;
    }

    /**
     * Stores user email.
     */
    public void saveUserEmail(String email) {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(USER_EMAIL, email);
        editor.commit();
    }

    /**
     * Return user email.
     */
    public String getUserEmail() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        return preferences.getString(USER_EMAIL, null);
    }

    /**
     * Stores selected language.
     */
    public void saveLangSelected(String lang) {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(LANG_SELECTED, lang);
        editor.commit();
    }

    /**
     * Return selected language.
     */
    public String getLangSelected() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // Null when no language was stored; MainActivity passes this value straight into its login
        // and config requests.
        return preferences.getString(LANG_SELECTED, null);
    }

    public List<Item> getItems(){
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(CONFIG, null);
        if (json != null) {
            Config config = gson.fromJson(json, Config.class);

            if (config != null) {
                // Each call parses again, so the returned list is a new object, and changing it
                // leaves the stored config as it was.
                return config.getData().getMenu().getItems();
            }

        }

        return null;
    }

    public Update getUpdate(){
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(CONFIG, null);
        if (json != null) {
            Config config = gson.fromJson(json, Config.class);

            if (config != null) {
                return config.getData().getUpdate();
            }
        }

        return null;
    }

    public Footer getFooter() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(CONFIG, null);
        if (json != null) {
            Config config = gson.fromJson(json, Config.class);

            if (config != null) {
                return config.getData().getFooter();
            }
        }

        return null;
    }

    /**
     * Removes all stored data.
     */
    public void removeAllData() {
        SharedPreferences preferences = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Removes every key in the file in one commit, token included, so on the next start
        // MainActivity finds no token and opens the welcome screen.
        preferences.edit().clear().commit();
    }

}
