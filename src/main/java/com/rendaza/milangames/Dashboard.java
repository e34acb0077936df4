/*
 * Shows one game's bid-type cards and, when a card is tapped, asks the server for that game's
 * status before opening DashboradForm for the chosen type. onCreate binds the views, builds the
 * API client and a hidden progress dialog, reads the game's title and id from the launching
 * intent, and gives each card a fixed type code. apicheckgamestatus shows the dialog, posts the
 * app key and game id, and in its callback either starts the form or shows a red Snackbar. Each
 * branch of onResponse and onFailure dismisses the dialog, so it never stays on screen after a
 * reply or failure.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.LocaleManager;
import com.rendaza.milangames.Utility.Utility;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends BaseActivity {

    /**
     * One card per bid type; half_sangam_card_duplicate gets its own code "8", which the callback
     * later forwards to the form as "6" with an extra close flag.
     */
    CardView double_pana, triple_pana,
            jodi_digit_card, single_digit_card, single_pana_card, half_sangam_card,full_sangam_card,half_sangam_card_duplicate;
    ImageView mlnistremtkabackpagebtn;
    TextView tvtitle;
    RelativeLayout mlnistremtkabacklayout;
    APPApi appApi;
    ProgressDialog pDialog;
    /**
     * Both come from the intent extras "title" and "id"; they are passed on unchanged and may be
     * null if the caller left them out.
     */
    String title, iconid;
    Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_app);
        double_pana = findViewById(R.id.double_pana);
        triple_pana = findViewById(R.id.triple_pana);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        tvtitle = findViewById(R.id.tvtitle);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);

        single_digit_card = findViewById(R.id.single_digit_card);
        jodi_digit_card = findViewById(R.id.jodi_digit_card);
        single_pana_card = findViewById(R.id.single_pana_card);
        half_sangam_card = findViewById(R.id.half_sangam_card);
        half_sangam_card_duplicate = findViewById(R.id.half_sangam_card_duplicate);
        full_sangam_card = findViewById(R.id.full_sangam_card);


        appApi = ApiClient.getClient();
        // The dialog is dismissed right after creation so it stays hidden until a card tap calls
        // pDialog.show().
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        locale = LocaleManager.getLocale(getResources());

        // The layout animation runs on the children of mlnistremtkabacklayout when they are first
        // laid out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layoutanimation);
        mlnistremtkabacklayout.setLayoutAnimation(animation);
        title = getIntent().getStringExtra("title");
        iconid = getIntent().getStringExtra("id");
        tvtitle.setText(getIntent().getStringExtra("title"));
        // Type codes: single digit 1, jodi 2, single pana 3, double pana 4, triple pana 5, half
        // sangam 6, full sangam 7, duplicate half sangam 8.
        single_digit_card.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "1");
            }
        }));

        jodi_digit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "2");
            }
        });

        single_pana_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "3");
            }
        });

        double_pana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "4");
            }
        });

        triple_pana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "5");
            }
        });

        half_sangam_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "6");
            }
        });

        // Code "8" is separate from "6" only so the callback can skip the open-session check for
        // this card.
        half_sangam_card_duplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "8");
            }
        });

        full_sangam_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "7");
            }
        });

        mlnistremtkabackpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * id is the bid-type code, not the game; only iconid reaches the server as game_id, and the
     * code only decides what to do with the reply. Each tap enqueues its own call, and the
     * callback uses the arguments from that tap.
     */
    private void apicheckgamestatus(String iconid, String title, String id) {
        JsonObject internalobject = new JsonObject();
        internalobject.addProperty("app_key", AppConstent.APPKeyCode);
        internalobject.addProperty("game_id", iconid);
        // The dialog is shown before enqueue so it covers the whole request; the callbacks are
        // responsible for dismissing it.
        pDialog.show();
        Call<JsonObject> call = appApi.apicheckgamestatus(internalobject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into a string and parsed as an org.json
                        // object so getString can be used; a missing game_status key throws
                        // JSONException and lands in the catch below.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("coupon", "onResponse: " + jsonObject);

                        // Only jodi (2), full sangam (7) and both half sangam codes (6, 8) depend
                        // on game_status; codes 1, 3, 4 and 5 go to the form whatever the status.
                        if (id.equals("2")|| id.equals("7") || id.equals("6") || id.equals("8")) {
                            // Status is compared as the string "1". Code 8 passes regardless:
                            // status "0" with id "8" still opens the form, while "0" with id "6"
                            // shows the Half Sangam message.
                            if (jsonObject.getString("game_status").equals("1") || id.equals("8")) {
                                pDialog.dismiss();
                                // For code 8 the form receives id "6" plus close="true", an extra
                                // the plain half sangam path never sends.
                                if (id.equals("8")) {
                                    Intent intent = new Intent(Dashboard.this, DashboradForm.class);
                                    intent.putExtra("id", "6");
                                    intent.putExtra("gameid", iconid);
                                    intent.putExtra("title", title);
                                    intent.putExtra("game_status", jsonObject.getString("game_status"));
                                    intent.putExtra("close" ,"true");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                }else {
                                    Intent intent = new Intent(Dashboard.this, DashboradForm.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("gameid", iconid);
                                    intent.putExtra("title", title);
                                    intent.putExtra("game_status", jsonObject.getString("game_status"));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                }

                            } else {

                                // Code 8 cannot reach this branch, so the final else below covers
                                // only code 6.
                                if (id.equals("2")) {
                                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "Open session is completed. You can't place bid on Jodi Digit", Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                    snackbar.show();
                                } else if (id.equals("7")) {
                                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "Open session is completed. You can't place bid on Full Sangam", Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                    snackbar.show();
                                } else {
                                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "Open session is completed. You can't place bid on Half Sangam", Snackbar.LENGTH_LONG);
                                    View snackbarView = snackbar.getView();
                                    snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                                    snackbar.show();
                                }
                                pDialog.dismiss();
                            }
                        } else {
                            // Codes 1, 3, 4 and 5 open the form directly, though game_status is
                            // still read and its absence still throws.
                            pDialog.dismiss();
                            Intent intent = new Intent(Dashboard.this, DashboradForm.class);
                            intent.putExtra("id", id);
                            intent.putExtra("gameid", iconid);
                            intent.putExtra("title", title);
                            intent.putExtra("game_status", jsonObject.getString("game_status"));
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    } catch (JSONException e) {
                        // On a parse failure the dialog closes and nothing is shown to the user;
                        // the screen stays as it was.
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else {
                    // 500 gets the internal-server message; every other unsuccessful code, not
                    // just 404, shows the error404 string.
                    if (response.code() == 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

}
