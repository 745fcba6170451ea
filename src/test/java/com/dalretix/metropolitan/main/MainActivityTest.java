/*
 * Tests MainActivity_'s start-up. With no stored token it shows welcome. With a token it renews
 * the session at the server, refreshes the config and opens home. A refused token shows the
 * server's message. A malformed answer, an error status, a failed config request or no answer each
 * end on welcome with the loader hidden. An answer that lands while the activity is stopped still
 * opens home once it resumes.
 */
package com.dalretix.metropolitan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.utils.Fonts;
import com.microsoft.appcenter.AppCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

    @Test
    public void withoutSessionShowsWelcomeWithItsVideo() {
        MainActivity_ activity = launch();

        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        assertNotNull(Fonts.TEXT_BEBASKAI_REGULAR);
        // Start-up side effects are checked too: the fonts are loaded and AppCenter is configured.
        assertTrue(AppCenter.isConfigured());
        VideoView video = activity.findViewById(R.id.videoView);
        // The intro video plays from the app's raw resource, addressed by package name and
        // resource id.
        assertEquals("android.resource://com.dalretix.metropolitan/" + R.raw.intro_viatge, shadowOf(video).getVideoURIString());
    }

    @Test
    public void withSessionRenewsTheTokenRefreshesConfigAndOpensHome() {
        data().saveLangSelected("es");
        String oldToken = server.startSession("ana.garcia");
        data().saveToken(oldToken);

        MainActivity_ activity = launch();

        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
        // Renewal swaps the token: the new one is live at the server and the old one no longer is.
        assertNotEquals(oldToken, data().getToken());
        assertTrue(server.isLive(data().getToken()));
        assertFalse(server.isLive(oldToken));
        // The refreshed config has been stored, so its section items are readable.
        assertEquals("Actividades", data().getItems().get(1).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
    }

    @Test
    public void refusedTokenShowsTheServersMessage() {
        data().saveLangSelected("fr");
        data().saveToken("expired-token");

        MainActivity_ activity = launch();

        assertEquals("Votre session a expiré. Connectez-vous à nouveau.", message(waitForAlert()));
        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
    }

    @Test
    public void aMalformedOrErrorAnswerOpensWelcome() throws Exception {
        data().saveLangSelected("es");
        data().saveToken("any-token");

        // Three failures in turn against the answering server: a success without data, a 401, and
        // then a valid token followed by a 500 for the config.
        answer("/socios/acceso", 200, "{\"success\":true}");
        waitForScreen(launch(), Common.FRAGMENT_TAG_WELCOME);

        answer("/socios/acceso", 401, "{}");
        waitForScreen(launch(), Common.FRAGMENT_TAG_WELCOME);

        answer("/socios/acceso", 200, "{\"success\":true,\"data\":{\"token\":\"new-token\"}}");
        answer("/mobile/get.json", 500, "{}");
        MainActivity_ activity = launch();
        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        // The renewed token stays stored even though the config request after it failed.
        assertEquals("new-token", data().getToken());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
    }

    @Test
    public void leftBeforeTheAnswerHomeOpensOnReturn() throws Exception {
        data().saveLangSelected("es");
        data().saveToken(server.startSession("ana.garcia"));
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();

        // Stopping before the answers arrive and resuming afterwards checks that a result
        // delivered while stopped is not lost.
        controller.pause().stop();
        letRequestsFinish();
        controller.start().resume();

        waitForScreen(controller.get(), Common.FRAGMENT_TAG_HOME);
    }

    @Test
    public void noAnswerOpensWelcome() {
        serverDown();
        data().saveLangSelected("es");
        data().saveToken("any-token");

        MainActivity_ activity = launch();

        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
    }
}
