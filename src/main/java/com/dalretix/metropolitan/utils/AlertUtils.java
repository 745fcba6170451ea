package com.dalretix.metropolitan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dalretix.metropolitan.R;

/**
 * Presents alerts used when some details need to be reviewed or decided by the user.
 */
public class AlertUtils {

    /**
     * Short toast duration.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /**
     * Long toast duration.
     */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * Current alert.
     */
    static AlertDialog alert;

    /**
     * Private constructor.
     */
    private AlertUtils() {

    }

    /**
     * Shows a picker dialog.
     *
     * @param context          Context to be used.
     * @param title            Title of the dialog.
     * @param icon             The icon of the dialog.
     * @param items            Items to show.
     * @param listener         Listener for selection.
     * @param cancellable      If false then the dialog is not cancellable.
     * @param cancelledHandler Handler called in case of cancellation.
     */
    public static void showPicker(final Context context,
                                  final String title,
                                  final int icon,
                                  final String[] items,
                                  final DialogInterface.OnClickListener listener,
                                  final boolean cancellable,
                                  final DialogInterface.OnCancelListener cancelledHandler) {
        // Dialogs must be built and shown on the main thread. From any other thread the same call
        // is posted there and this method returns at once, before the dialog appears.
        if (isUIThread()) {
            // The wrapper applies R.style.AlertDialogCustom to the dialog. The context should be
            // an Activity, since a dialog needs a window to attach to.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setCancelable(cancellable);
            // 0 is never a valid resource id, so it means "no icon".
            if (icon != 0) {
                builder.setIcon(icon);
            }
            // A null title leaves the dialog without a title bar text.
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setItems(items, listener);
            // This runs only when the dialog is cancelled (back key or touch outside), which
            // setCancelable(false) prevents. Choosing an item does not call it.
            builder.setOnCancelListener(cancelledHandler);

            // Pickers are not stored in alert, so they neither replace nor get replaced by dialogs
            // from showAlert, and several pickers can stack.
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // On the main thread isUIThread() is true, so the re-entered call takes the first
            // branch and recurses only once.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The arguments are read when the post runs. Changes made to the items array
                    // before then are what the picker shows.
                    showPicker(context, title, icon, items, listener, cancellable, cancelledHandler);
                }
            });
        }
    }

    /**
     * Shows a picker dialog.
     *
     * @param context  Context to be used.
     * @param title    Title of the dialog.
     * @param icon     The icon of the dialog.
     * @param items    Items to show.
     * @param listener Listener for selection.
     */
    public static void showPicker(final Context context,
                                  final String title,
                                  final int icon,
                                  final String[] items,
                                  final DialogInterface.OnClickListener listener) {
        // Default rule for pickers: cancellable only when there is no listener. With a listener
        // the user must pick an item. No cancel handler is set.
        showPicker(context, title, icon, items, listener, listener == null, null);
    }

    /**
     * Shows a picker dialog.
     *
     * @param context  Context to be used.
     * @param title    Title of the dialog.
     * @param items    Items to show.
     * @param listener Listener for selection.
     */
    public static void showPicker(final Context context,
                                  final String title,
                                  final String[] items,
                                  final DialogInterface.OnClickListener listener) {
        // Icon 0 means no icon; cancellable follows the same no-listener rule.
        showPicker(context, title, 0, items, listener, listener == null, null);
    }

    /**
     * Shows a picker dialog.
     *
     * @param context  Context to be used.
     * @param items    Items to show.
     * @param listener Listener for selection.
     */
    public static void showPicker(final Context context,
                                  final String[] items,
                                  final DialogInterface.OnClickListener listener) {
        // Null title and icon 0 both mean "not shown".
        showPicker(context, null, 0, items, listener, listener == null, null);
    }

    /**
     * Shows a picker dialog.
     *
     * @param context          Context to be used.
     * @param items            Items to show.
     * @param listener         Listener for selection.
     * @param cancellable      If false then the dialog is not cancellable.
     * @param cancelledHandler Handler called in case of cancellation.
     */
    public static void showPicker(final Context context,
                                  final String[] items,
                                  final DialogInterface.OnClickListener listener,
                                  final boolean cancellable,
                                  final DialogInterface.OnCancelListener cancelledHandler) {
        // Cancellation is left to the caller here instead of being derived from the listener.
        showPicker(context, null, 0, items, listener, cancellable, cancelledHandler);
    }

    /**
     * Shows a picker dialog.
     *
     * @param context          Context to be used.
     * @param titleResourceId  Title of the dialog.
     * @param iconResourceId   The icon of the dialog.
     * @param itemsResourceId  Items to show.
     * @param listener         Listener for selection.
     * @param cancellable      If false then the dialog is not cancellable.
     * @param cancelledHandler Handler called in case of cancellation.
     */
    public static void showPicker(final Context context,
                                  final int titleResourceId,
                                  final int iconResourceId,
                                  final int itemsResourceId,
                                  final DialogInterface.OnClickListener listener,
                                  final boolean cancellable,
                                  final DialogInterface.OnCancelListener cancelledHandler) {
        // Same thread rule as the String variant: build on the main thread, otherwise post.
        if (isUIThread()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setCancelable(cancellable);
            if (iconResourceId != 0) {
                builder.setIcon(iconResourceId);
            }
            // Title id 0 means no title.
            if (titleResourceId != 0) {
                builder.setTitle(titleResourceId);
            }
            // itemsResourceId must name a string-array resource.
            builder.setItems(itemsResourceId, listener);
            builder.setOnCancelListener(cancelledHandler);

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This runnable repeats the builder steps instead of calling the method again.
                    // Any change to the steps above has to be made here too.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    builder.setCancelable(cancellable);
                    if (iconResourceId != 0) {
                        builder.setIcon(iconResourceId);
                    }
                    if (titleResourceId != 0) {
                        builder.setTitle(titleResourceId);
                    }
                    builder.setItems(itemsResourceId, listener);
                    builder.setOnCancelListener(cancelledHandler);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Shows a picker dialog.
     *
     * @param context         Context to be used.
     * @param titleResourceId Title of the dialog.
     * @param iconResourceId  The icon of the dialog.
     * @param itemsResourceId Items to show.
     * @param listener        Listener for selection.
     */
    public static void showPicker(final Context context,
                                  final int titleResourceId,
                                  final int iconResourceId,
                                  final int itemsResourceId,
                                  final DialogInterface.OnClickListener listener) {
        // Cancellable only when no listener is given.
        showPicker(context, titleResourceId, iconResourceId, itemsResourceId, listener, listener
                == null, null);
    }

    /**
     * Shows a picker dialog.
     *
     * @param context         Context to be used.
     * @param titleResourceId Title of the dialog.
     * @param itemsResourceId Items to show.
     * @param listener        Listener for selection.
     */
    public static void showPicker(final Context context,
                                  final int titleResourceId,
                                  final int itemsResourceId,
                                  final DialogInterface.OnClickListener listener) {
        showPicker(context, titleResourceId, 0, itemsResourceId, listener, listener == null, null);
    }

    /**
     * Shows a picker dialog.
     *
     * @param context         Context to be used.
     * @param itemsResourceId Items to show.
     * @param listener        Listener for selection.
     */
    public static void showPicker(final Context context,
                                  final int itemsResourceId,
                                  final DialogInterface.OnClickListener listener) {
        // Neither title nor icon is shown; cancellable only when no listener is given.
        showPicker(context, 0, 0, itemsResourceId, listener, listener == null, null);
    }

    /**
     * Displays an alert dialog.
     *
     * @param context          Context to be used.
     * @param title            Title of the dialog.
     * @param text             Alert text.
     * @param button1          Text of button 1.
     * @param onClick1         Handler for button 1.
     * @param button2          Text of button 2.
     * @param onClick2         Handler for button 2.
     * @param cancellable      If false then the dialog is not cancellable.
     * @param cancelledHandler Handler called in case of cancellation.
     */
    public static void showAlert(final Context context,
                                 final String title,
                                 final String text,
                                 final String button1,
                                 final DialogInterface.OnClickListener onClick1,
                                 final String button2,
                                 final DialogInterface.OnClickListener onClick2,
                                 final boolean cancellable,
                                 final DialogInterface.OnCancelListener cancelledHandler) {
        // Main-thread check; from other threads the call is re-posted with the same arguments.
        if (isUIThread()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setCancelable(cancellable);
            if (title != null) {
                builder.setTitle(title);
            }
            if (text != null) {
                builder.setMessage(text);
            }
            // Button placement: a lone button1 goes in the neutral slot; with both, button1 is
            // positive and button2 neutral. For example ("OK", -) gives one neutral OK, and
            // ("Yes", "No") gives positive Yes plus neutral No. No negative button is ever set.
            if (button1 != null) {
                if (button2 == null) {
                    builder.setNeutralButton(button1, onClick1);
                } else {
                    builder.setPositiveButton(button1, onClick1);
                }
            }
            // button2 without button1 yields a single neutral button2.
            if (button2 != null) {
                builder.setNeutralButton(button2, onClick2);
            }
            builder.setOnCancelListener(cancelledHandler);

            // Only one showAlert dialog is on screen at a time. The previous one is dismissed
            // before its reference is overwritten, so it cannot be left showing untracked.
            // Dismissing does not call its cancel handler.
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
            // alert keeps the last dialog, and with it its context, after the dialog closes, until
            // the next showAlert replaces it. It is only read and written on the main thread.
            alert = builder.create();
            alert.show();
        } else {
            // The posted call re-enters on the main thread and takes the first branch.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAlert(context, title, text, button1, onClick1, button2, onClick2, cancellable, cancelledHandler);
                }
            });
        }
    }

    /**
     * Displays an alert dialog.
     *
     * @param context  Context to be used.
     * @param title    Title of the dialog.
     * @param text     Alert text.
     * @param button1  Text of button 1.
     * @param onClick1 Handler for button 1.
     * @param button2  Text of button 2.
     * @param onClick2 Handler for button 2.
     */
    public static void showAlert(final Context context,
                                 final String title,
                                 final String text,
                                 final String button1,
                                 final DialogInterface.OnClickListener onClick1,
                                 final String button2,
                                 final DialogInterface.OnClickListener onClick2) {
        // Cancellable only when neither button has a handler; any handler means the user must
        // answer with a button. For example, "OK" with a null handler is cancellable, while
        // "Yes"/yes with "No"/null is not.
        showAlert(context, title, text, button1, onClick1, button2, onClick2, (onClick1 == null) && (onClick2 == null), null);
    }

    /**
     * Displays an alert dialog.
     *
     * @param context  Context to be used.
     * @param title    Title of the dialog.
     * @param text     Text of the alert.
     * @param button1  Title of neutral button.
     * @param onClick1 Handler for button.
     */
    public static void showAlert(final Context context,
                                 final String title,
                                 final String text,
                                 final String button1,
                                 final DialogInterface.OnClickListener onClick1) {
        // One neutral button; cancellable only when onClick1 is null.
        showAlert(context, title, text, button1, onClick1, null, null, (onClick1 == null), null);
    }

    /**
     * Displays an alert dialog.
     *
     * @param context  Context to be used.
     * @param text     Text of the alert.
     * @param button1  Title of neutral button.
     * @param onClick1 Handler for button.
     */
    public static void showAlert(final Context context,
                                 final String text,
                                 final String button1,
                                 final DialogInterface.OnClickListener onClick1) {
        // No title; one neutral button; cancellable only when onClick1 is null.
        showAlert(context, null, text, button1, onClick1, null, null, (onClick1 == null), null);
    }

    /**
     * Displays an alert dialog.
     *
     * @param context          Context to be used.
     * @param titleResourceId  Title of the dialog.
     * @param textResourceId   Alert text.
     * @param button1Id        Text of button 1.
     * @param onClick1         Handler for button 1.
     * @param button2Id        Text of button 2.
     * @param onClick2         Handler for button 2.
     * @param cancellable      If false then the dialog is not cancellable.
     * @param cancelledHandler Handler called in case of cancellation.
     */
    public static void showAlert(final Context context,
                                 final int titleResourceId,
                                 final int textResourceId,
                                 final int button1Id,
                                 final DialogInterface.OnClickListener onClick1,
                                 final int button2Id,
                                 final DialogInterface.OnClickListener onClick2,
                                 final boolean cancellable,
                                 final DialogInterface.OnCancelListener cancelledHandler) {
        // Resource-id variant: 0 plays the role null plays in the String variant for the title,
        // text and buttons.
        if (isUIThread()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            builder.setCancelable(cancellable);
            if (titleResourceId != 0) {
                builder.setTitle(titleResourceId);
            }
            if (textResourceId != 0) {
                builder.setMessage(textResourceId);
            }
            // Same placement rule as the String variant, testing 0 instead of null.
            if (button1Id != 0) {
                if (button2Id == 0) {
                    builder.setNeutralButton(button1Id, onClick1);
                } else {
                    builder.setPositiveButton(button1Id, onClick1);
                }
            }
            if (button2Id != 0) {
                builder.setNeutralButton(button2Id, onClick2);
            }
            builder.setOnCancelListener(cancelledHandler);

            // This shares the alert field with the String variant, so an alert from either family
            // replaces one from the other.
            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }
            alert = builder.create();
            alert.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAlert(context, titleResourceId, textResourceId, button1Id, onClick1, button2Id, onClick2, cancellable,
                            cancelledHandler);
                }
            });
        }
    }

    /**
     * Displays an alert dialog.
     *
     * @param context         Context to be used.
     * @param titleResourceId Title of the dialog.
     * @param textResourceId  Alert text.
     * @param button1Id       Text of button 1.
     * @param onClick1        Handler for button 1.
     * @param button2Id       Text of button 2.
     * @param onClick2        Handler for button 2.
     */
    public static void showAlert(final Context context,
                                 final int titleResourceId,
                                 final int textResourceId,
                                 final int button1Id,
                                 final DialogInterface.OnClickListener onClick1,
                                 final int button2Id,
                                 final DialogInterface.OnClickListener onClick2) {
        // Cancellable only when neither button has a handler.
        showAlert(context, titleResourceId, textResourceId, button1Id, onClick1, button2Id, onClick2, (onClick1 == null)
                && (onClick2 == null), null);
    }

    /**
     * Displays an alert dialog.
     *
     * @param context         Context to be used.
     * @param titleResourceId Title of the dialog.
     * @param textResourceId  Alert text.
     * @param button1Id       Text of button.
     * @param onClick1        Handler for button.
     */
    public static void showAlert(final Context context,
                                 final int titleResourceId,
                                 final int textResourceId,
                                 final int button1Id,
                                 final DialogInterface.OnClickListener onClick1) {
        // A single neutral button; button2Id 0 means none.
        showAlert(context, titleResourceId, textResourceId, button1Id, onClick1, 0, null, (onClick1 == null), null);
    }

    /**
     * Displays an alert dialog.
     *
     * @param context        Context to be used.
     * @param textResourceId Alert text.
     * @param button1Id      Text of button.
     * @param onClick1       Handler for button.
     */
    public static void showAlert(final Context context,
                                 final int textResourceId,
                                 final int button1Id,
                                 final DialogInterface.OnClickListener onClick1) {
        // No title; one neutral button; cancellable only when onClick1 is null.
        showAlert(context, 0, textResourceId, button1Id, onClick1, 0, null, (onClick1 == null), null);
    }

    /**
     * Shows a Toast.
     *
     * @param context Context to be used.
     * @param text    Text of the message to show.
     */
    public static void showToast(final Context context,
                                 final String text) {
        // Toasts without a length always use Toast.LENGTH_LONG.
        if (isUIThread()) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context Context to be used.
     * @param text    Text of the message to show.
     * @param length  Length of the toast.
     */
    public static void showToast(final Context context,
                                 final String text,
                                 final int length) {
        if (isUIThread()) {
            // length goes straight to Toast. This class's LENGTH_SHORT and LENGTH_LONG hold Toast's
            // own values, so either set works.
            Toast.makeText(context, text, length).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, length);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context Context to be used.
     * @param text    Text of the message to show.
     * @param gravity Gravity of the toast.
     * @param x       X offset.
     * @param y       Y offset.
     */
    public static void showToast(final Context context,
                                 final String text,
                                 final int gravity,
                                 final int x,
                                 final int y) {
        if (isUIThread()) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            // x and y are offsets in pixels from the position given by gravity.
            toast.setGravity(gravity, x, y);
            toast.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, gravity, x, y);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context Context to be used.
     * @param text    Text of the message to show.
     * @param length  Length of the toast.
     * @param gravity Gravity of the toast.
     * @param x       X offset.
     * @param y       Y offset.
     */
    public static void showToast(final Context context,
                                 final String text,
                                 final int length,
                                 final int gravity,
                                 final int x,
                                 final int y) {
        if (isUIThread()) {
            Toast toast = Toast.makeText(context, text, length);
            toast.setGravity(gravity, x, y);
            toast.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, length, gravity, x, y);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context        Context to be used.
     * @param textResourceId Text of the Toast.
     */
    public static void showToast(final Context context,
                                 final int textResourceId) {
        if (isUIThread()) {
            // The text is resolved from the resource id by Toast; the duration is always long.
            Toast.makeText(context, textResourceId, Toast.LENGTH_LONG).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, textResourceId);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context        Context to be used.
     * @param textResourceId Text of the Toast.
     * @param length         Length of the toast.
     */
    public static void showToast(final Context context,
                                 final int textResourceId,
                                 final int length) {
        if (isUIThread()) {
            // length goes straight to Toast, as in the String variant.
            Toast.makeText(context, textResourceId, length).show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, textResourceId, length);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context        Context to be used.
     * @param textResourceId Text of the Toast.
     * @param gravity        Gravity of the toast.
     * @param x              X offset.
     * @param y              Y offset.
     */
    public static void showToast(final Context context,
                                 final int textResourceId,
                                 final int gravity,
                                 final int x,
                                 final int y) {
        if (isUIThread()) {
            Toast toast = Toast.makeText(context, textResourceId, Toast.LENGTH_LONG);
            // Gravity and pixel offsets apply to this toast only; the duration is always long.
            toast.setGravity(gravity, x, y);
            toast.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, textResourceId, gravity, x, y);
                }
            });
        }
    }

    /**
     * Shows a Toast.
     *
     * @param context        Context to be used.
     * @param textResourceId Text of the Toast.
     * @param length         Length of the toast.
     * @param gravity        Gravity of the toast.
     * @param x              X offset.
     * @param y              Y offset.
     */
    public static void showToast(final Context context,
                                 final int textResourceId,
                                 final int length,
                                 final int gravity,
                                 final int x,
                                 final int y) {
        if (isUIThread()) {
            Toast toast = Toast.makeText(context, textResourceId, length);
            toast.setGravity(gravity, x, y);
            toast.show();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, textResourceId, length, gravity, x, y);
                }
            });
        }
    }

    /**
     * Gets if we are in the UI thread.
     *
     * @return If it is in the UI thread.
     */
    public static boolean isUIThread() {
        // myLooper() is null on a thread that never prepared a looper, so such a thread counts as
        // not UI. Any other looper, such as a HandlerThread's, also counts as not UI and its calls
        // get posted.
        return (Looper.myLooper() != null) && (Looper.myLooper() == Looper.getMainLooper());
    }
}
