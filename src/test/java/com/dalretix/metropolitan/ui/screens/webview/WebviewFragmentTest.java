/*
 * Tests WebviewFragment_, which is built as an activity from an Intent carrying a URL, a title and
 * two flags. open() stores the Spanish config, builds that Intent, runs the activity and idles.
 * web() reaches the Robolectric shadow of the activity's WebView, through which the tests read
 * loaded URLs and evaluated script and call the web view and chrome clients directly. Covered are
 * the header and footer, the session token in footer links, back handling through the page's
 * getReferer() script, links that leave the app, page alerts and confirms, and the JavaScript
 * bridge.
 */
package com.dalretix.metropolitan.ui.screens.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.ui.screens.userdata.UserDataActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class WebviewFragmentTest extends AppTestCase {

    private static final String PAGE = "https://members-portal.example/es/actividades?app=1";

    /**
     * The Spanish config is stored before the activity is built, and idle() runs after setup so
     * that the first page load has happened before any assertion; as the tests show, the two flags
     * drive the centre button and the top bar.
     */
    private static WebviewFragment_ open(boolean showCenterButton, boolean showHeader) throws Exception {
        storeConfig("es");
        Intent intent = WebviewFragment_.intent(org.robolectric.RuntimeEnvironment.getApplication())
                .url(PAGE).title("Actividades").showCenterButton(showCenterButton).showHeader(showHeader).get();
        WebviewFragment_ activity = Robolectric.buildActivity(WebviewFragment_.class, intent).setup().get();
        idle();
        return activity;
    }

    private static ShadowWebView web(WebviewFragment_ activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void thePageLoadsWithTitleFooterAndTheAskedButtons() throws Exception {
        WebviewFragment_ activity = open(true, true);

        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        assertEquals("Actividades", text(activity, R.id.tx_title));
        assertEquals("Inicio", text(activity, R.id.tx_home));
        assertEquals("Reservar", text(activity, R.id.center_btn));
        assertEquals("Mi cuenta", text(activity, R.id.tx_right));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topbar).getVisibility());
        // Without a session the right icon is ic_alta; getCreatedFromResId tells which drawable
        // resource was set.
        assertEquals(R.drawable.ic_alta, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.rightIcon)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.center_btn).performClick();
        // With no token stored, the centre button loads its fixed page with app=1 and no token
        // parameter.
        assertEquals("https://clubmetropolitan.net/es/reservas?app=1", web(activity).getLastLoadedUrl());
    }

    @Test
    public void withSessionTheIconAndFooterLinksCarryIt() throws Exception {
        // The token is saved before open(), so the activity already sees the session when it is
        // built.
        data().saveToken("session-token");
        WebviewFragment_ activity = open(false, false);

        assertEquals(View.GONE, activity.findViewById(R.id.center_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.topbar).getVisibility());
        // With a session the right icon switches to ic_user.
        assertEquals(R.drawable.ic_user, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.rightIcon)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.rightButton).performClick();
        // Both footer links append the token after app=1 as &token=…; the centre button still
        // fires its listener on performClick even though it is GONE.
        assertEquals("https://clubmetropolitan.net/es/mi-cuenta?app=1&token=session-token", web(activity).getLastLoadedUrl());
        activity.findViewById(R.id.center_btn).performClick();
        assertEquals("https://clubmetropolitan.net/es/reservas?app=1&token=session-token", web(activity).getLastLoadedUrl());
    }

    @Test
    public void backLoadsThePagesRefererOrClosesAndHomeCloses() throws Exception {
        WebviewFragment_ activity = open(true, true);

        activity.findViewById(R.id.back_btn).performClick();
        // Back does not navigate by itself: it asks the page to run getReferer() and acts in the
        // result callback.
        assertEquals("getReferer()", web(activity).getLastEvaluatedJavascript());
        // The callback receives a JSON-encoded string with its quotes, and the URL that is loaded
        // has them removed.
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("\"https://members-portal.example/es/\"");
        assertEquals("https://members-portal.example/es/", web(activity).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // A JSON null reply means there is no referer, and the activity finishes instead of
        // loading a page.
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertTrue(activity.isFinishing());

        // A second activity is opened because the first one is already finishing.
        WebviewFragment_ other = open(true, true);
        other.findViewById(R.id.homeButton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theBackKeyOnThePageAsksForTheRefererOnce() throws Exception {
        WebviewFragment_ activity = open(true, true);
        WebView webView = activity.findViewById(R.id.webView);
        // The web view hands its keys to its listener on a device; here the listener is called as it would be.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");

        // ACTION_DOWN is consumed (true) but evaluates nothing; only ACTION_UP asks for the
        // referer, so one press of the key sends a single request.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(web(activity).getLastEvaluatedJavascript());
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("getReferer()", web(activity).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneAndWhatsAppLinksLeaveTheApp() throws Exception {
        WebviewFragment_ activity = open(true, true);
        WebView webView = activity.findViewById(R.id.webView);

        // A true result means the app takes the link out of the web view and starts an Intent for
        // it; tel: links keep their data unchanged.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+34930000000"));
        assertEquals("tel:+34930000000", nextStarted().getDataString());
        // The messaging link named in the test leaves with ACTION_VIEW.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "https://api.whatsapp.com/send?phone=34"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // The page's own address stays in the web view (false) and starts nothing.
        assertFalse(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE));
        assertNull(nextStarted());
        // An address on another host also leaves the app, with its URL as the Intent data.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        assertEquals("https://elsewhere.example/page", nextStarted().getDataString());
        // The decision does not depend on which WebView instance is passed: the page URL is kept
        // for a fresh WebView too.
        assertFalse(web(activity).getWebViewClient().shouldOverrideUrlLoading(new WebView(activity), PAGE));
    }

    @Test
    public void pageAlertsAndConfirmsAreAnsweredByDialogs() throws Exception {
        WebviewFragment_ activity = open(true, true);
        WebView webView = activity.findViewById(R.id.webView);
        List<Boolean> confirmed = new ArrayList<>();

        // onJsAlert returns true, meaning the app shows its own dialog. The dialog is an androidx
        // AlertDialog, so it is read through ShadowDialog and cast rather than through
        // ShadowAlertDialog. The test's JsResult records each result it receives.
        assertTrue(web(activity).getWebChromeClient().onJsAlert(webView, PAGE, "Reserva hecha", new JsResult(result -> confirmed.add(result.getResult()))));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Exactly one true shows that the positive button confirmed the alert once.
        assertEquals(List.of(true), confirmed);

        JsResult question = new JsResult(result -> confirmed.add(result.getResult()));
        assertTrue(web(activity).getWebChromeClient().onJsConfirm(webView, PAGE, "¿Anular?", question));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(question).wasCancelled());
    }

    @Test
    public void theJavaScriptBridgeGoesHomeOpensTheCardAndLogsOut() throws Exception {
        data().saveToken("session-token");
        WebviewFragment_ activity = open(true, true);
        // The bridge object is looked up under the interface name that page script uses, then cast
        // to WebviewFragment's interface type.
        WebviewFragment.WebViewJavaScriptInterface bridge =
                (WebviewFragment.WebViewJavaScriptInterface) web(activity).getJavascriptInterface("Metropolitan");

        bridge.goToMemberCardHandler();
        // goToMemberCardHandler starts the member card activity, UserDataActivity_.
        assertEquals(UserDataActivity_.class.getName(), nextStarted().getComponent().getClassName());

        bridge.logoutSuccessHandler();
        // logoutSuccessHandler leads to the welcome screen and clears both the token and the
        // stored footer.
        waitForScreen(activity, Common.FRAGMENT_TAG_WELCOME);
        assertNull(data().getToken());
        assertNull(data().getFooter());

        // goToHomeHandler, called after logout, still finishes the activity; idle() runs the
        // queued main-thread work before isFinishing is checked.
        bridge.goToHomeHandler();
        idle();
        assertTrue(activity.isFinishing());
    }
}
