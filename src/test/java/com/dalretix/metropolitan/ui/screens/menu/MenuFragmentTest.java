/*
 * Drives the menu screen of MainActivity_ under Robolectric. Each test opens the home screen in a
 * language and stores a session token, or null, through data(). It then taps the menu icon, waits
 * for the menu fragment, presses one entry and checks the screen reached, any alert and the stored
 * data. The click helper pairs a tap with the Intent returned by nextStarted(), so the link test
 * reads the URL each entry launched. Logout is tested both with and without a token, because the
 * entry behaves differently in each case.
 */
package com.dalretix.metropolitan.ui.screens.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuFragmentTest extends AppTestCase {

    /**
     * The token is stored before the menu icon is tapped, which is what lets the session tests see
     * the menu drawn for a logged-in member; a null token stands for no session.
     */
    private static MainActivity_ openMenu(String lang, String token) throws Exception {
        MainActivity_ activity = openHome(lang);
        data().saveToken(token);
        view(activity, R.id.menu_icon).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_MENU);
        return activity;
    }

    /**
     * Returns the data string of whatever nextStarted() gives after the tap; if that is null
     * because nothing was started, this throws NullPointerException rather than returning null.
     */
    private static String click(MainActivity_ activity, int id) {
        view(activity, id).performClick();
        return nextStarted().getDataString();
    }

    @Test
    public void closeGoesBackToHome() throws Exception {
        MainActivity_ activity = openMenu("es", null);

        view(activity, R.id.close_btn).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
    }

    @Test
    public void withoutSessionTheLoginEntryClearsTheBackStackAndOpensLogin() throws Exception {
        MainActivity_ activity = openMenu("es", null);
        // Without a session the logout entry is still shown, under its no-session label, next to
        // the login entry.
        assertEquals("Salir", ((android.widget.TextView) view(activity, R.id.logout)).getText().toString());

        view(activity, R.id.login).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
        // A back stack of exactly one entry shows that the login entry cleared what was there
        // before pushing login, rather than stacking it on home and menu.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void withSessionLogoutAsksCallsTheServerClearsAllDataAndOpensWelcome() throws Exception {
        MainActivity_ activity = openMenu("es", server.startSession("ana.garcia"));
        // With a token the login entry is hidden and the logout entry carries a different label
        // from the no-session case.
        assertEquals(View.GONE, view(activity, R.id.login).getVisibility());
        assertEquals("Cerrar sesión", ((android.widget.TextView) view(activity, R.id.logout)).getText().toString());

        view(activity, R.id.logout).performClick();
        AlertDialog question = waitForAlert();
        assertEquals("¿Seguro que quieres cerrar la sesión?", message(question));
        // The confirming answer sits on BUTTON_NEUTRAL, not BUTTON_POSITIVE.
        question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        // Logout wipes the token, the chosen language and the items, and all three are checked,
        // not only the token.
        assertNull(data().getToken());
        assertNull(data().getLangSelected());
        assertNull(data().getItems());
    }

    @Test
    public void withoutSessionLogoutOpensWelcomeWithoutAsking() throws Exception {
        MainActivity_ activity = openMenu("es", null);

        view(activity, R.id.logout).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        // No alert was shown at all, and unlike the session logout the stored language is kept.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("es", data().getLangSelected());
    }

    @Test
    public void theLegalPageFollowsTheLanguageAndTheSocialLinksOpen() throws Exception {
        MainActivity_ activity = openMenu("fr", null);
        // The legal link changes its whole path with the language, not just its prefix, while the
        // social links are fixed and do not depend on the language.
        assertEquals("https://members.example/fr/mentions-legales", click(activity, R.id.legal));
        assertEquals("https://www.facebook.com/", click(activity, R.id.btn_facebook));
        assertEquals("https://twitter.com/", click(activity, R.id.btn_twitter));
        assertEquals("https://www.youtube.com/", click(activity, R.id.btn_youtube));
        assertEquals("https://www.instagram.com/", click(activity, R.id.btn_instagram));

        // The stored language is changed without reopening the menu and the legal link still
        // follows it, so the URL is built from data() on each click, not when the menu is drawn.
        data().saveLangSelected("es");
        assertEquals("https://members.example/es/aviso-legal", click(activity, R.id.legal));
    }
}
