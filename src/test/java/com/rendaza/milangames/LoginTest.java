/*
 * Robolectric tests for LoginAppActivity against the shared test backend. A correct mobile and
 * password store the session in preferences and open Home. Empty or wrong fields keep the screen
 * open and show a snackbar, and an existing stored session skips straight to Home.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends WithBackend {

    /**
     * Nothing waits here, so each caller waits for the outcome it needs.
     */
    private LoginAppActivity tryLogIn(String mobile, String password) {
        LoginAppActivity login = Robolectric.setupActivity(LoginAppActivity.class);
        ((EditText) login.findViewById(R.id.edtmobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    @Test
    public void goodPairStoresTheSessionAndOpensHome() {
        LoginAppActivity login = tryLogIn("9876543210", "secret");
        // The activity finishes after it starts Home, so isFinishing shows that the backend has
        // answered.
        TestSupport.await(login::isFinishing);
        SharedPreferences prefs = login.getSharedPreferences("MilnGMMEsNSharePrfs", 0);
        assertEquals("1", prefs.getString("userid", null));
        assertEquals("Ravi Kumar", prefs.getString("user_name", null));
        assertEquals("0", prefs.getString("countdown", null));
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrWrongFieldsStayOnTheScreenWithAMessage() {
        LoginAppActivity empty = tryLogIn("9876543210", "");
        // An empty password is refused before any request, so no wait is needed. The wrong
        // password needs the backend's reply.
        assertEquals("Please enter your mobile number and password", TestSupport.snackbarText(empty));

        LoginAppActivity wrong = tryLogIn("9876543210", "nope");
        TestSupport.await(() -> TestSupport.snackbarText(wrong) != null);
        assertEquals("Invalid mobile number or password", TestSupport.snackbarText(wrong));
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void storedSessionGoesStraightToHome() {
        TestSupport.logIn("1");
        // Only create() runs, so the redirect and finish happen in onCreate.
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).create().get();
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
    }
}
