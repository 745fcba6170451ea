/*
 * Covers two helpers of Utils. getStringByLocal looks up a string resource for a given language
 * code, and openWebIntent starts a view Intent for a URL. The first test also checks that the
 * login screen shows its French texts when French is chosen.
 */
package com.dalretix.metropolitan.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.MainActivity_;

import org.junit.Test;

public class UtilsTest extends AppTestCase {

    @Test
    public void screensShowTheirTextsInTheChosenLanguage() throws Exception {
        MainActivity_ activity = launchLogin("fr");
        assertEquals("Identifiant", ((EditText) view(activity, R.id.edit_user)).getHint().toString());
        assertEquals("Se connecter", text(activity, R.id.btn_login));
        assertEquals("Entrer sans compte", text(activity, R.id.txt_anonimous));

        assertEquals("Entrar", Utils.getStringByLocal(activity, R.string.login_btn, "es"));
        // An "en" lookup returns the same text as "es", so this string has no separate English
        // text.
        assertEquals("Entrar", Utils.getStringByLocal(activity, R.string.login_btn, "en"));
        assertEquals("Se connecter", Utils.getStringByLocal(activity, R.string.login_btn, "fr"));
    }

    @Test
    public void openWebIntentViewsTheLinkOutsideTheApp() throws Exception {
        MainActivity_ activity = launch();

        Utils.openWebIntent(activity, "https://www.youtube.com/");

        // nextStarted() gives the Intent that openWebIntent started.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/", intent.getDataString());
    }
}
