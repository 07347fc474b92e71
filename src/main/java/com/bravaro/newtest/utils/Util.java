/*
 * Static, stateless helpers for activities: a fullscreen window flag, a random int in a closed
 * range, and an AlertDialog built and shown in one call.
 */
package com.bravaro.newtest.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class Util {

    /**
     * Hides the status bar, so the screen uses the whole display.
     */
    public static void systemBarFull(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        // Math.random() lies in [0, 1), so scaling by the range size max - min + 1 and truncating
        // gives 0 to max - min. For example, getRandom(3, 6) has range size 4, and a draw of 0.99
        // gives 3 + (int) 3.96 = 6.
        return min + (int) (Math.random() * (max - min + 1));
    }

    /**
     * title, message, positive and negative are string resource ids, not text. The dialog is shown
     * at once and not returned. cancelListener runs only when the dialog is cancelled, for example
     * by the back key, which cancelable false prevents.
     */
    public static void showDialog(Activity activity, boolean cancelable, int title, int message,
                                  int positive, int negative,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setOnCancelListener(cancelListener)
                .show();
    }
}
