/*
 * Lists the starline games in a ListView built in code. On creation it posts the app key; when the
 * status is "true" it keeps each game object in games and shows its name, open time and Running or
 * Closed. A tap finds its game by row position in games. Only games whose msg_status is "1" open
 * DashboardStarline, with the game's id and name as extras.
 */
package com.rendaza.milangames;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The starline games with their time and whether they run. A running one opens DashboardStarline.
 */
public class StarlineGame extends BaseActivity {
    ListView lvgames;
    /**
     * Filled in the same loop as the adapter's rows, at the same index, so a row's position is
     * also its index here.
     */
    final ArrayList<JSONObject> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvgames = new ListView(this);
        setContentView(lvgames);
        lvgames.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject game = games.get(position);
            // optString gives "" for a missing status, so such a row never opens.
            if (game.optString("msg_status").equals("1")) {
                Intent intent = new Intent(StarlineGame.this, DashboardStarline.class);
                intent.putExtra("id", game.optString("game_id"));
                intent.putExtra("title", game.optString("game_name"));
                startActivity(intent);
            }
        });

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        ApiClient.getClient().apistarlinegame(internalObject).enqueue(new Reply(lvgames) {
            @Override
            protected void onReply(JSONObject jsob) throws JSONException {
                if (!jsob.getString("status").equals("true")) {
                    showSnackbar(lvgames, jsob.getString("msg"));
                    return;
                }
                JSONArray result = jsob.getJSONArray("result");
                ArrayList<String> rows = new ArrayList<>();
                for (int j = 0; j < result.length(); j++) {
                    JSONObject game = result.getJSONObject(j);
                    games.add(game);
                    rows.add(game.getString("game_name") + "\n" + game.getString("open_time") + "   "
                            + (game.getString("msg_status").equals("1") ? "Running" : "Closed"));
                }
                // The adapter is set only after the whole array is read. If a row lacks a key,
                // getString throws and Reply catches it, so the list stays empty.
                lvgames.setAdapter(new ArrayAdapter<>(StarlineGame.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
