/*
 * Chooses the first screen. If the preferences already hold a user id it opens Home at once.
 * Otherwise it shows the login form, posts mobile and password with the app key and, when the
 * status is "true", stores the user id, name, mobile and a countdown of "0" before opening Home. A
 * refused login shows the reply's message; HTTP errors and failed calls are handled by Reply.
 */
package com.rendaza.milangames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: with a stored session it goes straight to Home, else it logs in with mobile and
 * password and stores the session that Home reads.
 */
public class LoginAppActivity extends BaseActivity {
    EditText edtmobile, edtpassword;
    View loginlayout;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        // Returning before setContentView means the login layout is never inflated for a user who
        // is already logged in.
        if (prefs.getString("userid", null) != null) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        loginlayout = findViewById(R.id.loginlayout);
        edtmobile = findViewById(R.id.edtmobile);
        edtpassword = findViewById(R.id.edtpassword);
        Button btnlogin = findViewById(R.id.btnlogin);
        btnlogin.setOnClickListener(view -> {
            String mobile = edtmobile.getText().toString().trim();
            // Only the mobile number is trimmed, so spaces around the password are sent as typed.
            String password = edtpassword.getText().toString();
            if (mobile.isEmpty() || password.isEmpty()) {
                showSnackbar(loginlayout, "Please enter your mobile number and password");
            } else {
                apiuserlogin(mobile, password);
            }
        });
    }

    private void apiuserlogin(String mobile, String password) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("mobile", mobile);
        internalObject.addProperty("password", password);
        ApiClient.getClient().apiuserlogin(internalObject).enqueue(new Reply(loginlayout) {
            @Override
            protected void onReply(JSONObject jsob) throws JSONException {
                if (jsob.getString("status").equals("true")) {
                    // apply writes in the background; the other screens read "userid" from this
                    // same preferences file.
                    prefs.edit()
                            .putString("userid", jsob.getString("user_id"))
                            .putString("user_name", jsob.getString("user_name"))
                            .putString("mobile", jsob.getString("mobile"))
                            .putString("countdown", "0")
                            .apply();
                    openHome();
                } else {
                    showSnackbar(loginlayout, jsob.getString("msg"));
                }
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(this, Home.class));
        // finish drops the login screen from the back stack, so Back from Home does not come back
        // here.
        finish();
    }
}
