/*
 * Holds a single static dialog: ShowProgress closes any dialog still open before it makes a new
 * one, so at most one is tracked, and CloseProgress with none open does nothing. The dialog cannot
 * be cancelled, so every show needs a matching close.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a screen loads. CloseProgress may be called from a worker
 * thread: the dialog dismisses itself on its own thread.
 */
public class Progress {

    private static ProgressDialog progressDialog;

    public static void ShowProgress(Context context, String message) {
        CloseProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void CloseProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
