/*
 * Shows the timetable of games in a RecyclerView built in code. It posts the app key and the
 * stored user id to the dashboard call. When the status is "true" it turns each row of "result"
 * into a HomeModel and hands the list to TimeTableAdapter. Any other status leaves the screen
 * empty with no message.
 */
package com.rendaza.milangames;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.TimeTableAdapter;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timetable of the games from the dashboard reply; a card opens the game's chart.
 */
public class TimeTableActivity extends BaseActivity {
    RecyclerView rvtimetable;
    /**
     * Filled only by the single dashboard call that onCreate makes.
     */
    ArrayList<HomeModel> homeModel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvtimetable = new RecyclerView(this);
        rvtimetable.setLayoutManager(new LinearLayoutManager(this));
        setContentView(rvtimetable);

        SharedPreferences prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        // "userid" is the value that LoginAppActivity stores after a login.
        internalObject.addProperty("user_id", prefs.getString("userid", null));
        ApiClient.getClient().apigetdashboarddata(internalObject).enqueue(new Reply(rvtimetable) {
            @Override
            protected void onReply(JSONObject jsob) throws JSONException {
                if (jsob.getString("status").equals("true")) {
                    JSONArray result = jsob.getJSONArray("result");
                    for (int j = 0; j < result.length(); j++) {
                        JSONObject row = result.getJSONObject(j);
                        // getString throws for a missing key, so one incomplete row ends the reply
                        // in Reply's catch and no adapter is set.
                        homeModel.add(new HomeModel(row.getString("game_id"), row.getString("game_name"),
                                row.getString("game_name_hindi"), row.getString("open_time"),
                                row.getString("close_time"), row.getString("msg"), row.getString("msg_status"),
                                row.getString("open_result"), row.getString("close_result"),
                                row.getString("web_chart_url")));
                    }
                    // The adapter is attached only after every row has been added.
                    rvtimetable.setAdapter(new TimeTableAdapter(TimeTableActivity.this, homeModel));
                }
            }
        });
    }
}
