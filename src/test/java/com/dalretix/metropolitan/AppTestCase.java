package com.dalretix.metropolitan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalretix.metropolitan.entities.Config;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.main.MainActivity_;
import com.dalretix.metropolitan.stubs.MembersServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric against the members' server stand-in, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static MembersServer server;

    private record Answer(int status, String body) {}

    /** Gives each path of answers its answer, and 404 to the others. */
    private static HttpServer answering;
    private static final Map<String, Answer> answers = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MembersServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (answering != null) {
            answering.stop(0);
            answering = null;
        }
    }

    @Before
    public void pointAtServer() {
        System.setProperty("metropolitan.server", server.url());
    }

    /** AlertUtils keeps its last alert across screens: close it within the test that showed it. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        idle();
        answers.clear();
    }

    /** Points the app at a loopback port where nothing answers. */
    protected static void serverDown() {
        System.setProperty("metropolitan.server", "http://127.0.0.1:9");
    }

    /** Points the app at a loopback server that answers the path with this status and body. */
    protected static void answer(String path, int status, String body) throws IOException {
        if (answering == null) {
            answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            answering.createContext("/", exchange -> {
                Answer answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Answer(404, "{}"));
                byte[] bytes = answer.body().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer.status(), bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            answering.start();
        }
        answers.put(path, new Answer(status, body));
        System.setProperty("metropolitan.server", "http://127.0.0.1:" + answering.getAddress().getPort());
    }

    protected static CommonData data() {
        return CommonData.getInstance();
    }

    protected static MainActivity_ launch() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();
        return activity;
    }

    /** Chooses the language on the welcome screen, with its config fresh, and opens login. */
    protected static MainActivity_ launchLogin(String lang) throws Exception {
        storeConfig(lang);
        data().saveConfigDownloadTime(System.currentTimeMillis());
        MainActivity_ activity = launch();
        view(activity, "fr".equals(lang) ? R.id.btn_france : R.id.btn_spain).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
        return activity;
    }

    /** Opens home from login through the entry without an account. */
    protected static MainActivity_ openHome(String lang) throws Exception {
        MainActivity_ activity = launchLogin(lang);
        view(activity, R.id.btn_anonimous).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests under way answer and their callbacks run. */
    protected static void letRequestsFinish() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** Lets the requests' callbacks reach the main thread until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A view of the screen that shows, not of one that is leaving. */
    protected static <T extends View> T view(FragmentActivity activity, int id) {
        return screen(activity).getView().findViewById(id);
    }

    protected static void waitForScreen(FragmentActivity activity, String tag) {
        waitUntil(() -> screen(activity) != null && tag.equals(screen(activity).getTag()));
    }

    protected static AlertDialog waitForAlert() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The config that the members' server answers for the language. */
    protected static String configJson(String lang) throws Exception {
        try (InputStream in = AppTestCase.class.getResourceAsStream("/stubs/config_" + lang + ".json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Stores the language and its config, as choosing the language does. */
    protected static void storeConfig(String lang) throws Exception {
        data().saveLangSelected(lang);
        data().saveConfig(new Gson().fromJson(configJson(lang), Config.class));
    }
}
