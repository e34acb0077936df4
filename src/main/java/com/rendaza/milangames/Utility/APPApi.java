/*
 * Declares the backend calls for Retrofit. Each method posts its JsonObject body as JSON to the
 * path in its @POST, relative to the base URL that ApiClient sets, and returns a Call. The screens
 * enqueue that Call with a BaseActivity.Reply. The callers build the bodies, including app_key
 * and, where needed, user_id.
 */
package com.rendaza.milangames.Utility;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend's calls. Each posts a JSON body and answers a JSON object.
 */
public interface APPApi {
    @POST("get_slider_images")
    Call<JsonObject> apigetsliderimages(@Body JsonObject body);

    @POST("get_dashboard_data")
    Call<JsonObject> apigetdashboarddata(@Body JsonObject body);

    @POST("check_game_status")
    Call<JsonObject> apicheckgamestatus(@Body JsonObject body);

    @POST("check_starline_game_status")
    Call<JsonObject> apicheckstarlinegamestatus(@Body JsonObject body);

    @POST("game_rates")
    Call<JsonObject> apigamerates(@Body JsonObject body);

    @POST("starline_game_rates")
    Call<JsonObject> apistarlinegamerates(@Body JsonObject body);

    @POST("add_money_via_upi")
    Call<JsonObject> apiaddmoneyviaupi(@Body JsonObject body);

    @POST("admin_bank_details")
    Call<JsonObject> apiadminbankdetails(@Body JsonObject body);

    @POST("last_fund_request_detail")
    Call<JsonObject> apilastfundrequestdetail(@Body JsonObject body);

    @POST("get_profile")
    Call<JsonObject> apigetprofile(@Body JsonObject body);

    @POST("get_contact_details")
    Call<JsonObject> apigetcontactdetails(@Body JsonObject body);

    @POST("user_login")
    Call<JsonObject> apiuserlogin(@Body JsonObject body);

    @POST("starline_game")
    Call<JsonObject> apistarlinegame(@Body JsonObject body);

    /**
     * Main-market bids; DashboradForm.submitCall uses this one and DashboradFormStarline uses
     * starline_submit_bid.
     */
    @POST("submit_bid")
    Call<JsonObject> apisubmitbid(@Body JsonObject body);

    @POST("starline_submit_bid")
    Call<JsonObject> apistarlinesubmitbid(@Body JsonObject body);
}
