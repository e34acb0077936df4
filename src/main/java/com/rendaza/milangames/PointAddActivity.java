/*
 * Tops up the signed-in user's wallet: the user types or picks an amount, the amount is checked
 * against server limits, and the payment goes through whichever gateway the server marks active.
 * onCreate starts two loads whose replies fill shared fields: the receiving account, UPI id and
 * active gateway, and the deposit limits plus the last fund request, which decides whether the
 * amount entry and submit button appear. Every onResume reloads the profile (name and wallet
 * balance) and the support numbers, so returning from a payment app or browser tab refreshes the
 * balance. A UPI payment comes back through onActivityResult, whose response string is parsed for
 * a transaction id and status and, on success, reported to the server. Click handlers read fields
 * that the server callbacks write, so those values stay null, empty or 0 until the matching reply
 * arrives.
 */
package com.rendaza.milangames;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.ProgressRequestBody;
import com.rendaza.milangames.Utility.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides the payment screen, the class implements the upload callbacks, which only drive
 * progressDoalog as a percentage bar; the rest of the state lives in the fields below.
 */
public class PointAddActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    EditText edtpoint;

    ImageView mlnistremtkabackpagebtn;
    AppCompatButton btnsubmit,btnnexts,btnupload;
    String userid,mobile,email;
    APPApi appApi;
    /**
     * Deposit limits parsed from the last-fund-request reply. Both stay 0 until that reply
     * arrives, so before then only an amount equal to 0 passes the submit range check.
     */
    int min_amt = 0, max_amt = 0;
    String transactionId;
    /**
     * Opened in onCreate; userid, mobile and mail are read once from it, and userid and mobile are
     * then sent with the server calls and payment links that need the user.
     */
    SharedPreferences prefs;
    RelativeLayout rl,rldetails;
    LinearLayout mlnistremtkabacklayout;
    TextView mlnistremtkatvrequestview;
    /**
     * Shared loading dialog: apiadminbankdetails and apilastfundrequestdetail both show it, and
     * every outcome branch of either one dismisses it, so it hides as soon as the first of the two
     * replies or failures comes back.
     */
    ProgressDialog pDialog;
    /**
     * Account and last-request values written by the two onCreate loads. request_status starts
     * empty rather than null. ac_holder_name and upi_payment_id feed the UPI link, and the three
     * account fields fill the bank-details dialog.
     */
    String ac_holder_name,account_number,ifsc_code,insert_date,fund_request_id,request_amount,request_number,request_status = "",My_Random_Refrence_number,wallet_balance;
    /**
     * Written by apigetprofile and apigetcontactdetails. whatsapp_no and mobile_1 stay null until
     * the contact reply arrives, and the two support cards pass them on as they are.
     */
    String user_name, whatsapp_no, mobile_1;
    String upi_payment_id;
    TextView tvrequestnumber,tvrequestamount,tvrequestday,tvrequeststatus,tvtitleamount;
    File file;
    /**
     * Request code given to startActivityForResult for the UPI chooser; onActivityResult reports a
     * success to the server only when the result carries this code.
     */
    final int UPI_PAYMENT = 5458;
     int methodchoose=0;
    String txnref="";
    /**
     * Gateway selector read by the submit handler: "upi" launches a UPI app, "bank" creates an
     * order over HTTP and opens UpiWebView, and any other value opens a custom tab. It starts as
     * "upi" and is replaced by active_getway from the bank-details reply.
     */
    String str = "",paymentoption="upi";
    /**
     * Upload progress dialog driven only by the ProgressRequestBody callbacks at the end of the
     * class; setCanceledOnTouchOutside(false) below keeps a stray tap from closing it mid-upload.
     */
    ProgressDialog progressDoalog;

    /**
     * Opens a chat link for the given number in the messaging app whose package is probed first.
     * getPackageInfo throws NameNotFoundException when that package is absent, which turns into a
     * toast instead of a launch.
     */
    public void whatappcall(String whatsapp_no) {
        String url = "https://api.whatsapp.com/send?phone=" + whatsapp_no;
        try {
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(PointAddActivity.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Places a direct phone call, which needs the CALL_PHONE runtime permission. Without it the
     * method only asks for the permission with request code 999 and places no call on that tap, so
     * the user must tap again after granting.
     */
    public void callsend(String mobilesend) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobilesend));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityCompat.checkSelfPermission(PointAddActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PointAddActivity.this, new String[]{Manifest.permission.CALL_PHONE},999);
        }else {
            startActivity(callIntent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate binds the views, reads the stored user, wires every click handler and only then
        // starts the two one-time server loads at the end.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app_point);
        edtpoint = findViewById(R.id.edtpoint);
        mlnistremtkabacklayout=findViewById(R.id.mlnistremtkabacklayout);
        tvrequeststatus=findViewById(R.id.tvrequeststatus);
        tvtitleamount=findViewById(R.id.tvtitleamount);
        rl=findViewById(R.id.rl);
        mlnistremtkabackpagebtn=findViewById(R.id.mlnistremtkabackpagebtn);
        btnsubmit = findViewById(R.id.btnnext);
        btnnexts = findViewById(R.id.btnnexts);
        Button btn100 =findViewById(R.id.btn100);
        Button btn500 =findViewById(R.id.btn500);
        Button btn1000 =findViewById(R.id.btn1000);
        Button btn2000 =findViewById(R.id.btn2000);
        tvrequestnumber =findViewById(R.id.tvrequestnumber);
        tvrequestamount =findViewById(R.id.tvrequestamount);
        tvrequestday =findViewById(R.id.tvrequestday);
        rldetails =findViewById(R.id.rldetails);
        btnupload =findViewById(R.id.btnupload);
        mlnistremtkatvrequestview =findViewById(R.id.mlnistremtkatvrequestview);
        progressDoalog = new ProgressDialog(PointAddActivity.this);
        progressDoalog.setCanceledOnTouchOutside(false);
        // The helper's dialog is dismissed at once; the two loads at the end of onCreate show it
        // again while they wait.
        pDialog = Utility.progressDialog(PointAddActivity.this);
        pDialog.dismiss();
        appApi = ApiClient.getClient();
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        // These stay null when nothing was stored under the key, and null is then sent as is in
        // requests and links.
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("mail", null);
        // Focus goes to the amount field first so that SHOW_IMPLICIT below has a focused view to
        // open the keyboard for.
        edtpoint.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edtpoint, InputMethodManager.SHOW_IMPLICIT);

        CardView rlmobile1=  findViewById(R.id.rlmobile1);
        rlmobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callsend(mobile_1);
            }
        });
        CardView rlwhatapp=findViewById(R.id.rlwhatapp);
        rlwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatappcall(whatsapp_no);
            }
        });

        // Each preset button writes a fixed amount and moves the cursor to the end of the text so
        // further typing appends to it.
        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               edtpoint.setText("500");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        btn1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("1000");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        // This preset writes 300 into the field.
        btn100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("300");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        btn2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("2000");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });

        // When the activity is opened through a link with the custom scheme and the host "close"
        // checked here, a success toast is shown and the profile is reloaded so the new balance
        // appears; other launches skip this.
        Uri data = getIntent().getData();
        if (data != null && "ksmatka".equals(data.getScheme()) && "close".equals(data.getHost())) {
            Toast.makeText(PointAddActivity.this, "Payment Successful! Wallet updated.", Toast.LENGTH_SHORT).show();
            apigetprofile();
        }

        // Submit checks the amount, then dispatches on paymentoption as it stands at tap time, so
        // a tap before the bank-details reply still uses the default "upi".
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // An empty field shows a prompt and stops here, before any parsing.
                if (edtpoint.getText().toString().isEmpty()) {
                    pDialog.dismiss();
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, "Please enter your point", Snackbar.LENGTH_LONG);
                    View snackBarView1 = snackbar1.getView();
                    snackBarView1.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar1.show();
                } else if (edtpoint.getText().toString().length() < 10 && Integer.parseInt(edtpoint.getText().toString())  >= min_amt && Integer.parseInt(edtpoint.getText().toString()) <= max_amt) {

                    // UPI path: a notice tells the user to return after paying, while the payment
                    // app launch runs on a new thread; payUsingUpi posts its own error toast back
                    // to the UI thread.
                    if (paymentoption.equals("upi")){
                        AlertDialog.Builder alert=new AlertDialog.Builder(PointAddActivity.this);
                        alert.setCancelable(false);
                        alert.setTitle("Alert");
                        alert.setMessage("After payment successful come back to app for checking payment status");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                            }
                        });
                        alert.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                payUsingUpi();
                            }
                        }).start();
                    }
                    else if (paymentoption.equals("bank")){
                        // Android forbids network I/O on the main thread, so the order request is
                        // built, sent and read on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String key="YOUR_EKQR_API_KEY";
                                    Random rand = new Random();
                                    // Ten-digit client id: nextDouble is in [0, 1), times
                                    // 9,000,000,000 gives [0, 9,000,000,000), plus 1,000,000,000
                                    // gives 1,000,000,000 to 9,999,999,999. For example 0.5 gives
                                    // 4,500,000,000 + 1,000,000,000 = 5,500,000,000.
                                    long transactionId = (long)(rand.nextDouble() * 9_000_000_000L) + 1000_000_000L;
                                    String txnId = String.valueOf(transactionId);
                                    JSONObject postData = new JSONObject();
                                    postData.put("key", key);
                                    postData.put("client_txn_id", txnId);
                                    // The amount goes out as the raw field text and the mobile
                                    // comes from prefs; the udf fields are sent as empty strings.
                                    postData.put("amount", edtpoint.getText().toString());
                                    postData.put("p_info", "wallet");
                                    postData.put("customer_name", "User");
                                    postData.put("customer_email", "customer@app.com");
                                    postData.put("customer_mobile", mobile);
                                    postData.put("redirect_url", "https://www.google.com");
                                    postData.put("udf1", "");
                                    postData.put("udf2", "");
                                    postData.put("udf3", "");

                                    // Creating a URL object for the API endpoint
                                    URL url = new URL("https://api.ekqr.in/api/create_order");
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                                    // Setting request method and headers
                                    conn.setRequestMethod("POST");
                                    conn.setRequestProperty("Content-Type", "application/json");
                                    // setDoOutput(true) is needed before getOutputStream, or the
                                    // POST body cannot be written.
                                    conn.setDoOutput(true);

                                    // Sending the post data
                                    try(OutputStream os = conn.getOutputStream()) {
                                        byte[] input = postData.toString().getBytes();
                                        os.write(input, 0, input.length);
                                    }

                                    // Reading the response from the server
                                    try(BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"))){
                                        StringBuilder responseBuilder = new StringBuilder();
                                        String line;
                                        // Each line is trimmed and the lines are joined without
                                        // separators; whitespace between JSON tokens carries no
                                        // meaning, so the parsed result is the same.
                                        while ((line = reader.readLine()) != null) {
                                            responseBuilder.append(line.trim());
                                        }
                                        String response = responseBuilder.toString();

                                        // Parsing the response
                                        JSONObject result = new JSONObject(response);

                                        // getBoolean throws when status is missing or not a
                                        // boolean, which lands in the catch below; a false status
                                        // opens nothing and shows nothing to the user.
                                        if(result.getBoolean("status")) {
                                            // If the request was successful, fetching the payment URL
                                            JSONObject data = result.getJSONObject("data");
                                            String paymentUrl = data.getString("payment_url");

                                            // Opening the payment URL in a WebView
                                            Intent upiintent=new Intent(PointAddActivity.this,UpiWebView.class);
                                            // UpiWebView receives the amount, the same
                                            // client_txn_id sent in the order, and the payment_url
                                            // from the reply as extras.
                                            upiintent.putExtra("amount",edtpoint.getText().toString());
                                            upiintent.putExtra("txn",txnId);
                                            upiintent.putExtra("url",paymentUrl);
                                            startActivity(upiintent);

                                        }
                                    } catch (Exception e) {
                                        // Read or parse failures are only printed; the connection
                                        // is still closed by the disconnect call after this block.
                                        e.printStackTrace();
                                    }

                                    // Disconnecting the connection
                                    conn.disconnect();
                                } catch (Exception e) {
                                    // Failures while opening the connection or sending the body
                                    // end here and are only printed, with no message to the user.
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                    else{
                        // Any other gateway value: the same ten-digit scheme becomes the orderId,
                        // and the payment page opens in a custom tab instead of a separate
                        // activity.
                        Random rand = new Random();
                        long transactionId = (long)(rand.nextDouble() * 9_000_000_000L) + 1000_000_000L;
                        String txnId = String.valueOf(transactionId);
                        // The query carries user id, mobile, typed amount and order id in that
                        // order, built by plain string concatenation.
                        String url = "https://pay.gateway.example/app/pay?userID=" + userid + "&mobile=" + mobile + "&amount=" + edtpoint.getText().toString() + "&orderId=" + txnId;
                        openPaymentInCustomTab(url);
                    }
                } else {
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, "minimum point " + min_amt + " and Maximum point " + max_amt, Snackbar.LENGTH_LONG);
                    View snackBarView1 = snackbar1.getView();
                    snackBarView1.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar1.show();
                }
            }
        });
        // Opens a fixed deposit page through ACTION_VIEW, so whichever browser handles web links
        // shows it; no amount or user data is passed.
        btnnexts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://deposit.portal.example/gatway/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        mlnistremtkabackpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button behaves exactly like the system back key.
                onBackPressed();
            }
        });
        mlnistremtkatvrequestview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap from the current account fields; before
                // apiadminbankdetails returns they are null and TextView shows null text as empty.
                Dialog dialog = new Dialog(PointAddActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.dialogbackdtails, null, false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                v.setBackground(getResources().getDrawable(R.drawable.roundalert));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);
                final TextView tv = dialog.findViewById(R.id.tv);
                final TextView tvifscode = dialog.findViewById(R.id.tvifscode);
                final TextView tvaccountnumber = dialog.findViewById(R.id.tvaccountnumber);
                final TextView tvacholdername = dialog.findViewById(R.id.tvacholdername);
                SpannableStringBuilder str = new SpannableStringBuilder("Your deposit request is pending and you need to deposit money in the given bank account. Do not forget to enter Request Number as Payment Reference while processing the deposit.\nAfter depositing money, upload a screenshot of transaction.");
                // Bold the reminder about the request number
                str.setSpan(new StyleSpan(Typeface.BOLD), 89, 177, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(str);
                tvacholdername.setText(ac_holder_name);
                tvaccountnumber.setText(account_number);
                tvifscode.setText(ifsc_code);
                dialog.show();
            }
        });

        // Both loads start after the listeners exist; each shows pDialog, and their replies fill
        // the limits, gateway and account fields the handlers read.
        apiadminbankdetails();
        apilastfundrequestdetail();
    }
    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, including back from a payment app
        // or custom tab, so name, balance and support numbers are reloaded each time.
        super.onResume();
        apigetprofile();
        apigetcontactdetails();
    }

    private void pay() {
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.MILLISECOND);
        transactionId = "TID" + i * 60 * 60 * 60 + generateID();
        String url = "https://checkout.service.example/cashfree.php?amount=" + edtpoint.getText().toString() + "&mobilenumber=" + mobile + "&email=wallet@checkout.example&userid=" + userid + "&txn=" + transactionId;
        Log.d("url", url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public void openPaymentInCustomTab(String paymentUrl) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(this, Uri.parse(paymentUrl));
    }

    private void payUsingUpi() {
        // Falls back to the app name as payee name when the bank details have not arrived or
        // carried an empty holder name.
        if (ac_holder_name == null || ac_holder_name.isEmpty()) {
            ac_holder_name = getResources().getString(R.string.app_name);
        }
        // A fresh ten-character reference is made per attempt and kept in the field; it is sent as
        // the tr parameter of the UPI link.
        My_Random_Refrence_number = getRandomString(10);
        String addmount = edtpoint.getText().toString().trim();
        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        Uri uriparse = getUpiPaymentUri(ac_holder_name, upi_payment_id, "Paying to " + ac_holder_name,addmount, My_Random_Refrence_number);
        upiPayIntent.setData(uriparse);
        // The chooser lets the user pick among installed UPI apps; resolveActivity returns null
        // when no app handles the upi scheme.
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");
        if (chooser.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(chooser, UPI_PAYMENT, null);
        } else {
            // This method runs on the worker thread started by the submit handler, so the toast is
            // posted to the UI thread.
            runOnUiThread(() -> Toast.makeText(PointAddActivity.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Picks each character with nextInt over the 62 letters and digits, so a length of 10 gives
     * one of 62^10 strings; a length of 0 returns an empty string.
     */
    private String getRandomString(int length) {
        String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder randomString = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(allowedChars.length());
            randomString.append(allowedChars.charAt(index));
        }
        return randomString.toString();
    }

    private Uri getUpiPaymentUri(String name, String upiId, String transactionNote, String amount, String Reference_id) {
        return new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", name)
                .appendQueryParameter("mc", "")
                .appendQueryParameter("tr", Reference_id)
                .appendQueryParameter("tn", transactionNote)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build();
    }




    private void apigetprofile() {
        // Sends the app key and user id; on status "true" each entry in profile overwrites
        // user_name and wallet_balance and rewrites both text views, so with several entries the
        // last one is shown.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apigetprofile(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is serialized back to text and re-parsed with org.json so
                        // that the same JSONObject getters serve all the calls in this class;
                        // status is compared as the string "true".
                        JSONObject jsob=new JSONObject(new Gson().toJson(response.body()));
                        String status=jsob.getString("status");
                        if (status.equals("true")) {
                            JSONArray jsonArray=jsob.getJSONArray("profile");
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jobj=jsonArray.getJSONObject(j);
                                user_name=jobj.getString("user_name");
                                wallet_balance=jobj.getString("wallet_balance");
                                ((TextView) findViewById(R.id.userdetails)).setText(user_name+"\n"+mobile);
                                ((TextView) findViewById(R.id.walletBalance)).setText("₹"+ NumberFormat.getInstance().format(Float.parseFloat(wallet_balance))+"\nCurrent Balance");

                            }
                        }else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx replies: code 500 shows the internal-server message and every other
                    // code shows the not-found message.
                    if (response.code() == 500) {

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // Reached when the request could not be sent or the reply could not be converted;
                // only a generic server-error message is shown.
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    public void apigetcontactdetails() {
           JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        // Loads the two support numbers used by the call and chat cards; a failed or false reply
        // leaves them as they were.
        Call<JsonObject> call1 = appApi.apigetcontactdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob=new JSONObject(new Gson().toJson(response.body()));
                        String status=jsob.getString("status");
                        if (status.equals("true")) {
                            // Also closes the shared loading dialog, even though this call did not
                            // show it.
                            pDialog.dismiss();
                             whatsapp_no=jsob.getString("whatsapp_no");
                            mobile_1=jsob.getString("mobile_1");
                        }else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == 500) {

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    /**
     * Builds an eleven-digit number whose first digit is 1 to 9, so no leading zero is lost on
     * parsing. The range is 10,000,000,000 to 99,999,999,999, which fits a long but not an int.
     */
    public long generateID() {
        Random rnd = new Random();
        char[] digits = new char[11];
        digits[0] = (char) (rnd.nextInt(9) + '1');
        for (int i = 1; i < digits.length; i++) {
            digits[i] = (char) (rnd.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard() {
        // Using the decor view's window token hides the keyboard whichever view currently holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is treated as a failed payment, whatever the request code, and
        // nothing is sent to the server.
        if (data == null) {
            // Log if data is null
            Log.e("UPI", "No response from payment gateway");
            showSnackbar("Payment Failed: No response received!", Color.RED);
            return;
        }
        // The UPI app's answer is read from the "response" extra as a query-style string of
        // key=value pairs joined by '&'.
        String response = data.getStringExtra("response");
        Log.d("UPI", "Response: " + response);
        if (response == null || response.isEmpty()) {
            // Log if response is null or empty
            Log.e("UPI", "Empty response from payment gateway");
            showSnackbar("Payment Failed: No transaction data!", Color.RED);
            return;
        }
        // Extracting transaction ID or txnRef and status from the response
        String transactionId = extractTransactionIdOrTxnRef(response);
        String resultStatus = extractStatus(response);

        // Status matching ignores case, so "SUCCESS" and "Success" both count as success.
        if ("success".equalsIgnoreCase(resultStatus)) {
            // A success carrying any other request code falls through and does nothing at all.
            if (requestCode == UPI_PAYMENT ) {
                // Transaction Success
                Log.i("UPI", "Transaction Successful: Transaction ID/Ref = " + transactionId);
                // The server is told about the payment first, and the toast and green message show
                // at once without waiting for its reply.
                apiaddmoneyviaupi(transactionId);
                toast("Payment Success");
                showSnackbar("Payment Done Successfully", Color.GREEN);
            }
        } else if ("failure".equalsIgnoreCase(resultStatus) || "failed".equalsIgnoreCase(resultStatus)) {
            // Transaction Failed
            Log.w("UPI", "Transaction Failed");
            // Both "failure" and "failed" are treated as failure; nothing is sent to the server.
            showSnackbar("Payment Failed: Try Again!", Color.RED);
        } else {
            // Unknown Status
            Log.w("UPI", "Unexpected response: " + resultStatus);
            // Any other value, including the "Unknown Status" fallback from extractStatus, ends
            // here with a grey message.
            showSnackbar("Payment Status Unknown", Color.GRAY);
        }
    }
    // Method to extract transaction ID or txnRef from the response
    private String extractTransactionIdOrTxnRef(String response) {
        // Splitting the response by '&' and looking for 'txnId' or 'txnRef'
        String[] params = response.split("&");
        // Scans the pairs in order and returns the first txnId or txnRef found. For
        // "txnId=ABC&Status=SUCCESS&txnRef=XYZ" the result is "ABC"; if txnRef came first, its
        // value would win.
        for (String param : params) {
            // A pair with no value, such as "txnRef=", splits into one part and is skipped; a
            // value containing '=' splits into three parts and is skipped too.
            String[] keyValue = param.split("=");
            if (keyValue.length == 2) {
                if ("txnId".equalsIgnoreCase(keyValue[0]) && !keyValue[1].isEmpty()) {
                    return keyValue[1];
                } else if ("txnRef".equalsIgnoreCase(keyValue[0])) {
                    return keyValue[1];
                }
            }
        }
        // This fallback text is what apiaddmoneyviaupi then sends as both txn_id and txn_ref.
        return "Unknown Transaction ID/Ref";
    }

    // Method to extract status from the response
    private String extractStatus(String response) {
        // Splitting the response by '&' and looking for 'Status'
        String[] params = response.split("&");
        // The key is matched ignoring case, so "status=FAILURE" and "Status=FAILURE" both yield
        // "FAILURE".
        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2 && "Status".equalsIgnoreCase(keyValue[0])) {
                return keyValue[1];
            }
        }
        // Returned when no Status pair is found, which onActivityResult treats as an unknown
        // status.
        return "Unknown Status";
    }


    private void showSnackbar(String message, int color) {
        // Anchored to the activity's content root rather than the header layout, then moved to the
        // top centre by changing the gravity of its layout params before showing.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        // Set the snackbar position to top
        View snackbarView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        snackbarView.setLayoutParams(params);
        // Set the snackbar background color and show it
        snackbar.setBackgroundTint(color);
        snackbar.show();
    }




    // Check if Internet is available
    public static boolean isConnectionAvailable(Context context) {
        // Returns true only when an active network exists and reports itself connected and
        // available; a missing ConnectivityManager or no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable();
        }
        return false;
    }


    private void apiaddmoneyviaupi(String txnre) {
        // Closes any leftover loading dialog before the report; the reply handlers below dismiss
        // it again on every outcome.
        pDialog.dismiss();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        // The amount comes from the field text at the time of this call, and the same transaction
        // value is sent as both txn_id and txn_ref.
        internalObject.addProperty("amount", edtpoint.getText().toString().trim());
        internalObject.addProperty("txn_id", txnre);
        internalObject.addProperty("txn_ref", txnre);
        Log.e("internalObject", "internalObject " + internalObject);
        Call<JsonObject> call1 = appApi.apiaddmoneyviaupi(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // A true status is handled silently; the success message was already shown
                        // by onActivityResult.
                        if (status.equals("true")) {
                            pDialog.dismiss();

                        } else {

                            pDialog.dismiss();
                            // A false status shows the server's msg in red at the top.
                            showSnackbar(jsob.getString("msg"), Color.RED);
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    private void apiadminbankdetails() {
        // Loads the receiving account, UPI id and active gateway; on status "true" each entry in
        // bank_details overwrites all five fields, so with several entries the last one wins.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        Call<JsonObject> call1 = appApi.apiadminbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: "+ response.body() );
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray=jsob.getJSONArray("bank_details");
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jobj=jsonArray.getJSONObject(j);
                                ac_holder_name=jobj.getString("ac_holder_name");
                                account_number=jobj.getString("account_number");
                                ifsc_code=jobj.getString("ifsc_code");
                                upi_payment_id=jobj.getString("upi_payment_id");
                                // This value replaces the "upi" default and picks the branch the
                                // next submit tap takes.
                                paymentoption=jobj.getString("active_getway");
                                System.out.println("+++++"+paymentoption);
                                System.out.println("+++++"+jobj);
                            }
                        } else {

                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    private void apilastfundrequestdetail() {
        // Loads the deposit limits and the last fund request; the limits are read before the
        // status check, so they are set even when status is not "true", and a missing key ends in
        // the JSONException catch.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        Call<JsonObject> call1 = appApi.apilastfundrequestdetail(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: "+ response.body() );
                        min_amt= Integer.parseInt(jsob.getString("min_amt"));
                        max_amt= Integer.parseInt(jsob.getString("max_amt"));
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray=jsob.getJSONArray("last_req_detail");
                            // The request panel and upload button are shown only on a true status;
                            // a false reply leaves them as the layout defines them.
                            rldetails.setVisibility(View.VISIBLE);
                            btnupload.setVisibility(View.VISIBLE);
                            for (int j=0;j<jsonArray.length();j++){
                                JSONObject jobj=jsonArray.getJSONObject(j);
                                fund_request_id=jobj.getString("fund_request_id");
                                request_amount=jobj.getString("request_amount");
                                request_number=jobj.getString("request_number");
                                request_status=jobj.getString("request_status");
                                insert_date=jobj.getString("insert_date");
                                tvrequestnumber.setText(request_number);
                                tvrequestamount.setText(request_amount+" Points");
                                tvrequestday.setText(insert_date);
                                // Status "0" means pending and also reveals the amount entry, its
                                // title and the submit button; "1" means rejected, and any other
                                // value is shown as approved.
                                if (request_status.equals("0")){
                                    tvrequeststatus.setText("Pending");
                                    rl.setVisibility(View.VISIBLE);
                                    tvtitleamount.setVisibility(View.VISIBLE);
                                    btnsubmit.setVisibility(View.VISIBLE);
                                }else if (request_status.equals("1")){
                                    tvrequeststatus.setText("Rejected");
                                }else {
                                    tvrequeststatus.setText("Approved");
                                }
                            }
                        } else {

                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Moves the upload bar to the percentage reported by the request body.
        progressDoalog.setProgress(percentage);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
        // Forces the bar to 100 before closing, so the dialog ends full even if the last progress
        // report was lower.
        progressDoalog.setProgress(100);
        progressDoalog.dismiss();

    }

    @Override
    public void uploadStart() {
        // The horizontal style is set before show, so the dialog uses the bar layout when it is
        // first built; progress restarts at 0 for each upload.
        progressDoalog.setMessage("Uploading....");
        progressDoalog.setProgress(0);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();
        Toast.makeText(this, "Upload started", Toast.LENGTH_SHORT).show();
    }

}
