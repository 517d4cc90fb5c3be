/*
 * Drives the app's buy-credit, voucher and coupon-redemption screens against the stub backend, and
 * checks what the screens show and what the backend state records. Each purchase adds an order to
 * the backend's orders array. A test then marks that order paid, or leaves it unpaid, and hands
 * the started activity's intent back as its result, which leads the screen to show a result
 * dialog. The static helpers sign a user in by setting the application's login fields, switch to
 * the account tab, pick price cards and wait for dialogs, so each test can begin from startApp
 * without going through the login screen.
 */
package com.app.limelightmediaapp;

import static com.app.limelightmediaapp.AppHost.started;
import static com.app.limelightmediaapp.AppHost.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.activities.ActivityBuyCredit;
import com.app.limelightmediaapp.activities.ActivityGenerateVoucher;
import com.app.limelightmediaapp.activities.ActivityNewsDetail;
import com.app.limelightmediaapp.activities.ActivityUserLogin;
import com.app.limelightmediaapp.activities.ActivityWebView;
import com.app.limelightmediaapp.activities.MainActivity;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.MediaContent;
import com.app.limelightmediaapp.models.MediaContentCollection;
import com.app.limelightmediaapp.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.content.ProfileFragment;
import app.util.AppUtils;
import stubs.backend.BackendServer;

