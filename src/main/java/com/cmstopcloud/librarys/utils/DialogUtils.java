/*
 * Builds dialogs bound to the context given to getInstance: a progress dialog that blocks
 * cancelling, and an alert dialog whose buttons report back through OnAlertDialogListener. The
 * class only creates dialogs; showing and dismissing them is left to the caller.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    private Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new helper holding the given context; no instance is shared between
     * calls.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // With cancelable false, the back key and outside touches cannot close the progress
        // dialog, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /** A null title or negative label leaves out the title or the negative button. */
    public Dialog createAlertDialog(String title, String message, String positive, String negative, final OnAlertDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // The positive button is always added, so listener must be non-null whenever the user can
        // tap it.
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which identifies the tapped button, so getButton(which) hands the listener the
                // button view itself.
                listener.onPositiveClick((Dialog) dialog, ((AlertDialog) dialog).getButton(which));
            }
        });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeClick((Dialog) dialog, ((AlertDialog) dialog).getButton(which));
                }
            });
        }
        return builder.create();
    }

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }
}
