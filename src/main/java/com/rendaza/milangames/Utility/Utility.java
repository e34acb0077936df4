package com.rendaza.milangames.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class Utility {
    /** A shown, non-cancelable "Loading..." dialog; the screens dismiss it when a request ends. */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // Already shown when returned. Since it cannot be cancelled, the caller has to dismiss it.
        dialog.show();
        return dialog;
    }
}
