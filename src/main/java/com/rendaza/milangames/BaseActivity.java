package com.rendaza.milangames;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Common base of the screens that talk to the backend, with the error snackbar they show.
 */
public class BaseActivity extends AppCompatActivity {

    protected void showSnackbar(View anchor, CharSequence text) {
        Snackbar snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
        snackbar.show();
    }

    /** HTTP 500 gets its own message; every other unsuccessful code shows the error404 text. */
    protected void showHttpError(View anchor, int code) {
        showSnackbar(anchor, getString(code == 500 ? R.string.internalserver : R.string.error404));
    }
}
