/*
 * Tests the login screen reached through launchLogin. Good credentials store a live token, fetch
 * the config and open home. Wrong credentials, an empty field or no answer each show a localized
 * alert. Pressing back before the answer leaves welcome showing with no token. Entering without an
 * account pushes home onto the back stack.
 */
package com.dalretix.metropolitan.ui.screens.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.MainActivity_;

import org.junit.Test;

public class LoginFragmentTest extends AppTestCase {

    private static void logIn(MainActivity_ activity, String user, String password) {
        ((EditText) view(activity, R.id.edit_user)).setText(user);
        ((EditText) view(activity, R.id.edit_pass)).setText(password);
        view(activity, R.id.btn_login).performClick();
    }

    @Test
    public void goodCredentialsStoreTheTokenFetchTheConfigAndOpenHome() throws Exception {
        MainActivity_ activity = launchLogin("es");
        // Zeroing the download time makes the config stale, so the later check that it rose above
        // zero proves a fetch after login.
        data().saveConfigDownloadTime(0L);

        logIn(activity, "ana.garcia", "piscina2024");

        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
        assertTrue(server.isLive(data().getToken()));
        assertTrue(data().getConfigDownloadTime() > 0L);
    }

    @Test
    public void wrongCredentialsShowTheLocalizedInvalidCredentialsAlert() throws Exception {
        MainActivity_ activity = launchLogin("fr");

        logIn(activity, "ana.garcia", "wrong");

        assertEquals("Identifiant ou mot de passe incorrect", message(waitForAlert()));
        // A refused login must leave no token stored.
        assertNull(data().getToken());
    }

    @Test
    public void anEmptyFieldShowsTheFillAllAlert() throws Exception {
        MainActivity_ activity = launchLogin("es");

        logIn(activity, "ana.garcia", "");

        assertEquals("Rellena todos los campos", message(waitForAlert()));
    }

    @Test
    public void noAnswerShowsTheErrorAlert() throws Exception {
        MainActivity_ activity = launchLogin("es");
        // Pointed away only after login has opened, so the screens load and just the login request
        // fails.
        serverDown();

        logIn(activity, "ana.garcia", "piscina2024");

        assertEquals("No se ha podido conectar. Inténtalo más tarde.", message(waitForAlert()));
    }

    @Test
    public void goingBackBeforeTheAnswerStaysOnWelcome() throws Exception {
        MainActivity_ activity = launchLogin("es");

        logIn(activity, "ana.garcia", "piscina2024");
        // Back is pressed while the request is still under way; its late answer must neither
        // switch screens nor store a token.
        activity.onBackPressed();
        letRequestsFinish();

        assertEquals(Common.FRAGMENT_TAG_WELCOME, screen(activity).getTag());
        assertNull(data().getToken());
    }

    @Test
    public void enteringWithoutAnAccountOpensHomeOnTheBackStack() throws Exception {
        MainActivity_ activity = launchLogin("es");

        view(activity, R.id.btn_anonimous).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
        // The newest back-stack entry carries home's tag as its name, so home was added to the
        // back stack rather than replacing login.
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        assertEquals(Common.FRAGMENT_TAG_HOME, activity.getSupportFragmentManager().getBackStackEntryAt(entries - 1).getName());
    }
}
