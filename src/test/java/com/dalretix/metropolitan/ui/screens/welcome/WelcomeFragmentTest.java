/*
 * Tests the first screen, where choosing Spain or France stores the language, gets that language's
 * config from the server unless a recent one is kept, and opens login. The tests seed the stored
 * config and its download time to reach each branch. serverDown() or answer() make the request
 * fail, in which case the screen must stay on welcome with nothing stored.
 */
package com.dalretix.metropolitan.ui.screens.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WelcomeFragmentTest extends AppTestCase {

    @Test
    public void choosingALanguageDownloadsItsConfigAndOpensLogin() {
        MainActivity_ activity = launch();
        // Taken before the click, so the stored download time can be shown to have been set by
        // this request.
        long before = System.currentTimeMillis();

        view(activity, R.id.btn_france).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
        assertEquals("fr", data().getLangSelected());
        // The French config is the one now stored: its second item has the French title.
        assertEquals("Activités", data().getItems().get(1).getTitle());
        assertTrue(data().getConfigDownloadTime() >= before);
    }

    @Test
    public void aFreshConfigOfTheSameLanguageIsReusedWithoutARequest() throws Exception {
        storeConfig("es");
        // One hour old: with the server down, reaching login proves this config was reused without
        // a request.
        data().saveConfigDownloadTime(System.currentTimeMillis() - 3600L * 1000L);
        serverDown();
        MainActivity_ activity = launch();

        view(activity, R.id.btn_spain).performClick();

        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
    }

    @Test
    public void anOldOrOtherLanguageConfigIsDownloadedAgain() throws Exception {
        storeConfig("es");
        // At 25 hours the config is downloaded again, so the reuse limit lies somewhere between
        // one and 25 hours; the check allows a minute of slack for the new time.
        data().saveConfigDownloadTime(System.currentTimeMillis() - 25L * 3600L * 1000L);
        MainActivity_ activity = launch();

        view(activity, R.id.btn_spain).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
        assertTrue(data().getConfigDownloadTime() > System.currentTimeMillis() - 60_000L);

        // A config stored just now but in Spanish is not reused for French: a download happens and
        // the language becomes fr.
        storeConfig("es");
        data().saveConfigDownloadTime(System.currentTimeMillis());
        activity = launch();
        view(activity, R.id.btn_france).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
        assertEquals("fr", data().getLangSelected());
    }

    @Test
    public void aFailedRequestLeavesTheWelcomeScreen() throws Exception {
        serverDown();
        MainActivity_ activity = launch();

        view(activity, R.id.btn_spain).performClick();

        View loader = view(activity, R.id.loaderLayout);
        // The loader shows right after the click, and it is the failed request that later hides
        // it.
        assertEquals(View.VISIBLE, loader.getVisibility());
        waitUntil(() -> loader.getVisibility() == View.GONE);
        assertEquals(Common.FRAGMENT_TAG_WELCOME, screen(activity).getTag());
        // A failure stores no language.
        assertEquals(null, data().getLangSelected());

        // A 500 answer with a body fails the same way as no answer, and the loop checks this for
        // both language buttons.
        answer("/mobile/get.json", 500, "{}");
        MainActivity_ answered = launch();
        for (int button : new int[]{R.id.btn_spain, R.id.btn_france}) {
            view(answered, button).performClick();
            waitUntil(() -> view(answered, R.id.loaderLayout).getVisibility() == View.GONE);
            assertEquals(Common.FRAGMENT_TAG_WELCOME, screen(answered).getTag());
        }
    }

    @Test
    public void leavingBeforeTheAnswerEndsQuietly() throws Exception {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();

        view(controller.get(), R.id.btn_spain).performClick();
        // The activity is backed out and destroyed before the reply arrives; letRequestsFinish()
        // then delivers it and no language is stored, so a late reply changes nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        letRequestsFinish();

        assertEquals(null, data().getLangSelected());
    }
}
