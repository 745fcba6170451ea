/*
 * Exercises the static helpers of AlertUtils on a launched MainActivity_. The tests cover
 * showAlert with strings or resource ids and one or two buttons, and showPicker from a string
 * array or an array resource. They also cover showToast with its default or a given length, and
 * calls made off the main thread. Dialogs and toasts are read back through Robolectric's shadows.
 */
package com.dalretix.metropolitan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dalretix.metropolitan.AppTestCase;
import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.MainActivity_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AlertUtilsTest extends AppTestCase {

    @Test
    public void alertsPlaceTheirButtonsAndReplaceTheLastOne() {
        MainActivity_ activity = launch();
        List<Integer> clicks = new ArrayList<>();

        // With two buttons, the first label goes on the positive button and the second on the
        // neutral one, not the negative one, and the alert cannot be cancelled.
        AlertUtils.showAlert(activity, "Aviso", "Texto", "Sí", (dialog, which) -> clicks.add(1), "No", (dialog, which) -> clicks.add(2));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sí", first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", first.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertFalse(shadowOf(first).isCancelable());
        first.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // idle() lets the click listener run before clicks is checked; only the second listener
        // fired.
        idle();
        assertEquals(List.of(2), clicks);

        // The last alert is built from resource ids and gets a single neutral button and a
        // cancelable dialog.
        AlertUtils.showAlert(activity, "Uno", "Dos", null);
        AlertUtils.showAlert(activity, R.string.menu_exitQuestion, R.string.ok, null);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Resource strings resolve to their Spanish texts here.
        assertEquals("¿Seguro que quieres cerrar la sesión?", message(last));
        assertEquals("Aceptar", last.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(shadowOf(last).isCancelable());
        // Three alerts were shown and two are no longer showing, the first one and the "Uno" one,
        // so each new alert dismisses the one before it.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().stream().filter(d -> !d.isShowing()).count());
    }

    @Test
    public void pickersListTheirItemsAndReportTheChoice() {
        MainActivity_ activity = launch();
        List<Integer> chosen = new ArrayList<>();

        // The listener gets the index of the tapped item, so clicking item 1 records 1.
        AlertUtils.showPicker(activity, "Centro", new String[]{"Diagonal", "Perpignan"}, (dialog, which) -> chosen.add(which));
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Centro", picker.getTitle().toString());
        assertEquals("Perpignan", picker.getItems()[1].toString());
        picker.clickOnItem(1);

        // A null listener is accepted; this form reads both the title and the items from
        // resources.
        AlertUtils.showPicker(activity, R.string.recovery_title, android.R.array.phoneTypes, null);
        ShadowAlertDialog resourcePicker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Recuperar contraseña", resourcePicker.getTitle().toString());
        assertTrue(resourcePicker.getItems().length > 0);
        // chosen still holds only 1, because the second picker was never clicked.
        assertEquals(List.of(1), chosen);
    }

    @Test
    public void toastsShowTheirTextAndLength() {
        MainActivity_ activity = launch();

        AlertUtils.showToast(activity, "Guardado");
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        // Without a length argument the toast is long.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // AlertUtils.LENGTH_SHORT maps to Toast.LENGTH_SHORT.
        AlertUtils.showToast(activity, R.string.recovery_btn, AlertUtils.LENGTH_SHORT);
        assertEquals("Enviar", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void callsFromAnotherThreadArePostedToTheMainThread() throws Exception {
        MainActivity_ activity = launch();

        Thread worker = new Thread(() -> {
            AlertUtils.showAlert(activity, "Desde otro hilo", "OK", null);
            AlertUtils.showToast(activity, "Hecho");
        });
        worker.start();
        worker.join();
        // Right after the worker ends nothing is shown yet: both calls were posted to the main
        // looper rather than run on the worker thread.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // idle() runs the posted work, and then both the alert and the toast appear.
        idle();
        assertEquals("Desde otro hilo", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("Hecho", ShadowToast.getTextOfLatestToast());
    }
}
