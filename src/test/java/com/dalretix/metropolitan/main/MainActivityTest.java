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

public class MainActivityTest extends AppTestCase {

    @Test
    public void withoutSessionShowsWelcomeWithItsVideo() {
        MainActivity_ activity = launch();

        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        assertNotNull(Fonts.TEXT_BEBASKAI_REGULAR);
        assertTrue(AppCenter.isConfigured());
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals("android.resource://com.dalretix.metropolitan/" + R.raw.intro_viatge, shadowOf(video).getVideoURIString());
    }

    @Test
    public void withSessionRenewsTheTokenRefreshesConfigAndOpensHome() {
        data().saveLangSelected("es");
        String oldToken = server.startSession("ana.garcia");
        data().saveToken(oldToken);

        MainActivity_ activity = launch();

        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
        assertNotEquals(oldToken, data().getToken());
        assertTrue(server.isLive(data().getToken()));
        assertFalse(server.isLive(oldToken));
        assertEquals("Actividades", data().getItems().get(1).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.loaderLayout).getVisibility());
    }

    @Test
    public void refusedTokenShowsTheServersMessage() {
        data().saveLangSelected("fr");
        data().saveToken("expired-token");

        launch();

        assertEquals("Votre session a expiré. Connectez-vous à nouveau.", message(waitForAlert()));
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
