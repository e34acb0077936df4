/*
 * Runs the app's home screen. It binds the drawer, the bottom bar and the home views, points each
 * entry at the screen it opens, and fills the screen from two asynchronous server calls.
 * apigetsliderimages loads image URLs into imagelist and hands them to setupViews for the slider.
 * apigetdashboarddata copies the reply's fields into instance and public static fields, shows or
 * hides the wallet and payment entries by betting_status, and rebuilds the game list. The
 * dashboard call runs from onResume, from the home tab and from pull-to-refresh, and the slider
 * call runs from init and from pull-to-refresh. Session keys live in one SharedPreferences file,
 * and logout or a blocked account clears them and replaces Home with LoginAppActivity.
 */
package com.rendaza.milangames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.HomeMainAdapter;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    TextView StarLineGame;
    DrawerLayout drawerLayout;
    ImageView imgnotificat;
    ImageView menuhome;
    Context context;
    TextView tvchangepssword;
    TextView tvlogout;

    TextView tvplay, tvshare, tvmyprofile,
            tvratespp, callphone, whatsaphone,
            tvnotices, tvnotification, tvrates,
            tvbidhistory, tvwallet, tvtitl, tvwithdraw, tvtextbank, tvtextwallet;
    LinearLayout lvstarline, timetable, lvwinning, lvwhatapp,
            lvwallet, lvcontactus,
            lvequiery, lvmobile,
            lvbtn, addwalletlay,
            lvaddmoney, lvwithdrawfunds, lvwalletsattement,
            lvtransferpoints, charts,
            lvbankdetails, lvpaytm, lvgooglepay,
            lvphonepe;

    RelativeLayout rlwallet, rlline, rlline1;
    ProgressDialog pDialog;
    SwipeRefreshLayout swipeToRefresh;
    HomeMainAdapter homeAdapter;
    ArrayList<String> imagelist;

    /**
     * Holds betting_status from the last successful dashboard reply. "0" hides the wallet and
     * payment entries and makes addwalletlay show a notice. The initial "" matches neither case,
     * so until a reply arrives addwalletlay opens PointAddActivity.
     */
    public static String rvstatus = "";
    TextView txt_name, txt_mobileNumber;
    ImageView imgRates, imgPlay, imgNotices, imgHistory, imgglobal;
    /**
     * Static, so it keeps the amount from any earlier dashboard reply in this process. onResume
     * shows it before the new reply arrives.
     */
    public static String wallet_amt;
    boolean exit = false;

    String app_date;

    String user_minimum_version, user_current_version;
    String pop_status, messagebtn;
    String account_block_status;

    String action_type, action_btn_text, link_btn_text;
    String whatappnumber;
    /**
     * Public static dashboard values (link, home_page_text, share_msg, app_link,
     * transfer_point_status) are overwritten on each successful reply. They stay at their initial
     * values until the first one.
     */
    public static String link = "";
    /**
     * Replaced by the stored "countdown" preference on each successful reply. The initial "0" is
     * not written anywhere.
     */
    String countdown = "0";
    /**
     * One list object is reused across replies. It is cleared and refilled, and a new adapter is
     * built on it each time.
     */
    ArrayList<HomeModel> homeModel = new ArrayList<>();
    RecyclerView rvfundhistory;
    SharedPreferences prefs;
    APPApi appApi;
    String user_name, mobile;
    String userid;

    String mobile_no;
    public static String home_page_text = "";
    public static String share_msg = "";
    public static String app_link;

    public static String transfer_point_status;
    String roulette_show_status;
    String currentVersion;
    String player_id;
    View navHeader1;
    NavigationView navView1;
    LinearLayout lvprofile;
    TextView marqueeText;
    /**
     * Saved to preferences under "withdraw_status" after each successful dashboard reply.
     */
    String withdraw_status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // init binds views, wires listeners and starts the slider call. The first dashboard load
        // comes from onResume, which the activity lifecycle runs after onCreate.
        init();
    }

    private void init() {

        // Most drawer entries are inside the navigation view's first header view, so they are
        // looked up through navHeader1. The home content views are looked up on the activity
        // itself.
        navView1 = findViewById(R.id.nav_view);
        navHeader1 = navView1.getHeaderView(0);
        lvphonepe = navHeader1.findViewById(R.id.lvphonepe);
        lvaddmoney = navHeader1.findViewById(R.id.lvaddmoney);
        lvwithdrawfunds = navHeader1.findViewById(R.id.lvwithdrawfunds);
        lvwalletsattement = navHeader1.findViewById(R.id.lvwalletsattement);
        lvtransferpoints= navHeader1.findViewById(R.id.lvtransferpoints);
         lvwinning=navHeader1.findViewById(R.id.lvwinning);
        tvtextbank = navHeader1.findViewById(R.id.tvtextbank);
        tvtextwallet = navHeader1.findViewById(R.id.tvtextwallet);
        rlline = navHeader1.findViewById(R.id.rlline);
        rlline1 = navHeader1.findViewById(R.id.rlline1);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvtitl = findViewById(R.id.tvtitl);
        tvwallet = findViewById(R.id.tvwallet);

        StarLineGame = findViewById(R.id.StarLineGame);
        timetable = navHeader1.findViewById(R.id.timetable);
        // charts is looked up with the same id as timetable, so both fields name one header view.
        // Both listeners set on it open TimeTableActivity.
        charts = navHeader1.findViewById(R.id.timetable);
        marqueeText = findViewById(R.id.marqueeText);
        menuhome = findViewById(R.id.menuhome);
        imgnotificat = findViewById(R.id.imgnotificat);
        tvchangepssword = navHeader1.findViewById(R.id.tvchangepssword);

        tvplay = navHeader1.findViewById(R.id.tvplay);
        tvnotices = navHeader1.findViewById(R.id.tvnotices);
        tvnotification = navHeader1.findViewById(R.id.tvnotification);
        tvrates = navHeader1.findViewById(R.id.tvrates);
        tvratespp = navHeader1.findViewById(R.id.tvratespp);
        tvshare = navHeader1.findViewById(R.id.tvshare);
        tvmyprofile = navHeader1.findViewById(R.id.tvprofile);
        tvbidhistory = navHeader1.findViewById(R.id.tvHistory);
        lvcontactus = navHeader1.findViewById(R.id.lvcontactus);
        lvmobile = findViewById(R.id.lvmobile);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        lvwhatapp = findViewById(R.id.lvwhatapp);
        tvwithdraw = findViewById(R.id.tvwithdraw);
        rlwallet = findViewById(R.id.rlwallet);
        lvbtn = findViewById(R.id.lvbtn);
        lvstarline = findViewById(R.id.lvstarline);
        addwalletlay = findViewById(R.id.addwalletlay);
        callphone = findViewById(R.id.callphone);
        whatsaphone = findViewById(R.id.whatsaphone);
        txt_name = navHeader1.findViewById(R.id.txt_name);
        txt_mobileNumber = navHeader1.findViewById(R.id.txt_mobileNumber);
        tvlogout = navHeader1.findViewById(R.id.tvlogout);
        lvequiery = navHeader1.findViewById(R.id.lvequiery);
        imgNotices = navHeader1.findViewById(R.id.imgNotices);
        imgRates = navHeader1.findViewById(R.id.imgRates);
        imgHistory = navHeader1.findViewById(R.id.imgHistory);
        imgPlay = navHeader1.findViewById(R.id.imgPlay);
        lvprofile = navHeader1.findViewById(R.id.lvprofile);
        lvwallet = navHeader1.findViewById(R.id.lvwallet);
        lvbankdetails = navHeader1.findViewById(R.id.lvbankdetails);
        lvpaytm = navHeader1.findViewById(R.id.lvpaytm);
        lvgooglepay = navHeader1.findViewById(R.id.lvgooglepay);
        rvfundhistory = findViewById(R.id.rvfundhistory);

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // The home item is selected before the listener is attached, so this selection fires no
        // listener call.
        bottomNavigation.setSelectedItemId(R.id.nav_home);
        // Returning false at the end means the tapped item is not shown as selected. The other
        // tabs open their screens while the home tab stays highlighted.
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Bids opens BithistoryStar with extra "screen" set to "1". Passbook, funds and
                // support each open their screen with no extras.
                if (item.getItemId() == R.id.nav_bids) {

                    Intent intent = new Intent(Home.this, BithistoryStar.class);
                    intent.putExtra("screen", "1");
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.nav_passbook) {
                    Intent intent = new Intent(Home.this, DepositHistory.class);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.nav_funds) {
                    Intent intent = new Intent(Home.this, FundsActivity.class);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.nav_support) {

                    Intent intent = new Intent(Home.this, ContactusActivity.class);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.nav_home) {
                    // The home tab reloads the dashboard in place. The refresh spinner runs until
                    // the reply handler or onFailure stops it.
                    swipeToRefresh.setRefreshing(true);
                    // The request body has app_key, user_id and player_id. onRefresh and onResume
                    // build the same shape.
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key", AppConstent.APPKeyCode);
                    internalObject.addProperty("user_id", userid);
                    internalObject.addProperty("player_id", player_id);

                    apigetdashboarddata(internalObject);
                }
                return false;
            }
        });


        menuhome.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The menu icon toggles the drawer: one tap opens it and the next closes it.
                if (drawerLayout.isOpen()) {
                    drawerLayout.close();  // close if open
                }else {
                    drawerLayout.open();   // open otherwise
                }
            }
        });

        lvaddmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, PointAddActivity.class);
                startActivity(intent);

            }
        });
        lvwithdrawfunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, Withdrawpoint.class);
                startActivity(intent);

            }
        });

        charts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Home.this, TimeTableActivity.class);
                startActivity(intent);

            }
        });
        timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Home.this, TimeTableActivity.class);
                startActivity(intent);

            }
        });
        // This home entry opens Withdrawpoint, the same screen as lvwithdrawfunds in the drawer.
        lvstarline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, Withdrawpoint.class);
                startActivity(intent);

            }
        });
        addwalletlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent

                if (rvstatus.equals("0")) {

                    Snackbar snackbar = Snackbar
                            .make(drawerLayout, "Coming Soon", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    // The red background follows the error snackbars used by both server calls.
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {

                    Intent intent = new Intent(Home.this, PointAddActivity.class);
                    startActivity(intent);
                }
            }
        });
        lvwalletsattement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, DepositHistory.class);
                startActivity(intent);

            }
        });
        StarLineGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Home.this, StarlineGame.class);
                startActivity(intent);

            }
        });

        // lvwinning and lvwallet both pass "screen" = "1" to the history screen they open.
        lvwinning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, Winhistorystar.class);
                intent.putExtra("screen", "1");
                startActivity(intent);
            }
        });
        lvwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, BithistoryStar.class);
                intent.putExtra("screen", "1");
                startActivity(intent);
            }
        });

        lvbankdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, PBankDetail.class);
                startActivity(intent);
            }
        });

        lvpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, UpiPayment.class);
                // UpiPayment tells the three drawer entries apart by upi_type. lvpaytm sends "1",
                // lvgooglepay "2" and lvphonepe "3".
                intent.putExtra("upi_type", "1");
                startActivity(intent);
            }
        });
        lvgooglepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, UpiPayment.class);
                intent.putExtra("upi_type", "2");
                startActivity(intent);
            }
        });
        lvphonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, UpiPayment.class);
                intent.putExtra("upi_type", "3");
                startActivity(intent);
            }
        });

        // Logout asks for confirmation first. Tapping outside the dialog or "no" cancels it and
        // changes nothing.
        tvlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Home.this);

                builder1.setMessage(R.string.logoutdailog);
                builder1.setCancelable(true);

                builder1.setPositiveButton(

                        R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only userid, player_id, profile_pic and pinenter are removed.
                                // user_name, mobile, whatappnumber, countdown and withdraw_status
                                // stay in the file.
                                SharedPreferences sharedPreferences = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.remove("userid");
                                editor.remove("player_id");
                                editor.remove("profile_pic");
                                editor.remove("pinenter");

                                editor.apply();

                                Intent intent = new Intent(Home.this, LoginAppActivity.class);
                                startActivity(intent);
                                // finish removes Home from the back stack, so pressing back on the
                                // login screen does not return here.
                                finish();
                            }
                        });

                builder1.setNegativeButton(
                        R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();

                // getButton is called after show() so the negative button exists when its text
                // color is changed.
                Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.parseColor("#88000000"));
            }
        });


        lvprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, Profile.class);
                startActivity(intent);
                // Each drawer screen opened with overridePendingTransition uses the same
                // fadein/fadeout pair.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });

        tvshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // share_msg is "" until a dashboard reply sets it, so sharing earlier sends empty
                // text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        tvratespp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link comes with the dashboard; before it there is nothing to open.
                if (app_link == null) {
                    return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(app_link));
                startActivity(i);
            }
        });
        lvcontactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starting new intent
                Intent intent = new Intent(Home.this, ContactusActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });


        tvrates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, Gamerates.class);
                intent.putExtra("screen", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });

        imgNotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        tvchangepssword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting new intent
                Intent intent = new Intent(Home.this, ChangePossword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });


        // The progress dialog is created and hidden at once, and only shown at the end of init.
        // The dashboard handlers dismiss it on every path. The slider handlers dismiss it only on
        // error or failure.
        pDialog = Utility.progressDialog(Home.this);
        pDialog.dismiss();
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        // Each of these reads returns null if the key was never saved. The null values reach the
        // name, number and contact text views as they are.
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        whatappnumber = prefs.getString("whatappnumber", null);

        // appApi must be set before either call is enqueued. The calls from the end of init and
        // from onResume both run after this line.
        appApi = ApiClient.getClient();
        txt_name.setText(user_name);
        txt_mobileNumber.setText(mobile);
        whatsaphone.setText(whatappnumber);
        callphone.setText(whatappnumber);

        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));


        try {

            // versionName of the installed package. If the lookup throws NameNotFoundException,
            // currentVersion stays null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        lvwhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatappcall();
            }
        });
        lvmobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callPhoneNumber();
            }
        });

        // pinenter is cleared every time Home is created, not only on logout.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("pinenter");

        editor.apply();

        drawerLayout.setBackground(ContextCompat.getDrawable(Home.this, R.color.white));

        imagelist = new ArrayList<>();


        // player_id is loaded once here. If none is stored, a fixed string is saved under
        // "player_id", so later reads find a value.
        player_id = prefs.getString("player_id", null);

        if (prefs.getString("player_id", null) == null) {
            player_id = "playerid123123";
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putString("player_id", player_id);
            editor1.apply();
        }

        // Pull-to-refresh reloads both the slider and the dashboard. The spinner stays on until
        // the dashboard handlers turn it off.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefresh.setRefreshing(true);
                apigetsliderimages(Home.this);
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key", AppConstent.APPKeyCode);
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("player_id", player_id);
                apigetdashboarddata(internalObject);
                // Both calls are asynchronous, so this dismiss runs before either reply arrives.
                // It only hides a dialog still showing from init.
                pDialog.dismiss();
            }
        });

        // The slider call is enqueued before pDialog.show(). Retrofit on Android delivers
        // callbacks on the main thread, after init returns, so the dialog is showing before any
        // reply is handled.
        apigetsliderimages(Home.this);

        pDialog.show();
        // Items in the navigation view's own menu only close the drawer, as
        // onNavigationItemSelected shows. The header entries above handle navigation.
        navView1.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code callPhoneNumber passes with CALL_PHONE. When the permission is
        // granted, the call is made again, and this time it passes the check.
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhoneNumber();
            }
        }
    }

    @Override
    public void onResume() {
        // The dashboard reloads each time Home returns to the foreground, so balance and status
        // changes made on other screens show up.
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);
        apigetdashboarddata(internalObject);
        // This shows the previous amount right away. The reply handler sets the new one when it
        // arrives, because the call above only enqueues the request.
        tvwallet.setText(wallet_amt);
        super.onResume();
    }

    public void whatappcall() {
        // The number comes from preferences at startup and from mobile_no after each successful
        // dashboard reply.
        String url = "https://api.whatsapp.com/send?phone=" + whatappnumber;

        try {
            // The package lookup serves as an install check. It throws NameNotFoundException when
            // the package is absent, and that shows the toast instead of opening the link.
            getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void callPhoneNumber() {
        try {
            // ACTION_CALL needs the CALL_PHONE permission at runtime. Without it, the method
            // requests the permission and returns, and onRequestPermissionsResult calls back here
            // once it is granted.
            if (ActivityCompat.checkSelfPermission(Home.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Home.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // The call number is whatappnumber, the same value the WhatsApp link uses. Every
            // exception is caught and only printed.
            callIntent.setData(Uri.parse("tel:" + whatappnumber));
            startActivity(callIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupViews() {
        // Each image URL in imagelist becomes a SlideModel with FIT scaling, and the new list
        // replaces the slider's current images.
        ImageSlider sliderView = findViewById(R.id.home_image_slider);

        List<SlideModel> imageList = new ArrayList<>();

        for (String imageUrl : imagelist) {
            imageList.add(new SlideModel(imageUrl, ScaleTypes.FIT));
        }

        sliderView.setImageList(imageList);
    }

    /**
     * The list is cleared and the slider rebuilt only when status is "true" and sliderdata is
     * non-empty, so an empty reply leaves the previous slides on screen.
     */
    private void apigetsliderimages(Home view) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);

        Call<JsonObject> call = appApi.apigetsliderimages(internalObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into JSON text and parsed with org.json.
                        // getString and getJSONArray throw JSONException on a missing key, and the
                        // catch only prints it.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // sliderdata is read before status is checked, so a reply without that
                        // array lands in the catch whatever its status is.
                        JSONArray array = jsob.getJSONArray("sliderdata");
                        if (status.equals("true")) {
                            if (array.length() != 0) {
                                imagelist.clear();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject jobj = array.getJSONObject(j);
                                    imagelist.add(jobj.getString("slider_image"));

                                    // Each URL is also printed to standard output as it is added.
                                    System.out.println("+++++" + jobj.getString("slider_image"));

                                }
                                // setupViews runs only after the full loop, so the slider gets
                                // every new URL at once. If a later element lacks slider_image,
                                // the loop stops with imagelist partly refilled and setupViews is
                                // not called.
                                setupViews();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar
                            .make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar
                        .make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * On each successful reply the game list is cleared and refilled from "result", and a new
     * adapter is set.
     */
    private void apigetdashboarddata(JsonObject internalObject) {
        // Prints the stored player_id, or "" when none is stored, to standard output.
        System.out.println("++++1  "+prefs.getString("player_id", ""));

        // The request body was already built by the caller, so clearing player_id here only
        // affects bodies built later.
        if (prefs.getString("player_id", null) == null) {
            player_id = "";
        }

        Call<JsonObject> call = appApi.apigetdashboarddata(internalObject);
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {

                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        // Every getString below throws JSONException if its key is missing, which
                        // jumps to the catch. Fields read before that key keep their new values,
                        // later ones keep their old values, and the list is not rebuilt.
                        if (status.equals("true")) {
                            roulette_show_status = jsob.getString("roulette_show_status");

                            account_block_status = jsob.getString("account_block_status");
                            user_current_version = jsob.getString("user_current_version");
                            user_minimum_version = jsob.getString("user_minimum_version");
                            pop_status = jsob.getString("pop_status");
                            messagebtn = jsob.getString("message");


                            link = jsob.getString("link");


                            app_date = jsob.getString("app_date");

                            wallet_amt = jsob.getString("wallet_amt");


                            transfer_point_status = jsob.getString("transfer_point_status");

                            mobile_no = jsob.getString("mobile_no");

                            rvstatus = jsob.getString("betting_status");
                            link_btn_text = jsob.getString("link_btn_text");

                            action_type = jsob.getString("action_type");

                            action_btn_text = jsob.getString("action_btn_text");
                            withdraw_status = jsob.getString("withdraw_status");
                            // The contact number is read from the same mobile_no key as mobile_no
                            // above. It then replaces the number shown in the two contact views.
                            whatappnumber = jsob.getString("mobile_no");
                            share_msg = jsob.getString("share_msg");
                            app_link = jsob.getString("app_link");
                            countdown = prefs.getString("countdown", null);
                            whatsaphone.setText(whatappnumber);
                            callphone.setText(whatappnumber);

                            home_page_text = jsob.getString("home_page_text");
                            marqueeText.setText(home_page_text);
                            marqueeText.setSelected(true);

                            // A stored "0" is changed to "1" once. Any other stored value is left
                            // as it is.
                            if (countdown.equals("0")) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("countdown", "1");
                                editor.apply();
                            }

                            tvwallet.setText(wallet_amt);
                            swipeToRefresh.setRefreshing(false);
                            // Only an exact "0" hides the entries. Any other value, including an
                            // empty string, shows them. rlline and rlline1 are hidden in both
                            // branches, and tvrates, imgRates, tvplay and imgPlay are only ever
                            // made visible here.
                            if (rvstatus.equals("0")) {
                                lvtransferpoints.setVisibility(View.GONE);
                                lvwinning.setVisibility(View.GONE);
                                lvwallet.setVisibility(View.GONE);
                                tvtextbank.setVisibility(View.GONE);
                                tvtextwallet.setVisibility(View.GONE);
                                lvstarline.setVisibility(View.GONE);
                                addwalletlay.setVisibility(View.GONE);
                                rlwallet.setVisibility(View.GONE);
                                lvbankdetails.setVisibility(View.GONE);
                                lvpaytm.setVisibility(View.GONE);
                                lvgooglepay.setVisibility(View.GONE);
                                lvphonepe.setVisibility(View.GONE);
                                lvaddmoney.setVisibility(View.GONE);
                                lvwalletsattement.setVisibility(View.GONE);
                                lvwithdrawfunds.setVisibility(View.GONE);
                                rlline.setVisibility(View.GONE);
                                rlline1.setVisibility(View.GONE);


                            } else {
                                lvwallet.setVisibility(View.VISIBLE);
                                tvtextbank.setVisibility(View.VISIBLE);
                                tvtextwallet.setVisibility(View.VISIBLE);
                                lvstarline.setVisibility(View.VISIBLE);
                                addwalletlay.setVisibility(View.VISIBLE);
                                rlwallet.setVisibility(View.VISIBLE);
                                tvrates.setVisibility(View.VISIBLE);
                                imgRates.setVisibility(View.VISIBLE);
                                tvplay.setVisibility(View.VISIBLE);
                                lvbankdetails.setVisibility(View.VISIBLE);
                                lvpaytm.setVisibility(View.VISIBLE);
                                lvgooglepay.setVisibility(View.VISIBLE);
                                lvphonepe.setVisibility(View.VISIBLE);
                                lvaddmoney.setVisibility(View.VISIBLE);
                                lvwalletsattement.setVisibility(View.VISIBLE);
                                lvwithdrawfunds.setVisibility(View.VISIBLE);
                                lvtransferpoints.setVisibility(View.VISIBLE);
                                lvwinning.setVisibility(View.VISIBLE);
                                imgPlay.setVisibility(View.VISIBLE);
                                rlline.setVisibility(View.GONE);
                                rlline1.setVisibility(View.GONE);

                            }


                            // These two values are saved so they survive a restart. init reads
                            // whatappnumber back on the next launch.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("withdraw_status", withdraw_status);
                            editor.putString("whatappnumber", whatappnumber);
                            editor.apply();

                            // Each result element must have all ten keys. If one is missing, the
                            // loop stops with homeModel partly refilled and the previous adapter
                            // still set.
                            JSONArray mainjsonArray = jsob.getJSONArray("result");
                            homeModel.clear();
                            for (int j = 0; j < mainjsonArray.length(); j++) {

                                JSONObject jobject = mainjsonArray.getJSONObject(j);

                                homeModel.add(new HomeModel(jobject.getString("game_id"),
                                        jobject.getString("game_name"),
                                        jobject.getString("game_name_hindi"),
                                        jobject.getString("open_time"),
                                        jobject.getString("close_time"),
                                        jobject.getString("msg"),
                                        jobject.getString("msg_status"),
                                        jobject.getString("open_result"),
                                        jobject.getString("close_result"),
                                        jobject.getString("web_chart_url")));
                            }

                            // The adapter gets the current rvstatus string and the shared progress
                            // dialog, along with the refilled list.
                            homeAdapter = new HomeMainAdapter(Home.this, homeModel, rvstatus, pDialog);
                            rvfundhistory.setAdapter(homeAdapter);


                           // account_block_status "0" clears the session keys and opens the login
                           // screen in place of Home. It runs after the list has been rendered,
                           // and player_id is kept.
                           if (account_block_status.equals("0")) {
                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.remove("userid");
                                editor1.remove("profile_pic");
                                editor1.remove("pinenter");

                                editor1.apply();

                                Intent intent = new Intent(Home.this, LoginAppActivity.class);
                                startActivity(intent);
                                finish();

                            }


                            // On the success path the dialog is dismissed only after the list and
                            // any redirect have been handled.
                            pDialog.dismiss();
                        } else {
                            // With any status other than "true", only the spinner and dialog are
                            // stopped, and every field and view keeps its previous value.
                            swipeToRefresh.setRefreshing(false);
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {

                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {

                    // Non-success HTTP codes stop the spinner first. Then 500 shows the
                    // internal-server message, and every other code shows the error404 message.
                    swipeToRefresh.setRefreshing(false);

                    if (response.code() == 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {


                // A network failure or an unreadable reply stops the spinner, shows the
                // server-error message and dismisses the dialog, leaving all data unchanged.
                swipeToRefresh.setRefreshing(false);

                Snackbar snackbar = Snackbar
                        .make(drawerLayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Every drawer menu item just closes the drawer. Returning false means the item is not
        // shown as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always opens the exit dialog instead of the default back action.
        showExitDialog();
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialoge);
        // The dialog can't be cancelled by back or by tapping outside, so only its two buttons
        // close it.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            // The window is stretched to full width and sized to its content height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background leaves only the layout's own background visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button noButton = dialog.findViewById(R.id.no);
        Button yesButton = dialog.findViewById(R.id.yes);

        noButton.setOnClickListener(v -> dialog.dismiss());
        // "Yes" calls finishAffinity, which finishes this activity and the activities below it in
        // the same task. "No" only dismisses the dialog.
        yesButton.setOnClickListener(v -> finishAffinity());

        dialog.show();
    }
}
