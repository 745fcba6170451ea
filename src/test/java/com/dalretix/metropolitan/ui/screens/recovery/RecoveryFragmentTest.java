/*
 * Covers the password recovery screen, which each test reaches from the login screen through its
 * help link. send() types an address and taps the send button; the tests then check the alert, the
 * loader or the screen that follows. The cases are a known member's address, an unknown one, an
 * empty field, a server that gives no answer, leaving before the reply arrives, and entering
 * without an account.
 */
package com.dalretix.metropolitan.ui.screens.recovery;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecoveryFragmentTest extends AppTestCase {

    /**
     * launchLogin("es") fixes the language, so every expected alert text below is the Spanish one.
     */
    private static MainActivity_ openRecovery() throws Exception {
        MainActivity_ activity = launchLogin("es");
        view(activity, R.id.help).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_RECOVERY);
        return activity;
    }

    private static void send(MainActivity_ activity, String email) {
        ((EditText) view(activity, R.id.edit_email)).setText(email);
        view(activity, R.id.btn_send).performClick();
    }

    @Test
    public void aMembersEmailGetsTheSentAlertWhoseOkGoesBack() throws Exception {
        MainActivity_ activity = openRecovery();

        send(activity, "ana.garcia@example.com");

        AlertDialog alert = waitForAlert();
        assertEquals("Te hemos enviado un e-mail para cambiar la contraseña.", message(alert));
        // The alert's only button is neutral; pressing it returns to login, the screen recovery
        // was opened from.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
    }

    @Test
    public void anUnknownEmailOnlyHidesTheLoader() throws Exception {
        MainActivity_ activity = openRecovery();

        send(activity, "nobody@example.com");

        View loader = view(activity, R.id.loaderLayout);
        // An unknown address gives no alert, and the only visible effect is the loader going away,
        // so the test waits on that before checking that no dialog exists.
        waitUntil(() -> loader.getVisibility() == View.GONE);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anEmptyEmailShowsItsAlert() throws Exception {
        MainActivity_ activity = openRecovery();

        send(activity, "");

        // An empty address is turned down with its own alert text, distinct from the failure
        // alert.
        assertEquals("Escribe tu e-mail", message(waitForAlert()));
    }

    @Test
    public void noAnswerShowsTheFailureAlert() throws Exception {
        MainActivity_ activity = openRecovery();
        // serverDown() is called only after the recovery screen is open, so the navigation
        // succeeds and only the send request meets the failure.
        serverDown();

        send(activity, "ana.garcia@example.com");

        assertEquals("No se ha podido enviar. Inténtalo más tarde.", message(waitForAlert()));
    }

    @Test
    public void goingBackBeforeTheAnswerStaysOnLogin() throws Exception {
        MainActivity_ activity = openRecovery();

        send(activity, "ana.garcia@example.com");
        // Back is pressed before the reply is handled, and letRequestsFinish() then lets it
        // arrive; the screen must stay on login with no alert, so a late reply is dropped once
        // recovery is gone.
        activity.onBackPressed();
        letRequestsFinish();

        assertEquals(Common.FRAGMENT_TAG_LOGIN, screen(activity).getTag());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void enteringWithoutAnAccountOpensHomeOnTheBackStack() throws Exception {
        MainActivity_ activity = openRecovery();

        view(activity, R.id.btn_anonimous).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
        // Popping the back stack returns to recovery, which shows home was added on top of it
        // rather than replacing it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(Common.FRAGMENT_TAG_RECOVERY, screen(activity).getTag());
    }
}
