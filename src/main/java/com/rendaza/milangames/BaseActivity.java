package com.rendaza.milangames;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Common base of the screens that talk to the backend, with the error snackbar they show.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Every backend error here shows as a long snackbar on the dark red background.
     */
    protected void showSnackbar(View anchor, CharSequence text) {
        Snackbar snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
        snackbar.show();
    }

    /**
     * A backend callback that hands on the parsed reply. HTTP 500 gets its own message, every other
     * unsuccessful code the error404 text and a failed call the serverError text, shown on anchor.
     */
    protected abstract class Reply implements Callback<JsonObject> {
        private final View anchor;

        protected Reply(View anchor) {
            this.anchor = anchor;
        }

        protected abstract void onReply(JSONObject jsob) throws JSONException;

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            // Unsuccessful replies never reach onReply. A 500 gets internalserver and any other
            // code gets error404.
            if (!response.isSuccessful()) {
                showSnackbar(anchor, getString(response.code() == 500 ? R.string.internalserver : R.string.error404));
                return;
            }
            try {
                // The Gson body is turned back into text and parsed again, so onReply works with
                // org.json. A key that onReply reads but the reply lacks ends in the catch, which
                // only prints it and shows nothing.
                onReply(new JSONObject(new Gson().toJson(response.body())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // Every failed call gets the same serverError text, whatever the cause.
            showSnackbar(anchor, getString(R.string.serverError));
        }
    }
}
