package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DepositTest extends WithBackend {
    @Before
    public void logIn() {
        TestSupport.logIn("1");
    }

    /**
     * Returns only after the screen shows a balance and a request status and both mobile_1 and
     * upi_payment_id are set, so no test acts on a half-loaded screen. The intent lets a test open
     * the activity with deep-link data.
     */
    private PointAddActivity open(Intent intent) {
        PointAddActivity deposit = Robolectric.buildActivity(PointAddActivity.class, intent).setup().get();
        TestSupport.await(() -> text(deposit, R.id.walletBalance).length() > 0 && text(deposit, R.id.tvrequeststatus).length() > 0
                && deposit.mobile_1 != null && deposit.upi_payment_id != null);
        return deposit;
    }

    private PointAddActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), PointAddActivity.class));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The amount goes in as raw text, so an empty string reaches the activity's own empty-field
     * check.
     */
    private void submit(PointAddActivity deposit, String amount) {
        ((EditText) deposit.findViewById(R.id.edtpoint)).setText(amount);
        deposit.findViewById(R.id.btnnext).performClick();
    }

    @Test
    public void openingShowsTheRequestProfileAndQuickAmounts() {
        PointAddActivity deposit = open();
        // The expected values match the backend's seeded request and profile for user "1".
        assertEquals("DR1-1", text(deposit, R.id.tvrequestnumber));
        assertEquals("500 Points", text(deposit, R.id.tvrequestamount));
        assertEquals("Pending", text(deposit, R.id.tvrequeststatus));
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.btnnext).getVisibility());
        assertEquals("Ravi Kumar\n9876543210", text(deposit, R.id.userdetails));
        // A wallet of 5000 is shown with a rupee sign and grouping, as ₹5,000, above a label line.
        assertEquals("₹5,000\nCurrent Balance", text(deposit, R.id.walletBalance));
        // A quick-amount button writes its amount into the point field.
        deposit.findViewById(R.id.btn1000).performClick();
        assertEquals("1000", text(deposit, R.id.edtpoint));
    }

    /** Installs a UPI app and the system's chooser, as a phone has them. */
    private void installUpiApp() {
        // Without these entries the shadow package manager resolves nothing, and the activity
        // reports that no UPI app exists, as withNoUpiAppSubmitSaysSo shows. The app answers VIEW
        // on the upi scheme, and the chooser answers ACTION_CHOOSER.
        ComponentName upiApp = new ComponentName("com.upi.app", "com.upi.app.Pay");
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).addActivityIfNotPresent(upiApp);
        shadowOf(packages).addActivityIfNotPresent(chooser);
        IntentFilter pay = new IntentFilter(Intent.ACTION_VIEW);
        pay.addCategory(Intent.CATEGORY_DEFAULT);
        pay.addDataScheme("upi");
        shadowOf(packages).addIntentFilterForActivity(upiApp, pay);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packages).addIntentFilterForActivity(chooser, choose);
    }

    /** Returns the chooser that a submit started for result. */
    private Intent chooserStarted(PointAddActivity deposit) {
        // The peek does not remove the intent, so the wait can poll it. getNext then takes it off
        // the queue, so the next payment in the same test finds only its own chooser.
        TestSupport.await(() -> shadowOf(deposit).peekNextStartedActivityForResult() != null);
        return shadowOf(deposit).getNextStartedActivityForResult().intent;
    }

    /**
     * Calling this more than once in a test is harmless, because addActivityIfNotPresent skips
     * entries that already exist.
     */
    private Intent payWithUpi(PointAddActivity deposit, String amount) {
        installUpiApp();
        submit(deposit, amount);
        return chooserStarted(deposit);
    }

    @Test
    public void aQuickAmountIsSubmittedWithNothingFocused() {
        PointAddActivity deposit = open();
        installUpiApp();
        // The field is never focused, yet the quick amount must still reach the link as am=500.
        deposit.findViewById(R.id.btn500).performClick();
        deposit.findViewById(R.id.btnnext).performClick();
        Intent started = chooserStarted(deposit);
        assertEquals("500", ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("am"));
    }

    private void awaitSnackbar(Activity activity, String text) {
        TestSupport.await(() -> text.equals(TestSupport.snackbarText(activity)));
    }

    @Test
    public void withNoUpiAppSubmitSaysSo() {
        // No UPI app is installed here, so the submit ends in a toast and starts nothing.
        PointAddActivity deposit = open();
        submit(deposit, "700");
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(deposit).getNextStartedActivity());
    }

    @Test
    public void aUpiDepositCreditsTheWallet() {
        PointAddActivity deposit = open();
        Intent started = payWithUpi(deposit, "700");
        Uri link = ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi://pay", link.getScheme() + "://" + link.getAuthority());
        assertEquals("deposits@upi", link.getQueryParameter("pa"));
        assertEquals("Deposits", link.getQueryParameter("pn"));
        assertEquals("700", link.getQueryParameter("am"));
        // The transaction reference differs on each run, so only its length of 10 is checked.
        assertEquals(10, link.getQueryParameter("tr").length());
        // The "response" extra carries the app's reply. With Status=SUCCESS the 700 is credited,
        // and the wallet goes from 5000 to 5700.
        shadowOf(deposit).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T1&Status=SUCCESS"));
        awaitSnackbar(deposit, "Payment Done Successfully");
        TestSupport.await(() -> backend.user("1").get("wallet").getAsString().equals("5700"));

        started = payWithUpi(deposit, "700");
        // A FAILURE status and a cancel with no data each show their own message and credit
        // nothing, so the wallet stays at 5700.
        shadowOf(deposit).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T2&Status=FAILURE"));
        awaitSnackbar(deposit, "Payment Failed: Try Again!");
        started = payWithUpi(deposit, "700");
        shadowOf(deposit).receiveResult(started, Activity.RESULT_CANCELED, null);
        awaitSnackbar(deposit, "Payment Failed: No response received!");
        assertEquals("5700", backend.user("1").get("wallet").getAsString());

        // A payment that the backend refuses to credit says so.
        started = payWithUpi(deposit, "700");
        // Removing the user from the backend state makes the credit call fail, and the activity
        // shows the backend's refusal text.
        backend.state.getAsJsonArray("users").remove(backend.user("1"));
        shadowOf(deposit).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T3&Status=SUCCESS"));
        awaitSnackbar(deposit, "Invalid deposit");
    }

    @Test
    public void withoutBankDetailsTheUpiPaymentNamesTheApp() {
        // With no bank record, the payee name in the link falls back to "Games".
        backend.state.remove("bank");
        PointAddActivity deposit = Robolectric.setupActivity(PointAddActivity.class);
        TestSupport.await(() -> text(deposit, R.id.tvrequeststatus).length() > 0 && backend.quietFor(100));
        Intent started = payWithUpi(deposit, "700");
        assertEquals("Games", ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getQueryParameter("pn"));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefused() {
        PointAddActivity deposit = open();
        // An empty amount is refused at once, so it is asserted with no wait. A value of 50 is
        // below the minimum of 100, and that message is awaited.
        submit(deposit, "");
        assertEquals("Please enter your point", TestSupport.snackbarText(deposit));
        submit(deposit, "50");
        awaitSnackbar(deposit, "minimum point 100 and Maximum point 50000");
        // Neither refusal starts an activity.
        assertEquals(null, shadowOf(deposit).getNextStartedActivity());
    }

    @Test
    public void anotherGatewayOpensItsPageInACustomTab() {
        backend.state.getAsJsonObject("bank").addProperty("active_getway", "gateway");
        PointAddActivity deposit = open();
        TestSupport.await(() -> deposit.paymentoption.equals("gateway"));
        submit(deposit, "700");
        Intent tab = shadowOf(deposit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The customtabs SESSION extra is what marks this VIEW intent as a custom tab.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // The order id changes each time, so only the prefix with user id, mobile and amount is
        // compared.
        assertTrue(tab.getDataString().startsWith("https://pay.gateway.example/app/pay?userID=1&mobile=9876543210&amount=700&orderId="));
    }

    @Test
    public void theDeepLinkSaysThePaymentIsDoneAndReloadsTheProfile() {
        // The wallet is changed before the close link arrives, so the profile reload must show
        // 6200.
        backend.user("1").addProperty("wallet", "6200");
        PointAddActivity deposit = open(new Intent(Intent.ACTION_VIEW, Uri.parse("ksmatka://close")));
        assertEquals("Payment Successful! Wallet updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("₹6,200\nCurrent Balance", text(deposit, R.id.walletBalance));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ksmatka://close"));
        // This also checks that the manifest routes the close link to PointAddActivity.
        assertEquals(PointAddActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void portalDetailsAndSupportCards() {
        PointAddActivity deposit = open();
        deposit.findViewById(R.id.btnnexts).performClick();
        assertEquals("https://deposit.portal.example/gatway/", shadowOf(deposit).getNextStartedActivity().getDataString());
        // The request card opens a dialog filled from the backend's bank record.
        deposit.findViewById(R.id.mlnistremtkatvrequestview).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("001234567890", ((TextView) details.findViewById(R.id.tvaccountnumber)).getText().toString());
        assertEquals("BANK0001234", ((TextView) details.findViewById(R.id.tvifscode)).getText().toString());

        // The first tap has no CALL_PHONE grant, so it only asks for it. After the grant, the
        // second tap starts the call.
        deposit.findViewById(R.id.rlmobile1).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(deposit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        deposit.findViewById(R.id.rlmobile1).performClick();
        Intent call = shadowOf(deposit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:919000000001", call.getDataString());
        // No WhatsApp package is installed in this test, so a toast is shown instead.
        deposit.findViewById(R.id.rlwhatapp).performClick();
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
    }
}
