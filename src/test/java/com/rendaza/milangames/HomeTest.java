/*
 * Robolectric tests for the Home dashboard against the shared test backend. They cover the game
 * rows in rvfundhistory, the header values, the betting_status switch, a blocked account,
 * navigation targets, and the contact, logout and exit dialogs. User "1" is logged in before each
 * test, and openHome() waits until four rows are bound. row() fetches a bound row or a view inside
 * it. started() takes the next started intent off the shadow's queue, so its calls must follow the
 * order in which clicks start screens.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends WithBackend {
    @Before
    public void logIn() {
        TestSupport.logIn("1");
    }

    /**
     * The wait expects exactly four rows on screen, matching the four games that the assertions
     * index as 0 to 3.
     */
    private Home openHome() {
        Home home = Robolectric.setupActivity(Home.class);
        RecyclerView games = home.findViewById(R.id.rvfundhistory);
        TestSupport.await(() -> games.getAdapter() != null && games.getChildCount() == 4);
        return home;
    }

    /**
     * findViewHolderForAdapterPosition works only for rows that are laid out. An id of 0 returns
     * the row itself, since no resource id is 0.
     */
    private View row(Home home, int position, int id) {
        RecyclerView games = home.findViewById(R.id.rvfundhistory);
        View row = games.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The search starts at the decor view, so ids anywhere in the window are found, including
     * those in the drawer.
     */
    private String text(Home home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    /**
     * Returns null when nothing was started. An explicit intent gives its short class name, such
     * as ".Profile", and an implicit one gives its action.
     */
    private String started(Home home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void homeIsFilledFromTheBackend() {
        backend.user("1").addProperty("wallet", "4321");
        Home home = openHome();
        assertEquals("4321", text(home, R.id.tvwallet));
        assertEquals(backend.settings().get("home_page_text").getAsString(), text(home, R.id.marqueeText));
        assertEquals("919000000000", text(home, R.id.callphone));
        assertEquals("919000000000", text(home, R.id.whatsaphone));
        // The slider's first child holds the slides. The wait needs two slides, the first with its
        // image already loaded.
        ViewGroup slides = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_image_slider)).getChildAt(0);
        TestSupport.await(() -> slides.getChildCount() == 2 && ((ImageView) slides.getChildAt(0)).getDrawable() != null);

        assertEquals("KALYAN MORNING", text(row(home, 0, 0), R.id.txttitle));
        assertEquals("10:00 AM", text(row(home, 0, 0), R.id.opentime));
        // Row 0 is a running market and row 2 a closed one in the seeded data.
        assertEquals("MARKET RUNNING", text(row(home, 0, 0), R.id.txtmktstts));
        assertEquals("MARKET CLOSE", text(row(home, 2, 0), R.id.txtmktstts));
        // The result text in its four cases: none, open only, close only, both.
        assertEquals("***-**-***", text(row(home, 0, 0), R.id.tvstar));
        assertEquals("128-1*-***", text(row(home, 1, 0), R.id.tvstar));
        assertEquals("***-*5-140", text(row(home, 2, 0), R.id.tvstar));
        assertEquals("390-27-458", text(row(home, 3, 0), R.id.tvstar));
    }

    @Test
    @Config(qualifiers = "hi")
    public void hindiRowsShowHindiNamesAndTimePrefixes() {
        Home home = openHome();
        assertEquals("कल्याण मॉर्निंग", text(row(home, 0, 0), R.id.txttitle));
        assertEquals("खुला 10:00 AM", text(row(home, 0, 0), R.id.opentime));
    }

    @Test
    public void bettingStatusZeroHidesWalletPaymentsAndRowStatus() {
        // Setting betting_status to "0" hides the wallet and add-money entries. The row status
        // becomes INVISIBLE, so it keeps its space, and row taps start nothing.
        backend.settings().addProperty("betting_status", "0");
        Home home = openHome();
        assertEquals(View.GONE, home.findViewById(R.id.rlwallet).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.addwalletlay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lvaddmoney).getVisibility());
        assertEquals(View.INVISIBLE, row(home, 0, R.id.txtmktstts).getVisibility());
        row(home, 0, 0).performClick();
        assertNull(started(home));
    }

    @Test
    public void blockedAccountClearsTheSessionAndOpensLogin() {
        // User "2" is blocked. Home removes userid from the preferences, starts the login screen
        // and finishes itself.
        TestSupport.logIn("2");
        Home home = openHome();
        assertNull(home.getSharedPreferences("MilnGMMEsNSharePrfs", 0).getString("userid", null));
        assertEquals(".LoginAppActivity", started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rowTapsOpenTheMarketOrTheChart() {
        Home home = openHome();
        // A running row opens Dashboard and passes the game's id and title as extras.
        row(home, 0, 0).performClick();
        Intent dashboard = shadowOf(home).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("1", dashboard.getStringExtra("id"));
        assertEquals("KALYAN MORNING", dashboard.getStringExtra("title"));

        // A closed row starts nothing, disables its play button and runs an animation.
        row(home, 2, 0).performClick();
        assertNull(started(home));
        assertFalse(row(home, 2, R.id.btnplimg).isEnabled());
        assertTrue(row(home, 2, 0).getAnimation() != null);

        // The chart icon opens WebViewActivity with the backend base URL plus "chart/" and the
        // game id. Row 3 is game 4.
        row(home, 3, R.id.imgchart).performClick();
        Intent chart = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "chart/4", chart.getStringExtra("id"));
    }

    @Test
    public void refreshAndTheHomeItemReloadTheDashboard() throws Exception {
        Home home = openHome();
        backend.user("1").addProperty("wallet", "99");
        // The home item reloads the dashboard, so the wallet set just before it appears.
        home.findViewById(R.id.nav_home).performClick();
        TestSupport.await(() -> text(home, R.id.tvwallet).equals("99"));
        backend.user("1").addProperty("wallet", "77");
        // A pull calls the layout's refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipeToRefresh))).onRefresh();
        TestSupport.await(() -> text(home, R.id.tvwallet).equals("77"));
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() {
        Home home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Nothing draws here, so the drawer's slide is stepped by hand (as drawing does).
        home.findViewById(R.id.menuhome).performClick();
        // Each pass of the wait steps the scroll once before it checks whether the drawer is open.
        TestSupport.await(() -> { drawer.computeScroll(); return drawer.isOpen(); });
        home.findViewById(R.id.menuhome).performClick();
        TestSupport.await(() -> { drawer.computeScroll(); return !drawer.isOpen(); });

        // Each entry pairs a clickable view id with the short class name or action it must start.
        // Several views lead to the same screen.
        Object[][] entries = {
                {R.id.lvaddmoney, ".PointAddActivity"}, {R.id.addwalletlay, ".PointAddActivity"},
                {R.id.lvwithdrawfunds, ".Withdrawpoint"}, {R.id.lvstarline, ".Withdrawpoint"},
                {R.id.timetable, ".TimeTableActivity"}, {R.id.lvwalletsattement, ".DepositHistory"},
                {R.id.StarLineGame, ".StarlineGame"}, {R.id.lvwinning, ".Winhistorystar"},
                {R.id.lvwallet, ".BithistoryStar"}, {R.id.lvbankdetails, ".PBankDetail"},
                {R.id.lvpaytm, ".UpiPayment"}, {R.id.lvgooglepay, ".UpiPayment"}, {R.id.lvphonepe, ".UpiPayment"},
                {R.id.lvprofile, ".Profile"}, {R.id.lvcontactus, ".ContactusActivity"},
                {R.id.tvrates, ".Gamerates"}, {R.id.tvchangepssword, ".ChangePossword"},
                {R.id.nav_bids, ".BithistoryStar"}, {R.id.nav_passbook, ".DepositHistory"},
                {R.id.nav_funds, ".FundsActivity"}, {R.id.nav_support, ".ContactusActivity"},
                {R.id.tvshare, Intent.ACTION_SEND}, {R.id.tvratespp, Intent.ACTION_VIEW}};
        // Each click must start exactly one intent. started() takes one per click, so an extra
        // intent would shift every later comparison.
        for (Object[] entry : entries) {
            home.findViewById((int) entry[0]).performClick();
            assertEquals(entry[1], started(home));
        }
        // The same entries are clicked again to check their extras: upi_type for lvpaytm, screen
        // for the rates item, and Home.share_msg as the share text.
        home.findViewById(R.id.lvpaytm).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("upi_type"));
        home.findViewById(R.id.tvrates).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("screen"));
        home.findViewById(R.id.tvshare).performClick();
        assertEquals(Home.share_msg, shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactRowsLogoutAndBackAskOrSayFirst() {
        Home home = openHome();
        // Without the com.whatsapp package there is a toast. After installPackage, the row opens
        // the api.whatsapp send link for the support number.
        home.findViewById(R.id.lvwhatapp).performClick();
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsapp);
        home.findViewById(R.id.lvwhatapp).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000000",
                shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.lvmobile).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is delivered by hand with request code 101. With the grant in
        // place, Home then places the call.
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:919000000000", call.getAction() + " " + call.getDataString());

        // Back shows an exit dialog, and its "no" button closes the dialog and keeps Home open.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing() || home.isFinishing());

        // Logging out leaves Home, so back on the log-in screen does not show it again.
        home.findViewById(R.id.tvlogout).performClick();
        AlertDialog logout = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the logout removes userid, opens the login screen and finishes Home.
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> home.getSharedPreferences("MilnGMMEsNSharePrfs", 0).getString("userid", null) == null);
        assertEquals(".LoginAppActivity", started(home));
        assertTrue(home.isFinishing());

        // A fresh Home is opened after the logout. Its exit dialog's "yes" finishes it.
        Home again = Robolectric.setupActivity(Home.class);
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void rateAppBeforeAnyDashboardOpensNothing() {
        // app_link is static, so it is reset here to keep a value set by an earlier test from
        // reaching this one.
        Home.app_link = null;
        // No such user: the dashboard is refused, so no app link arrives.
        TestSupport.logIn("9");
        Home home = Robolectric.setupActivity(Home.class);
        // The wait for a 300 ms quiet backend lets the refused dashboard reply arrive before the
        // tap.
        TestSupport.await(() -> backend.quietFor(300));
        home.findViewById(R.id.tvratespp).performClick();
        assertNull(started(home));
    }
}