/**
 * J29-J31: buying credit and vouchers through Paytm (whose app is absent here: a test plays its
 * return, and only a test marks an order paid) from the account tab, and redeeming codes there and
 * in a story's coupon sheet; the server decides what a code unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * The price list's third card (position 2) is the 50-credit choice, so the signed-in user's
     * wallet goes from the 100.0 shown on entry to 150.0 once the order is marked paid and the web
     * form returns RESULT_OK.
     */
    @Test
    public void buyCreditFromTheAccountTabCreditsTheWalletOncePaid() {
        MainActivity main = startApp();
        logIn("ann@example.com", "secret1");
        accountTab(main).getView().findViewById(R.id.lyt_credit_purchase).performClick();
        ActivityBuyCredit buy = AppHost.follow(main, ActivityBuyCredit.class);
        // Waiting for the fetched balance first makes the later 150.0 a rise of exactly 50 over a
        // known starting value.
        AppHost.waitFor(() -> buy.walletBalanceView.getText().toString().equals("100.0"));

        pick(buy.findViewById(R.id.pricing_recycler_view), 2);
        assertEquals("Buy 50 credits", buy.buyButton.getText().toString());
        buy.buyButton.performClick();
        // With no payment app installed, the order goes to the in-app web form, and its loadData
        // must carry the same order id the backend recorded.
        Intent form = started(ActivityWebView.class.getName());
        JsonObject order = lastOrder();
        assertEquals(50, order.get("Amount").getAsInt());
        String orderId = order.get("OrderId").getAsString();
        assertTrue(form.getStringExtra("loadData").contains("orderId=" + orderId));
        // The order is marked paid before the result is delivered, and the test relies on that
        // order to get the success dialog and the wallet credit.
        assertTrue(BackendServer.markPaid(orderId));
        shadowOf(buy).receiveResult(form, Activity.RESULT_OK, null);

        Dialog result = resultDialog();
        assertEquals("Transaction successful", text(result, R.id.status_text));
        assertEquals("50 credits have been added to your wallet.", text(result, R.id.status_desc_text));
        assertEquals(150.0, BackendServer.user("ann@example.com").get("Credit").getAsDouble(), 0.001);
        // Closing the success dialog finishes the buy screen; the pending case further down keeps
        // it open.
        result.findViewById(R.id.close_btn).performClick();
        assertTrue(buy.isFinishing());
    }

    /**
     * Installing a package under the payment app's name makes the buy button open a payment sheet,
     * and that sheet launches the app's activity with the order id and price as extras instead of
     * opening the web form.
     */
    @Test
    public void paytmAppGetsTheOrderAndAnUnpaidReturnShowsPending() {
        startApp();
        logIn("cara@example.com", "secret3");
        PackageInfo paytm = new PackageInfo();
        paytm.packageName = "net.one97.paytm";
        paytm.versionName = "9.1.0";
        paytm.applicationInfo = new ApplicationInfo();
        paytm.applicationInfo.packageName = paytm.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(paytm);
        ActivityBuyCredit buy = Robolectric.buildActivity(ActivityBuyCredit.class).setup().get();

        // A typed amount sets the button label just as a picked card does: 75 gives "Buy 75
        // credits", and the app receives the price as "75.0".
        buy.amountInput.setText("75");
        assertEquals("Buy 75 credits", buy.buyButton.getText().toString());
        buy.buyButton.performClick();
        AppHost.waitFor(() -> buy.paymentSheet.isShowing());
        buy.paymentSheet.findViewById(R.id.btn_paytm).performClick();
        Intent app = started("net.one97.paytm.AJRRechargePaymentActivity");
        assertEquals(lastOrder().get("OrderId").getAsString(), app.getStringExtra("orderid"));
        assertEquals("75.0", app.getStringExtra("price"));
        // A cancelled return on an order that was never marked paid shows the pending text, and
        // closing that dialog leaves the screen open and the wallet at 0.0.
        shadowOf(buy).receiveResult(app, Activity.RESULT_CANCELED, null);

        Dialog result = resultDialog();
        assertEquals("The transaction is pending. Please check again later.", text(result, R.id.status_desc_text));
        result.findViewById(R.id.close_btn).performClick();
        assertFalse(result.isShowing());
        assertFalse(buy.isFinishing());
        assertEquals(0.0, BackendServer.user("cara@example.com").get("Credit").getAsDouble(), 0.001);
    }

    /**
     * Three refusals in turn: with no user signed in, the login screen is started; an empty amount
     * is caught with a toast; an amount of 0 passes that check but produces no order and no
     * started activity.
     */
    @Test
    public void buyingNeedsASignedInUserAndAnAmountTheServerTakes() {
        startApp();
        ActivityBuyCredit buy = Robolectric.buildActivity(ActivityBuyCredit.class).setup().get();
        assertEquals("0", buy.walletBalanceView.getText().toString());
        buy.buyButton.performClick();
        started(ActivityUserLogin.class.getName());

        logIn("cara@example.com", "secret3");
        buy.amountInput.setText("");
        buy.buyButton.performClick();
        assertEquals("Please select or enter an amount", ShadowToast.getTextOfLatestToast());
        buy.amountInput.setText("0");
        buy.buyButton.performClick();
        // Waiting until the button is clickable again lets the request finish before the order
        // count and the started activities are read.
        AppHost.waitFor(buy.buyButton::isClickable);
        assertEquals(0, BackendServer.state().getAsJsonArray("orders").size());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    /**
     * Two vouchers at the 50 card (position 2) give "Pay ₹ 100", that is 2 × 50. Once paid, the
     * backend holds its two seeded vouchers plus two new ones at indices 2 and 3, each addressed
     * to the entered email and worth 50.
     */
    @Test
    public void vouchersFromTheCouponSheetAreIssuedOncePaid() {
        MainActivity main = startApp();
        logIn("ann@example.com", "secret1");
        ProfileFragment account = accountTab(main);
        account.getView().findViewById(R.id.lyt_coupon_info).performClick();
        // The voucher screen is reached through the generate action inside the account tab's
        // coupon sheet.
        account.couponSheet.findViewById(R.id.generate_coupon).performClick();
        ActivityGenerateVoucher voucher = AppHost.follow(main, ActivityGenerateVoucher.class);

        voucher.emailInput.setText("friend@example.com");
        voucher.incrementButton.performClick();
        pick(voucher.findViewById(R.id.pricing_recycler_view), 2);
        assertEquals("2", voucher.voucherCountText.getText().toString());
        assertEquals("Pay ₹ 100", voucher.buyCreditButton.getText().toString());
        voucher.buyCreditButton.performClick();
        Intent form = started(ActivityWebView.class.getName());
        BackendServer.markPaid(lastOrder().get("OrderId").getAsString());
        shadowOf(voucher).receiveResult(form, Activity.RESULT_OK, null);

        Dialog result = resultDialog();
        assertEquals("Voucher purchased", text(result, R.id.status_text));
        assertEquals("2 voucher(s) sent to your email.", text(result, R.id.status_desc_text));
        JsonArray vouchers = BackendServer.state().getAsJsonArray("vouchers");
        assertEquals(4, vouchers.size());
        for (int i = 2; i < 4; i++) {
            assertEquals("friend@example.com", vouchers.get(i).getAsJsonObject().get("Email").getAsString());
            assertEquals(50, vouchers.get(i).getAsJsonObject().get("Value").getAsInt());
        }
        result.findViewById(R.id.close_btn).performClick();
        assertTrue(voucher.isFinishing());
    }

    /**
     * The count stays within 1 to 100. Decrementing from the starting 1 is refused with a toast,
     * 99 increments reach 100, and a 101st increment is refused with a toast while the count stays
     * at 100.
     */
    @Test
    public void voucherNeedsAValidEmailAndOneToAHundredVouchers() {
        startApp();
        ActivityGenerateVoucher voucher = Robolectric.buildActivity(ActivityGenerateVoucher.class).setup().get();
        voucher.decrementButton.performClick();
        assertEquals("At least one voucher is needed.", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 99; i++) {
            voucher.incrementButton.performClick();
        }
        assertEquals("100", voucher.voucherCountText.getText().toString());
        assertEquals("Pay ₹ 20000", voucher.buyCreditButton.getText().toString());
        voucher.incrementButton.performClick();
        assertEquals("You have reached the maximum number of vouchers.", ShadowToast.getTextOfLatestToast());
        assertEquals("100", voucher.voucherCountText.getText().toString());

        // An address with no top-level domain is rejected by a toast before any order is created,
        // even at the maximum count.
        voucher.emailInput.setText("friend@example");
        voucher.buyCreditButton.performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendServer.state().getAsJsonArray("orders").size());
    }

    /**
     * No user is signed in here, yet the voucher order still goes to the web form. Returned
     * unpaid, it is the only order and stays PENDING, and the voucher list keeps just its two
     * seeded entries.
     */
    @Test
    public void unpaidVoucherOrderShowsPendingAndIssuesNone() {
        startApp();
        ActivityGenerateVoucher voucher = Robolectric.buildActivity(ActivityGenerateVoucher.class).setup().get();
        voucher.emailInput.setText("friend@example.com");
        voucher.buyCreditButton.performClick();
        Intent form = started(ActivityWebView.class.getName());
        shadowOf(voucher).receiveResult(form, Activity.RESULT_CANCELED, null);

        Dialog result = resultDialog();
        assertEquals("The transaction is pending. Please check again later.", text(result, R.id.status_desc_text));
        assertEquals("PENDING", BackendServer.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("Status").getAsString());
        assertEquals(2, BackendServer.state().getAsJsonArray("vouchers").size());
    }

    /**
     * Nine letters typed into the code field are shown in groups of three joined by dashes.
     * Redeeming this code takes the signed-in user's wallet from 0 to 5.0, reports the balance in
     * an alert and closes the sheet.
     */
    @Test
    public void redeemingACodeFromTheAccountTabCreditsTheWallet() {
        MainActivity main = startApp();
        logIn("cara@example.com", "secret3");
        ProfileFragment account = accountTab(main);
        account.getView().findViewById(R.id.lyt_coupon_info).performClick();
        assertTrue(account.couponSheet.isShowing());

        account.couponCodeInput.setText("JKLMNOPQR");
        assertEquals("JKL-MNO-PQR", account.couponCodeInput.getText().toString());
        account.couponSheet.findViewById(R.id.btn_redeem).performClick();
        AlertDialog answer = alert();
        assertEquals("Wallet balance: 5.0", message(answer));
        assertFalse(account.couponSheet.isShowing());
        assertEquals(5.0, BackendServer.user("cara@example.com").get("Credit").getAsDouble(), 0.001);
    }

    /**
     * The same code is tried three times. Signed out, it starts the login screen. Signed in, it
     * adds 50 to a 100.0 wallet. A second use is refused, and the balance stays at 150.0.
     */
    @Test
    public void aCodeRedeemsOnceAndOnlyForASignedInUser() {
        MainActivity main = startApp();
        ProfileFragment account = accountTab(main);
        account.getView().findViewById(R.id.lyt_coupon_info).performClick();
        account.couponCodeInput.setText("ABC-DEF-GHI");
        account.couponSheet.findViewById(R.id.btn_redeem).performClick();
        started(ActivityUserLogin.class.getName());

        logIn("ann@example.com", "secret1");
        account.getView().findViewById(R.id.lyt_coupon_info).performClick();
        account.couponCodeInput.setText("ABC-DEF-GHI");
        account.couponSheet.findViewById(R.id.btn_redeem).performClick();
        assertEquals("Wallet balance: 150.0", message(alert()));
        // Clearing the dialog record makes alert() wait for the new answer instead of returning
        // the previous alert.
        ShadowDialog.reset();
        account.getView().findViewById(R.id.lyt_coupon_info).performClick();
        account.couponCodeInput.setText("ABC-DEF-GHI");
        account.couponSheet.findViewById(R.id.btn_redeem).performClick();
        assertEquals("This coupon code is not valid or was used already.", message(alert()));
        assertEquals(150.0, BackendServer.user("ann@example.com").get("Credit").getAsDouble(), 0.001);
    }

    /**
     * Story 1010 is fetched through the app's own API client, so it carries the server's fields.
     * Redeeming the code in its sheet leaves the wallet at 4.5, which is 0.5 below the 5.0 the
     * same code gives on the account tab. It also records 1010 in Purchases and replaces the
     * coupon button with the story's text.
     */
    @Test
    public void aCodeInTheNewsCouponSheetUnlocksTheStory() throws Exception {
        MainActivity main = startApp();
        logIn("cara@example.com", "secret3");
        MediaContent story = new Gson().fromJson(AppUtils.getApiService().getCategoryMediaContents(MyApplication.getInstance().getApiKey(),
                1, 1, "[1]", "[1000000003]", "", 50).execute().body(), MediaContentCollection.class).Contents.stream()
                .filter(c -> c.Id.equals("1010")).findFirst().get();
        ActivityNewsDetail.launch(main, main.findViewById(R.id.navigation), story);
        ActivityNewsDetail news = AppHost.follow(main, ActivityNewsDetail.class);
        AppHost.waitFor(() -> news.couponButton.getVisibility() == View.VISIBLE);

        news.couponButton.performClick();
        news.couponCodeInput.setText("JKLMNOPQR");
        news.couponDialog.findViewById(R.id.btn_redeem).performClick();
        AppHost.waitFor(() -> news.newsDescriptionWebView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, news.couponButton.getVisibility());
        JsonObject cara = BackendServer.user("cara@example.com");
        assertEquals(4.5, cara.get("Credit").getAsDouble(), 0.001);
        assertTrue(cara.getAsJsonArray("Purchases").toString().contains("1010"));
    }

    // ---- helpers: a signed-in user, the account tab's rows, Paytm's answer

    /** What the login screen stores for this user. */
    static void logIn(String email, String password) {
        // The backend record goes through UserInfo and back to JSON, so only the fields UserInfo
        // maps are stored. The password is stored only as the hash AppUtils.hashPassword computes.
        MyApplication app = MyApplication.getInstance();
        app.setLoggedIn(true);
        app.setUserInfo(new Gson().toJson(new Gson().fromJson(BackendServer.user(email), UserInfo.class)));
        app.setPasswordMD5(AppUtils.hashPassword(password));
    }

    /**
     * Waits until the bottom navigation exists, selects the profile item, then idles the main
     * looper so the tab switch has run before tab2Fragment is read.
     */
    static ProfileFragment accountTab(MainActivity main) {
        AppHost.waitFor(() -> main.bottomNavigation != null);
        main.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        return main.tab2Fragment;
    }

    /**
     * The row at the given position must already be laid out, because
     * findViewHolderForAdapterPosition returns null for a row that is not bound.
     */
    static void pick(RecyclerView prices, int position) {
        prices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_card).performClick();
    }

    /**
     * New orders are appended, so the last entry is the order just placed; with no orders at all,
     * the get call throws.
     */
    static JsonObject lastOrder() {
        JsonArray orders = BackendServer.state().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** The transaction's result dialog, once the validation has been answered. */
    static Dialog resultDialog() {
        // Requiring the status_text view keeps an earlier dialog with a different layout from
        // being taken as the result.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.status_text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the latest dialog once it is an AlertDialog, and that can be an earlier alert unless
     * ShadowDialog has been reset.
     */
    static AlertDialog alert() {
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Reads the standard message view that an AlertDialog uses for its text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
