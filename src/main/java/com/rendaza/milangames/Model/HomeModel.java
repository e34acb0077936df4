/*
 * Holds one game row of the dashboard reply as ten final strings, set once in the constructor.
 * TimeTableActivity fills it from the JSON keys of the same names.
 */
package com.rendaza.milangames.Model;

/**
 * One game row of the dashboard "result" array.
 */
public class HomeModel {
    private final String game_id, game_name, game_name_hindi, open_time, close_time, msg, msg_status,
            open_result, close_result, web_chart_url;

    /**
     * All ten parameters are Strings, so swapping two of them still compiles. The argument order
     * in TimeTableActivity must match this order exactly.
     */
    public HomeModel(String game_id, String game_name, String game_name_hindi, String open_time, String close_time,
                     String msg, String msg_status, String open_result, String close_result, String web_chart_url) {
        this.game_id = game_id;
        this.game_name = game_name;
        this.game_name_hindi = game_name_hindi;
        this.open_time = open_time;
        this.close_time = close_time;
        this.msg = msg;
        this.msg_status = msg_status;
        this.open_result = open_result;
        this.close_result = close_result;
        this.web_chart_url = web_chart_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_name_hindi() {
        return game_name_hindi;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public String getOpen_result() {
        return open_result;
    }

    public String getClose_result() {
        return close_result;
    }

    public String getWeb_chart_url() {
        return web_chart_url;
    }
}
