package com.dalretix.metropolitan.main;

public interface Common {

    // Cache. Both values are in seconds: 86400 for the config and 604800 for images.
    long CONFIG_DOWNLOAD_CACHE_AGE_IN_SECONDS = 3600 * 24; // 24H
    long UNIVERSAL_IMAGE_CACHE_AGE_IN_SECONDS = 3600 * 24 * 7; // 7 DAYS

    // Language. Values for the stored language preference.
    String LANG_ES = "es";
    String LANG_FR = "fr";

    // Fragments. Tags used to find fragments by name. Each value must stay unique.
    String FRAGMENT_TAG_WELCOME = "FRAGMENT_TAG_WELCOME";
    String FRAGMENT_TAG_LOGIN = "FRAGMENT_TAG_LOGIN";
    String FRAGMENT_TAG_MENU = "FRAGMENT_TAG_MENU";
    String FRAGMENT_TAG_HOME = "FRAGMENT_TAG_HOME";
    String FRAGMENT_TAG_WEBVIEW = "FRAGMENT_TAG_WEBVIEW";
    String FRAGMENT_TAG_RECOVERY = "FRAGMENT_TAG_RECOVERY";
    String FRAGMENT_TAG_USERDATA = "FRAGMENT_TAG_USERDATA";
}
