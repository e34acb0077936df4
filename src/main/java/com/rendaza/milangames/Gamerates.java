/*
 * Shows payout rates for the regular games and for starline games, filled from two separate rate
 * requests. initComponent reads the intent's "screen" extra: "1" makes rl2, rl6 and rl7 visible
 * and sends both requests, while any other value hides them and sends only the starline request.
 * Both requests post just the app key, turn the reply into an org.json object and copy each rate
 * pair into fixed text views, such as "10 Ka 100". The single progress dialog is shown only by
 * apigamerates; its callback closes it on every path, while the starline callback closes it only
 * on HTTP-error and failure paths.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Gamerates extends BaseActivity {
    ImageView mlnistremtkabackpagebtn;
    /**
     * rl2, rl6 and rl7 are shown or hidden together according to the "screen" extra; nothing else
     * on this screen changes visibility.
     */
    RelativeLayout mlnistremtkabacklayout, rl7, rl6, rl2;
    SharedPreferences prefs;
    String userid;
    APPApi appApi;
    ProgressDialog pDialog;
    TextView tvdpmotor, tvsinglevalue, tvdoublevalue, tvsinglepana, tvstardig1, tvstardig2, tvstardig3, tvstardig4, tvfullsangam, tvspmotor, tvjodivalue, tvtriplepana, tvhalfsangam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamerates);
        initComponent();
    }

    private void initComponent() {
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        tvdoublevalue = findViewById(R.id.tvdoublevalue);
        tvfullsangam = findViewById(R.id.tvfullsangam);
        tvspmotor = findViewById(R.id.tvspmotor);
        tvjodivalue = findViewById(R.id.tvjodivalue);
        tvtriplepana = findViewById(R.id.tvtriplepana);
        tvhalfsangam = findViewById(R.id.tvhalfsangam);
        tvsinglepana = findViewById(R.id.tvsinglepana);
        tvstardig1 = findViewById(R.id.tvstardig1);
        tvstardig2 = findViewById(R.id.tvstardig2);
        tvstardig3 = findViewById(R.id.tvstardig3);
        tvstardig4 = findViewById(R.id.tvstardig4);
        rl7 = findViewById(R.id.rl7);
        rl2 = findViewById(R.id.rl2);
        tvdpmotor = findViewById(R.id.tvdpmotor);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        tvsinglevalue = findViewById(R.id.tvsinglevalue);
        rl6 = findViewById(R.id.rl6);
        // Created then closed at once; apigamerates is the only code here that shows it again.
        pDialog = Utility.progressDialog(Gamerates.this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        // The launching intent must carry a "screen" extra, since equals is called on the returned
        // string directly; "1" selects the full view with both rate lists.
        if (getIntent().getStringExtra("screen").equals("1")) {
            rl2.setVisibility(View.VISIBLE);
            rl6.setVisibility(View.VISIBLE);
            rl7.setVisibility(View.VISIBLE);
            // Both requests are queued back to back without waiting, so their replies can arrive
            // in either order; each callback writes only its own text views, so the order does not
            // change which rates end up shown.
            apigamerates();
            apistarlinegamerates();
        } else {
            rl7.setVisibility(View.GONE);
            rl6.setVisibility(View.GONE);
            rl2.setVisibility(View.GONE);
            // Only the starline rates are fetched on this path, and that request never shows the
            // dialog, so no progress spinner appears here.
            apistarlinegamerates();
        }
        mlnistremtkabackpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the dialog, requests the regular game rates and fills seven text views; each path
     * through the callback closes the dialog.
     */
    private void apigamerates() {
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        Call<JsonObject> call1 = appApi.apigamerates(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // The dialog closes as soon as the body parses, before status is checked.
                        // When status is not "true", no rows change and the reply's msg is shown.
                        pDialog.dismiss();
                        if (jsob.getString("status").equals("true")) {
                            JSONArray jsonArray = jsob.getJSONArray("game_rates");
                            // Every array element writes the same seven views, so with several
                            // entries only the last one stays on screen, and an empty array leaves
                            // the layout's own text. For example, single_digit_val_1 "10" and
                            // single_digit_val_2 "100" show as "10 Ka 100".
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobject = jsonArray.getJSONObject(j);
                                tvsinglevalue.setText(jobject.getString("single_digit_val_1") + " Ka " + jobject.getString("single_digit_val_2"));
                                tvjodivalue.setText(jobject.getString("jodi_digit_val_1") + " Ka " + jobject.getString("jodi_digit_val_2"));
                                tvsinglepana.setText(jobject.getString("single_pana_val_1") + " Ka " + jobject.getString("single_pana_val_2"));
                                tvdoublevalue.setText(jobject.getString("double_pana_val_1") + " Ka " + jobject.getString("double_pana_val_2"));
                                tvtriplepana.setText(jobject.getString("tripple_pana_val_1") + " Ka " + jobject.getString("tripple_pana_val_2"));
                                tvhalfsangam.setText(jobject.getString("half_sangam_val_1") + " Ka " + jobject.getString("half_sangam_val_2"));
                                tvfullsangam.setText(jobject.getString("full_sangam_val_1") + " ka " + jobject.getString("full_sangam_val_2"));
                            }
                        } else {
                            Snackbar snackbar = Snackbar
                                    .make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            // Runs when no HTTP response arrives, such as on a network error or timeout, and shows
            // the general server-error message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Requests the starline rates and fills tvstardig1 to tvstardig4 with a fixed label before
     * each pair. It never shows the dialog; it only closes it on an HTTP error or a failure, which
     * may hide the spinner apigamerates is still using.
     */
    private void apistarlinegamerates() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        Call<JsonObject> call1 = appApi.apistarlinegamerates(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("starlineresponse", "" + jsob);
                        if (jsob.getString("status").equals("true")) {
                            JSONArray jsonArray = jsob.getJSONArray("game_rates");
                            // As above, each element overwrites the same four views, so the last
                            // entry wins; for example, single_pana_val_1 "10" and
                            // single_pana_val_2 "1500" give "* Single Panna :-   10 ka 1500".
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobject = jsonArray.getJSONObject(j);
                                tvstardig1.setText("* Single Digit :-      " + jobject.getString("single_digit_val_1") + " Ka " + jobject.getString("single_digit_val_2"));
                                tvstardig2.setText("* Single Panna :-   " + jobject.getString("single_pana_val_1") + " ka " + jobject.getString("single_pana_val_2"));
                                tvstardig3.setText("* Double Panna :- " + jobject.getString("double_pana_val_1") + " ka " + jobject.getString("double_pana_val_2"));
                                tvstardig4.setText("* Triple Panna :-     " + jobject.getString("tripple_pana_val_1") + " Ka " + jobject.getString("tripple_pana_val_2"));
                            }
                        } else {
                            Snackbar snackbar = Snackbar
                                    .make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            // Same failure handling as apigamerates: a general server-error snackbar, then the
            // dialog is closed even though this request never opened it.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
}
