/*
 * Lets the user pick numbers of one bet type with points, confirm them in a dialog and post them
 * to the backend. onCreate reads the intent extras and builds either the number grid (ids 1 to 5,
 * from numbers) or the sangam entry row (6 and 7, through addSangam). Picks go into the static
 * GameAdapter.selectedGame list, which btnnextmethod, showBids, changeItemCount and submitBids all
 * read, and the running total lives only in the text of txtTotalPoints. showBids turns the picks
 * into BitformModel rows and stores its dialog in bidsDialog, which changeItemCount and submitBids
 * later dismiss. DashboradFormStarline changes hasSession, typescreen and submitCall.
 */
package com.rendaza.milangames;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.BitMilnGMMEsAdapter;
import com.rendaza.milangames.Adapter.GameAdapter;
import com.rendaza.milangames.Model.BitformModel;
import com.rendaza.milangames.Model.GameModel;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The bid form for one bet type ("id" 1 to 7) of the game in "gameid". Ids 1 to 5 list the numbers
 * of that type with GameAdapter; the sangams (6 and 7) take a pair of numbers. Next confirms the
 * bids and submits them.
 */
public class DashboradForm extends BaseActivity implements BitMilnGMMEsAdapter.OnPriceChaged {
    /**
     * Shows the running total as "Total Points : N"; changeItemCount parses N back out of this
     * text, so that exact prefix must be kept wherever it is set.
     */
    public static TextView txtTotalPoints;
    /** The points that tapping a number puts into its field. */
    public static String autoAmount = "";

