/*
 * Tests the home grid built from the stored config: its section count, order, text style,
 * background colour and span sizes, and what clicking each kind of section starts. A section opens
 * either the in-app web view, with or without the token, the member card, an external app or its
 * store page, or the browser. A separate test raises the config's minimum build to bring up the
 * update prompt.
 */
package com.dalretix.metropolitan.ui.screens.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Config;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.MainActivity_;
import com.dalretix.metropolitan.ui.screens.userdata.UserDataActivity_;
import com.dalretix.metropolitan.ui.screens.webview.WebviewFragment_;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeFragmentTest extends AppTestCase {

    private static Intent clickSection(MainActivity_ activity, int position) {
        RecyclerView grid = view(activity, R.id.recycler_view);
        // A holder exists only for positions the RecyclerView has laid out; nextStarted then
        // returns the intent this click started.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    @Test
    public void theGridShowsTheStoredSectionsSortedWithTheirStyles() throws Exception {
        MainActivity_ activity = openHome("es");

        RecyclerView grid = view(activity, R.id.recycler_view);
        assertEquals(5, grid.getAdapter().getItemCount());
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleSection);
        assertEquals("Actividades", first.getText().toString());
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        // getTextSize is in pixels, so dividing by scaledDensity gives back the size in sp, here
        // 24.
        assertEquals(24f, first.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // Alpha 204 of 255 means the section colour is drawn at 80% opacity.
        assertEquals(Color.argb(204, 0xC6, 0x28, 0x28), ((ColorDrawable) first.getBackground()).getColor());
        TextView third = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.titleSection);
        assertEquals("Carné de socio", third.getText().toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The lookup gives the first cell two spans and the second one span, so the first section
        // is wider.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        // With the stored minimum build of 48 no update alert appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aMinimumBuildOver48AsksToUpdateAndYesOpensTheStore() throws Exception {
        storeConfig("es");
        // Raising the minimum build from 48 to 49 is enough to prompt. The login steps are done by
        // hand because launchLogin would store the unedited config again.
        String config = configJson("es").replace("\"minimumAndroidBuild\": \"48\"", "\"minimumAndroidBuild\": \"49\"");
        data().saveConfig(new Gson().fromJson(config, Config.class));
        // Marked as just downloaded, as launchLogin does, so the edited config counts as fresh.
        data().saveConfigDownloadTime(System.currentTimeMillis());
        MainActivity_ activity = launch();
        view(activity, R.id.btn_spain).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_LOGIN);
        view(activity, R.id.btn_anonimous).performClick();
        waitForScreen(activity, Common.FRAGMENT_TAG_HOME);

        AlertDialog alert = waitForAlert();
        assertEquals("Hay una nueva versión de la aplicación. ¿Quieres actualizarla?", message(alert));
        assertEquals("Sí", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Yes sits on the neutral button; clicking it starts a view intent on the app's store
        // page.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalretix.metropolitan", store.getDataString());
    }

    @Test
    public void eachKindOfSectionOpensItsScreen() throws Exception {
        MainActivity_ activity = openHome("es");
        // Stored after home opens, so the member-area section appends this token to its URL.
        data().saveToken("session-token");

        Intent web = clickSection(activity, 0);
        assertEquals(WebviewFragment_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://members-portal.example/es/actividades?app=1", web.getStringExtra("url"));
        assertEquals("Actividades", web.getStringExtra("title"));
        // The first section's web view shows the centre button and header; the member-area one
        // below shows neither.
        assertTrue(web.getBooleanExtra("showCenterButton", false));
        assertTrue(web.getBooleanExtra("showHeader", false));

        Intent memberArea = clickSection(activity, 1);
        assertEquals("https://members-portal.example/es/area-socio?app=1&token=session-token", memberArea.getStringExtra("url"));
        assertFalse(memberArea.getBooleanExtra("showCenterButton", true));
        assertFalse(memberArea.getBooleanExtra("showHeader", true));

        assertEquals(UserDataActivity_.class.getName(), clickSection(activity, 2).getComponent().getClassName());

        // Section 3 targets another app; while that app is not installed, the click opens its
        // store link.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.bookings", clickSection(activity, 3).getDataString());

        // Registering a launcher activity for the package makes it resolvable, so the same click
        // now starts that app's main activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.bookings");
        ResolveInfo bookings = new ResolveInfo();
        bookings.activityInfo = new android.content.pm.ActivityInfo();
        bookings.activityInfo.packageName = "com.example.bookings";
        bookings.activityInfo.name = "com.example.bookings.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, bookings);
        Intent app = clickSection(activity, 3);
        assertEquals(new ComponentName("com.example.bookings", "com.example.bookings.Main"), app.getComponent());

        // The last section opens its link outside the app through a view intent.
        Intent browser = clickSection(activity, 4);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://blog.example/es/", browser.getDataString());
    }
}
