/*
 * Checks the member card activity, started on its own with a stored language and token. It fetches
 * the profile for that token and fills the name, member number, centre and date, or leaves the
 * name empty and hides the loader when the token is refused.
 */
package com.dalretix.metropolitan.ui.screens.userdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserDataActivityTest extends AppTestCase {

    @Test
    public void theCardShowsTheProfileFetchedWithTheToken() {
        data().saveLangSelected("fr");
        // A token from server.startSession is one the server knows, so the profile request
        // succeeds.
        data().saveToken(server.startSession("luc.martin"));

        UserDataActivity_ activity = Robolectric.buildActivity(UserDataActivity_.class).setup().get();

        // The profile arrives asynchronously, so the test waits for a non-empty name before
        // checking the other fields.
        waitUntil(() -> text(activity, R.id.user_name).length() > 0);
        assertEquals("Luc Martin", text(activity, R.id.user_name));
        // The member-number label follows the stored language, here French.
        assertEquals("N° d'adhérent 200871", text(activity, R.id.socio_number));
        assertEquals("Centre Perpignan", text(activity, R.id.center_name));
        // The date shown is today's date formatted dd/MM/yyyy, not a value taken from the profile.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(activity, R.id.socio_date));
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());

        activity.findViewById(R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedTokenLeavesTheCardEmpty() {
        data().saveLangSelected("es");
        // A token the server never issued is refused; the loader is still hidden and the name
        // stays an empty string.
        data().saveToken("expired-token");

        UserDataActivity_ activity = Robolectric.buildActivity(UserDataActivity_.class).setup().get();

        waitUntil(() -> activity.findViewById(R.id.loaderLayout).getVisibility() == View.GONE);
        assertEquals("", text(activity, R.id.user_name));
    }
}
