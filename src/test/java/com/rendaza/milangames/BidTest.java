/*
 * Drives the betting screens under Robolectric against the backend that WithBackend provides, with
 * user "1" logged in through TestSupport before each test. Tests build intents, tap cards, numbers
 * and buttons, and use TestSupport.await whenever a backend reply is needed. They then check the
 * shown total, whether Next is enabled, snackbar texts, and the wallet and bids the backend
 * stored. The expected wallets start from 5000: 5000 minus 100 gives 4900, and minus 20 gives
 * 4980.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Adapter.GameAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BidTest extends WithBackend {
    @Before
    public void logIn() {
        TestSupport.logIn("1");
    }

    /**
     * Extras come as key, value pairs, so the list must have an even length or extras[i + 1] runs
     * past the end.
     */
    private Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Taps a card and waits for the screen it opens after the status check. */
    private Intent tapCard(Activity screen, int card) {
        screen.findViewById(card).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it finds, since a lambda can only
        // capture effectively final locals.
        TestSupport.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its onCreate work has
        // already run.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private View number(DashboradForm form, int position, int id) {
        RecyclerView games = form.findViewById(R.id.rvgames);
        // Finds a view inside the row at the given adapter position of the number list.
        return games.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void points(Activity form, String points) {
        ((EditText) form.findViewById(R.id.edtpoints)).setText(points);
    }

    private String total(Activity form) {
        return ((TextView) form.findViewById(R.id.txtTotalPoints)).getText().toString();
    }

    /** Next, then the confirmation dialog's submit, until the reply's message shows. */
    private void submit(DashboradForm form, String message) {
        form.findViewById(R.id.btnnext).performClick();
        // Takes the most recent dialog, so it has to run right after Next opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsubmit).performClick();
        TestSupport.await(() -> message.equals(TestSupport.snackbarText(form)));
    }

    @Test
    public void aBidPlacedThroughTheFormComesOffTheWallet() {
        Activity dashboard = open(Dashboard.class, intent(Dashboard.class, "id", "1", "title", "KALYAN MORNING"));
        Intent formIntent = tapCard(dashboard, R.id.single_digit_card);
        // Game "1" gives the form game_status "1", which enables the open session.
        assertEquals("1", formIntent.getStringExtra("game_status"));
        DashboradForm form = open(DashboradForm.class, formIntent);
        points(form, "50");
        // In the single digit list, positions 5 and 7 hold "5" and "7"; at 50 points each the
        // total is 100.
        number(form, 5, R.id.btnGame).performClick();
        number(form, 7, R.id.btnGame).performClick();
        assertEquals("Total Points : 100", total(form));
        assertTrue(form.findViewById(R.id.btnnext).isEnabled());
        submit(form, "Bid placed successfully");
        assertEquals("4900", backend.user("1").get("wallet").getAsString());
        // Open is checked because game_status "1" enabled that button.
        assertEquals("Open", backend.user("1").getAsJsonArray("bids").get(0).getAsJsonObject().get("session").getAsString());
        assertEquals("Total Points : 0", total(form));
        assertFalse(form.findViewById(R.id.btnnext).isEnabled());
    }

    @Test
    public void aStarlineBidComesOffTheWallet() {
        StarlineGame games = open(StarlineGame.class, intent(StarlineGame.class));
        ListView rows = games.lvgames;
        TestSupport.await(() -> rows.getAdapter() != null);
        // Row 1 is not running, so tapping it starts nothing; row 0 is running and opens game
        // "101".
        rows.performItemClick(null, 1, 1);
        assertNull(shadowOf(games).getNextStartedActivity());
        rows.performItemClick(null, 0, 0);
        Intent starline = shadowOf(games).getNextStartedActivity();
        assertEquals("101", starline.getStringExtra("id"));
        DashboradForm form = open(DashboradFormStarline.class,
                tapCard(open(DashboardStarline.class, starline), R.id.single_pana_card));
        assertEquals(View.GONE, form.findViewById(R.id.rgsession).getVisibility());
        points(form, "20");
        number(form, 0, R.id.btnGame).performClick();
        submit(form, "Bid placed successfully");
        assertEquals("4980", backend.user("1").get("wallet").getAsString());
        // Position 0 of the single pana list is "123", the first set of ascending digits that
        // numbers produces.
        assertEquals("123", backend.user("1").getAsJsonArray("bids").get(0).getAsJsonObject().get("digits").getAsString());
    }

    /**
     * Opens a form directly with gameid "1"; more adds extra key, value pairs such as "close".
     */
    private DashboradForm form(String id, String gameStatus, String... more) {
        Intent intent = intent(DashboradForm.class, "id", id, "gameid", "1", "title", "KALYAN MORNING", "game_status", gameStatus);
        for (int i = 0; i < more.length; i += 2) {
            intent.putExtra(more[i], more[i + 1]);
        }
        return open(DashboradForm.class, intent);
    }

    private String numberText(DashboradForm form, int position) {
        return ((TextView) number(form, position, R.id.txt_paymentName)).getText().toString();
    }

    @Test
    public void eachBetTypeListsItsNumbers() {
        // Type, count, numbers listed, and a number that is not (panas take 0 as the highest digit).
        String[][] expected = {{"1", "10", "0", "9", "10"}, {"2", "100", "00", "99", "100"},
                {"3", "120", "127", "120", "102"}, {"4", "90", "100", "112", "101"}, {"5", "10", "000", "111", "100"}};
        // Each row reads: type, count, two numbers that must be listed and one that must not. For
        // type 3, 1,2,10 is written "120", so "102" never appears.
        for (String[] type : expected) {
            DashboradForm form = form(type[0], "1");
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < ((RecyclerView) form.findViewById(R.id.rvgames)).getAdapter().getItemCount(); i++) {
                shown.add(numberText(form, i));
            }
            assertEquals(Integer.parseInt(type[1]), shown.size());
            assertTrue(shown.contains(type[2]) && shown.contains(type[3]) && !shown.contains(type[4]));
        }
    }

    @Test
    public void closedOpenSessionLeavesOnlyClose() {
        // game_status "0" disables the open session, so close is the only choice.
        DashboradForm form = form("1", "0");
        assertFalse(form.findViewById(R.id.rbopen).isEnabled());
        assertTrue(((RadioButton) form.findViewById(R.id.rbclose)).isChecked());

        Activity dashboard = open(Dashboard.class, intent(Dashboard.class, "id", "2", "title", "MILAN DAY"));
        dashboard.findViewById(R.id.jodi_digit_card).performClick();
        TestSupport.await(() -> TestSupport.snackbarText(dashboard) != null);
        assertEquals("Open session is completed. You can't place bid on Jodi Digit", TestSupport.snackbarText(dashboard));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // The duplicate half sangam card opens type 6 with "close" set to "true", so its bids use
        // the Close session.
        Intent closeHalf = tapCard(dashboard, R.id.half_sangam_card_duplicate);
        assertEquals("6", closeHalf.getStringExtra("id"));
        assertEquals("true", closeHalf.getStringExtra("close"));
    }

    @Test
    public void deletingBidsInTheConfirmationListTakesOffTheirPoints() {
        DashboradForm form = form("2", "1");
        points(form, "30");
        // Jodi positions 11 and 22 hold "11" and "22"; 30 plus 20 makes 50.
        number(form, 11, R.id.btnGame).performClick();
        points(form, "20");
        number(form, 22, R.id.btnGame).performClick();
        form.findViewById(R.id.btnnext).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        RecyclerView bids = confirm.findViewById(R.id.rvbids);
        TestSupport.await(() -> bids.getChildCount() == 2);
        // A second tap while the row is leaving removes nothing more.
        View delete = bids.getChildAt(0).findViewById(R.id.img);
        delete.performClick();
        delete.performClick();
        // Only the first tap counts: 50 minus 30 leaves 20, and "22" is the only pick left.
        assertEquals("Total Points : 20", total(form));
        assertEquals("22", GameAdapter.selectedGame.get(0).getGameName());
        TestSupport.await(() -> bids.getChildCount() == 1);
        // Deleting the last bid closes the dialog and disables Next, through the size check in
        // changeItemCount.
        bids.getChildAt(0).findViewById(R.id.img).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(form.findViewById(R.id.btnnext).isEnabled());
    }

    @Test
    public void totalsBeyondAnIntAddUpAndTooLongAmountsAreDropped() {
        DashboradForm form = form("2", "1");
        // 999999999 is the longest amount accepted. Three jodi picks give 2999999997, which is
        // more than an int can hold (2147483647).
        points(form, "999999999");
        for (int i = 0; i < 3; i++) {
            number(form, i, R.id.btnGame).performClick();
        }
        assertEquals("Total Points : 2999999997", total(form));
        ((EditText) number(form, 2, R.id.edt_paymentAmount)).setText("99999999999");
        // An eleven-digit amount in row 2 takes that number out of the selection.
        assertEquals(2, GameAdapter.selectedGame.size());
        form.findViewById(R.id.btnnext).performClick();
        RecyclerView bids = ShadowDialog.getLatestDialog().findViewById(R.id.rvbids);
        TestSupport.await(() -> bids.getChildCount() == 2);
        bids.getChildAt(0).findViewById(R.id.img).performClick();
        assertEquals("Total Points : 1999999998", total(form));
    }

    @Test
    public void sangamsCheckTheirNumbersAndRefusedBidsKeepTheWallet() {
        DashboradForm form = form("7", "1");
        points(form, "6000");
        ((EditText) form.findViewById(R.id.edtopen)).setText("121");
        ((EditText) form.findViewById(R.id.edtclose)).setText("140");
        form.findViewById(R.id.btnadd).performClick();
        assertEquals("Enter a valid open pana and close pana", TestSupport.snackbarText(form));
        ((EditText) form.findViewById(R.id.edtopen)).setText("112");
        form.findViewById(R.id.btnadd).performClick();
        assertEquals("Total Points : 6000", total(form));
        // Eleven digits fail the length check, so only the 6000-point bid stays picked.
        points(form, "99999999999");
        ((EditText) form.findViewById(R.id.edtopen)).setText("112");
        ((EditText) form.findViewById(R.id.edtclose)).setText("140");
        form.findViewById(R.id.btnadd).performClick();
        TestSupport.await(() -> "Please enter both numbers and the points".equals(TestSupport.snackbarText(form)));
        // 6000 points is more than the 5000 in the wallet, so the backend refuses the bid and the
        // wallet stays unchanged.
        submit(form, "Insufficient wallet balance");
        assertEquals("5000", backend.user("1").get("wallet").getAsString());
    }

    @Test
    public void ratesShowTheMainAndStarlineRates() {
        // Screen "1" fills both the main rates and the starline rates.
        Activity both = open(Gamerates.class, intent(Gamerates.class, "screen", "1"));
        TextView starline = both.findViewById(R.id.tvstardig1);
        TestSupport.await(() -> starline.length() > 0 && ((TextView) both.findViewById(R.id.tvfullsangam)).length() > 0);
        assertEquals("10 Ka 95", ((TextView) both.findViewById(R.id.tvsinglevalue)).getText().toString());
        assertEquals("10 ka 100000", ((TextView) both.findViewById(R.id.tvfullsangam)).getText().toString());
        assertEquals("* Single Digit :-      10 Ka 100", starline.getText().toString());

        // With the main rates removed from the backend state, screen "1" shows the backend's
        // refusal message.
        backend.state.getAsJsonObject("rates").remove("main");
        Activity starlineOnly = open(Gamerates.class, intent(Gamerates.class, "screen", "2"));
        assertEquals(View.GONE, starlineOnly.findViewById(R.id.rl2).getVisibility());
        Activity refused = open(Gamerates.class, intent(Gamerates.class, "screen", "1"));
        TestSupport.await(() -> TestSupport.snackbarText(refused) != null);
        assertEquals("Rates are not available", TestSupport.snackbarText(refused));
    }
}