    /**
     * id is the bet type from "1" to "7"; game_status "1" means the open session still runs;
     * gameid is sent to the backend as game_id.
     */
    String id, gameid, game_status;
    /**
     * True only when the "close" extra is the string "true"; it makes a sangam bid use the Close
     * session.
     */
    boolean close;
    View formlayout;
    Button btnnext;
    RadioButton rbopen, rbclose;
    EditText edtopen, edtclose;
    GameAdapter gameAdapter;
    Dialog bidsDialog;
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashborad_form);
        id = getIntent().getStringExtra("id");
        gameid = getIntent().getStringExtra("gameid");
        game_status = getIntent().getStringExtra("game_status");
        close = "true".equals(getIntent().getStringExtra("close"));
        appApi = ApiClient.getClient();
        formlayout = findViewById(R.id.formlayout);
        ((TextView) findViewById(R.id.tvtitle)).setText(getIntent().getStringExtra("title"));
        txtTotalPoints = findViewById(R.id.txtTotalPoints);
        btnnext = findViewById(R.id.btnnext);
        rbopen = findViewById(R.id.rbopen);
        rbclose = findViewById(R.id.rbclose);
        edtopen = findViewById(R.id.edtopen);
        edtclose = findViewById(R.id.edtclose);

        // The selection list is static, so it is cleared here; otherwise picks left from an
        // earlier form would be counted and submitted again.
        GameAdapter.selectedGame.clear();
        autoAmount = "";
        ((EditText) findViewById(R.id.edtpoints)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                autoAmount = s.toString().trim();
            }
        });

        ArrayList<GameModel> gameModels = new ArrayList<>();
        // Sangams have no number grid: gameModels stays empty and bids are typed into edtopen and
        // edtclose instead.
        if (id.equals("6") || id.equals("7")) {
            findViewById(R.id.lvsangam).setVisibility(View.VISIBLE);
            edtopen.setHint(id.equals("6") ? "Open Digit" : "Open Pana");
            findViewById(R.id.btnadd).setOnClickListener(view -> addSangam());
        } else {
            List<String> numbers = numbers(id);
            for (int i = 0; i < numbers.size(); i++) {
                // Each number starts with "0" points and its list index as its position.
                gameModels.add(new GameModel(i, numbers.get(i), "0"));
            }
            // Jodi has no session; the others may take the open session only while it runs.
            if (!id.equals("2") && hasSession()) {
                findViewById(R.id.rgsession).setVisibility(View.VISIBLE);
                // With game_status "0" the open button is disabled and close is checked, so the
                // bids go in the Close session.
                rbopen.setEnabled("1".equals(game_status));
                (rbopen.isEnabled() ? rbopen : rbclose).setChecked(true);
            }
        }
        gameAdapter = new GameAdapter(this, gameModels);
        RecyclerView rvgames = findViewById(R.id.rvgames);
        rvgames.setLayoutManager(new LinearLayoutManager(this));
        rvgames.setAdapter(gameAdapter);
        btnnext.setOnClickListener(view -> showBids());
    }

    /** The numbers of a bet type; panas are written with ascending digits, 0 counting as the highest. */
    static List<String> numbers(String id) {
        List<String> numbers = new ArrayList<>();
        if (id.equals("1") || id.equals("2")) {
            for (int n = 0; n < (id.equals("1") ? 10 : 100); n++) {
                numbers.add(id.equals("1") ? String.valueOf(n) : String.format("%02d", n));
            }
            return numbers;
        }
        int distinct = id.equals("3") ? 3 : id.equals("4") ? 2 : 1;
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    int kinds = 1 + (a != b ? 1 : 0) + (b != c ? 1 : 0);
                    if (kinds == distinct) {
                        numbers.add("" + a % 10 + b % 10 + c % 10);
                    }
                }
            }
        }
        return numbers;
    }

    /**
     * The starline subclass returns false, which hides the session group and leaves the session
     * empty.
     */
    protected boolean hasSession() {
        return true;
    }

    /**
     * Read when Next is pressed, so every bid in one confirmation gets the same session.
     */
    private String session() {
        if (id.equals("6") || id.equals("7")) {
            return close ? "Close" : "Open";
        }
        if (id.equals("2") || !hasSession()) {
            return "";
        }
        return rbopen.isChecked() ? "Open" : "Close";
    }

    private void addSangam() {
        String open = edtopen.getText().toString().trim();
        String closePana = edtclose.getText().toString().trim();
        List<String> panas = numbers("3");
        panas.addAll(numbers("4"));
        panas.addAll(numbers("5"));
        // A half sangam (6) opens with a single digit, a full sangam (7) with a pana; the close
        // side is always a pana.
        boolean openValid = id.equals("6") ? numbers("1").contains(open) : panas.contains(open);
        // Only up to nine digits are parsed, which keeps Integer.parseInt below its limit:
        // 999999999 passes, while "99999999999" gets this message and adds nothing.
        if (open.isEmpty() || closePana.isEmpty() || autoAmount.isEmpty() || autoAmount.length() > 9 || Integer.parseInt(autoAmount) <= 0) {
            showSnackbar(formlayout, "Please enter both numbers and the points");
        } else if (!openValid || !panas.contains(closePana)) {
            showSnackbar(formlayout, id.equals("6") ? "Enter a valid open digit and close pana" : "Enter a valid open pana and close pana");
        } else {
            // For example open "112" and close "140" become "112-140"; showBids splits the bid at
            // the dash again.
            String pair = open + "-" + closePana;
            // A pair that is entered again replaces the old bid, so its points are not counted
            // twice.
            GameAdapter.selectedGame.removeIf(game -> game.getGameName().equals(pair));
            GameAdapter.selectedGame.add(new GameModel(GameAdapter.selectedGame.size(), pair, autoAmount));
            edtopen.setText("");
            edtclose.setText("");
            // The sum is a long because several nine-digit amounts can pass the int range.
            long total = 0;
            for (GameModel game : GameAdapter.selectedGame) {
                total += Integer.parseInt(game.getGameAmount());
            }
            txtTotalPoints.setText("Total Points : " + total);
            btnnextmethod(this);
        }
    }

    /** Next is enabled only while a bid is chosen. */
    public static void btnnextmethod(Context context) {
        if (context instanceof DashboradForm) {
            ((DashboradForm) context).btnnext.setEnabled(!GameAdapter.selectedGame.isEmpty());
        }
    }

    public void refreshRecyclerView() {
        // Redraws every row of the number list from its models.
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Passed to the confirmation list's adapter: "2" for sangams, "1" for the other types, and
     * "1s" in the starline subclass.
     */
    protected String typescreen() {
        return id.equals("6") || id.equals("7") ? "2" : "1";
    }

    private void showBids() {
        ArrayList<BitformModel> bids = new ArrayList<>();
        for (int i = 0; i < GameAdapter.selectedGame.size(); i++) {
            GameModel game = GameAdapter.selectedGame.get(i);
            // A plain number has no dash, so its close digits are "".
            String[] digits = game.getGameName().split("-");
            bids.add(new BitformModel(String.valueOf(i), digits[0], digits.length > 1 ? digits[1] : "",
                    game.getGameAmount(), session()));
        }
        bidsDialog = new Dialog(this);
        bidsDialog.setContentView(R.layout.dialog_bids);
        RecyclerView rvbids = bidsDialog.findViewById(R.id.rvbids);
        rvbids.setLayoutManager(new LinearLayoutManager(this));
        rvbids.setAdapter(new BitMilnGMMEsAdapter(this, bids, typescreen()));
        bidsDialog.findViewById(R.id.btnsubmit).setOnClickListener(view -> submitBids(bids));
        bidsDialog.show();
    }

    /**
     * Gets the deleted bid's points and subtracts them from the shown total: 50 minus a 30-point
     * bid leaves "Total Points : 20". The total is parsed as a long, since it can be as high as
     * 2999999997.
     */
    @Override
    public void changeItemCount(int index, String value, String points) {
        long total = Long.parseLong(txtTotalPoints.getText().toString().replace("Total Points : ", ""));
        txtTotalPoints.setText("Total Points : " + (total - Integer.parseInt(points)));
        // Called before the bid is removed, so the last one leaves the list empty.
        if (GameAdapter.selectedGame.size() <= 1) {
            btnnext.setEnabled(false);
            bidsDialog.dismiss();
        }
    }

    /**
     * The main bid path; the starline subclass posts to its own bid path.
     */
    protected Call<JsonObject> submitCall(JsonObject body) {
        return appApi.apisubmitbid(body);
    }

    /**
     * The body has app_key, the user_id that LoginAppActivity stored, game_id, bid_type (the
     * form's id) and one bids entry per confirmed row.
     */
    private void submitBids(List<BitformModel> bids) {
        SharedPreferences prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", prefs.getString("userid", null));
        internalObject.addProperty("game_id", gameid);
        internalObject.addProperty("bid_type", id);
        JsonArray bidArray = new JsonArray();
        for (BitformModel bid : bids) {
            JsonObject item = new JsonObject();
            item.addProperty("digits", bid.getDigits());
            item.addProperty("closedigits", bid.getDigitsclose());
            item.addProperty("points", bid.getPoints());
            item.addProperty("session", bid.getSession());
            bidArray.add(item);
        }
        internalObject.add("bids", bidArray);
        // The dialog closes before the reply arrives, so the reply's snackbar shows on the form.
        bidsDialog.dismiss();
        submitCall(internalObject).enqueue(new Reply(formlayout) {
            @Override
            protected void onReply(JSONObject jsob) throws JSONException {
                if (jsob.getString("status").equals("true")) {
                    // Success uses the default snackbar colour rather than the red one, then
                    // resets the selection. A refusal keeps the picks, so the bids can be sent
                    // again.
                    Snackbar.make(formlayout, jsob.getString("msg"), Snackbar.LENGTH_LONG).show();
                    GameAdapter.resetSelection();
                } else {
                    showSnackbar(formlayout, jsob.getString("msg"));
                }
            }
        });
    }
}
