package com.rendaza.milangames.Model;

/**
 * One bid in the confirmation list: its digits (and close digits for a sangam), points and session.
 */
public class BitformModel {
    /**
     * Every field is kept as the string sent to the backend. digitsclose is empty except for
     * sangams, and session is empty for jodi and starline bids.
     */
    private final String bit_id, digits, digitsclose, points, session;

    public BitformModel(String bit_id, String digits, String digitsclose, String points, String session) {
        this.bit_id = bit_id;
        this.digits = digits;
        this.digitsclose = digitsclose;
        this.points = points;
        this.session = session;
    }

    public String getBit_id() {
        return bit_id;
    }

    public String getDigits() {
        return digits;
    }

    public String getDigitsclose() {
        return digitsclose;
    }

    public String getPoints() {
        return points;
    }

    public String getSession() {
        return session;
    }
}
