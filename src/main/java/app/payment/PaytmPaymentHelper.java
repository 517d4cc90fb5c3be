/*
 * Prepares what is needed to start a payment for an order. It builds either an Intent aimed at the
 * installed payment app or an HTML page that posts the order id and transaction token to the
 * payment page. buildPaymentIntent reads the installed version through getPaytmVersion, compares
 * it with 8.6.0 in compareVersions, and picks the older or newer launch extras from the result.
 * buildPaymentForm only formats strings.
 */
package app.payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class PaytmPaymentHelper {

    public Intent buildPaymentIntent(Context context, String orderId, String token, Double amount) {

        Intent intent = new Intent();

        Log.d("invokePayment: ", String.valueOf(getPaytmVersion(context)));
        // A negative result means the installed version is older than 8.6.0. compareVersions
        // returns 1 when the version is missing, so an app that is not installed falls into the
        // else branch.
        double version = compareVersions(getPaytmVersion(context), "8.6.0");
        if (version < 0.0) {
            // Older app versions take the order data inside a bundle passed as the bill extra, and
            // the amount stays a double rather than a string.
            Bundle bundle = new Bundle();
            bundle.putDouble("nativeSdkForMerchantAmount", amount);
            bundle.putString("orderid", orderId);
            bundle.putString("txnToken", token);
            bundle.putString("mid", "YOUR_PAYTM_MID");
            intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRJarvisSplash"));
            intent.putExtra("paymentmode", 2);
            intent.putExtra("bill", bundle);

        } else {
            //For installed Paytm version 8.6.0 or above, or when the version is unknown
            intent.setComponent(new ComponentName("net.one97.paytm", "net.one97.paytm.AJRRechargePaymentActivity"));
            intent.putExtra("paymentmode", 2);
            intent.putExtra("enable_paytm_invoke", true);
            intent.putExtra("paytm_invoke", true);
            intent.putExtra("price", String.valueOf(amount)); //Provide the bill amount here
            intent.putExtra("nativeSdkEnabled", true);
            intent.putExtra("orderid", orderId);
            intent.putExtra("txnToken", token);
            intent.putExtra("mid", "YOUR_PAYTM_MID"); // Provide the Paytm MID
        }
        return intent;
    }

    private double compareVersions(String installedVersion, String expectedVersion) {
        double version = 1;
        if (!TextUtils.isEmpty(installedVersion) && !TextUtils.isEmpty(expectedVersion)) {
            String[] installedVersionParts = installedVersion.split("\\.");
            String[] expectedVersionParts = expectedVersion.split("\\.");
            int commonParts = 0;

            while (commonParts < installedVersionParts.length && commonParts < expectedVersionParts.length && installedVersionParts[commonParts].equalsIgnoreCase(expectedVersionParts[commonParts])) {
                ++commonParts;
            }

            if (commonParts < installedVersionParts.length && commonParts < expectedVersionParts.length) {
                version = (double)Integer.signum(Integer.valueOf(installedVersionParts[commonParts]).compareTo(Integer.valueOf(expectedVersionParts[commonParts])));
            } else {
                version = (double)Integer.signum(installedVersionParts.length - expectedVersionParts.length);
            }
        }

        return version;
    }

    /**
     * Returns the version name of the installed package, or null when the package manager cannot
     * find it.
     */
    public String getPaytmVersion(Context context) {
        PackageManager pManager = context.getPackageManager();
        String pgName = "net.one97.paytm";
        String version = null;
        try {
            PackageInfo packageInfo = pManager.getPackageInfo(pgName, PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PaytmUtls", "getPaytmVersion:  Paytm app not installed ");
        }
        return version;
    }

    /**
     * Builds a page whose inline script submits the hidden form as soon as it loads. The form
     * posts mid, orderId and txnToken to a URL that also carries mid and orderId as query
     * parameters.
     */
    public String buildPaymentForm(String orderIdForm, String txnTokenForm) {
        String paytmURL = String.format("%s/theia/api/v1/showPaymentPage?mid=%s&orderId=%s", "https://securegw.paytm.in", "YOUR_PAYTM_MID", orderIdForm);

        String htmlData = "" +
                "<html>" +
                "<head>" +
                "<title>ShowPaymentPage</title>" +
                "</head>" +
                "<body>" +
                "<center><h1>Please do not refresh this page...</h1></center>" +
                "<form method=\"post\"action=\"" + paytmURL + "\" " +
                "name=\"paytm\">" +
                "<table border=\"1\">" +
                "<tbody>" +
                "<input type=\"hidden\" name=\"mid\" value=\"" + "YOUR_PAYTM_MID" + "\">" +
                "<input type=\"hidden\" name=\"orderId\" value=\"" + orderIdForm + "\">" +
                "<input type=\"hidden\" name=\"txnToken\" value=\"" + txnTokenForm + "\">" +
                "</tbody>" +
                "</table>" +
                "<script type=\"text/javascript\">" +
                "document.paytm.submit();" +
                "</script>" +
                "</form>" +
                "</body>" +
                "</html>";

        return htmlData;
    }
}
