package com.rendaza.milangames;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * The starline bid form: the bid form without a session, posting to the starline's bid path.
 */
public class DashboradFormStarline extends DashboradForm {
    /**
     * The session group stays hidden and every bid carries an empty session.
     */
    @Override
    protected boolean hasSession() {
        return false;
    }

    @Override
    protected String typescreen() {
        // The starline's own type for BitMilnGMMEsAdapter.
        return "1s";
    }

    @Override
    protected Call<JsonObject> submitCall(JsonObject body) {
        // Same body as the main form, but sent to starline_submit_bid.
        return appApi.apistarlinesubmitbid(body);
    }
}
