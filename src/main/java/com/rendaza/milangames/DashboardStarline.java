/*
 * Shows four bet-type cards for one starline game and, when a card is tapped, checks that game's
 * status with the server before opening the bet form. The game's id and title come from the
 * launching intent's "id" and "title" extras, and each card passes them with its own fixed
 * bet-type code to apicheckgamestatus. That method posts the app key and game id, and its
 * asynchronous callback either starts DashboradFormStarline with the bet type, title, game id and
 * returned game_status, or shows a red error snackbar anchored to mlnistremtkabacklayout. One
 * progress dialog, built in initComponent, is shared by every check.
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

public class DashboardStarline extends BaseActivity {
    APPApi appApi;
    Locale locale;
    ProgressDialog pDialog;
    RelativeLayout single_digit_card, single_pana_card, double_pana, triple_pana, mlnistremtkabacklayout;
    ImageView mlnistremtkabackpagebtn;
    TextView tvtitle;
    /**
     * title and iconid are read once in initComponent and reused by all four cards, so every check
     * and every opened form refers to the same game.
     */
    String title;
    String iconid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_appstar);
        initComponent();
    }

    private void initComponent() {
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        single_digit_card = findViewById(R.id.single_digit_card);
        single_pana_card = findViewById(R.id.single_pana_card);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        tvtitle = findViewById(R.id.tvtitle);
        double_pana = findViewById(R.id.double_pana);
        triple_pana = findViewById(R.id.triple_pana);
        appApi = ApiClient.getClient();
        // The dialog is created and closed straight away, so nothing covers the screen until a
        // status check shows it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        locale = LocaleManager.getLocale(getResources());
        // The layout animation goes on the back layout, so its child views animate in when the
        // screen is first laid out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layoutanimation);
        mlnistremtkabacklayout.setLayoutAnimation(animation);
        // A missing extra leaves these fields null, and they are passed on as they are into the
        // request body and the next screen's extras.
        title = getIntent().getStringExtra("title");
        iconid = getIntent().getStringExtra("id");
        tvtitle.setText(getIntent().getStringExtra("title"));
        // Bet-type codes: this card sends "1", single pana "3", double pana "4" and triple pana
        // "5"; the form screen receives the code in its "id" extra, while the game id travels as
        // "gameid".
        single_digit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apicheckgamestatus(iconid, title, "1");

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
        mlnistremtkabackpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * id is the game id and betType is the bet-type code. The dialog is shown before the call is
     * queued, and every response and failure path dismisses it.
     */
    private void apicheckgamestatus(String id, String gameTitle, String betType) {
        // Only the app key and game id go to the server; betType and gameTitle stay local and are
        // used only to build the next screen's intent.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("game_id", id);
        pDialog.show();
        Call<JsonObject> call1 = appApi.apicheckstarlinegamestatus(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    try {
                        // The Gson body is written out and reparsed as an org.json object so
                        // fields can be read with getString, which throws JSONException when a key
                        // is missing.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        Log.e("coupon", "onResponse: " + jsob);
                        // Codes "2" and "7" open the form only when game_status is "1" and
                        // otherwise just close the dialog. The cards on this screen send "1", "3",
                        // "4" or "5", so they take the else branch and open the form whatever
                        // status is returned, passing it along as the "game_status" extra.
                        if (betType.equals("2") || betType.equals("7")) {
                            if (jsob.getString("game_status").equals("1")) {
                                pDialog.dismiss();
                                Intent intent = new Intent(DashboardStarline.this, DashboradFormStarline.class);
                                intent.putExtra("id", betType);
                                intent.putExtra("title", gameTitle);
                                intent.putExtra("gameid", id);
                                intent.putExtra("game_status", jsob.getString("game_status"));
                                startActivity(intent);
                                // The fade pair is applied right after startActivity so it
                                // replaces the default transition for this launch only.
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            } else {
                                pDialog.dismiss();
                            }
                        } else {
                            pDialog.dismiss();
                            Intent intent = new Intent(DashboardStarline.this, DashboradFormStarline.class);
                            intent.putExtra("id", betType);
                            intent.putExtra("title", gameTitle);
                            intent.putExtra("gameid", id);
                            intent.putExtra("game_status", jsob.getString("game_status"));
                            startActivity(intent);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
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

            // Called when no HTTP response arrives at all, for example on a network error, so
            // there is no status code and the general server-error message is shown.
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
