/*
 * Lets the user choose a voucher price and count, enter an email and pay through Paytm, then
 * checks the transaction with the server. The buy button validates the email, works out the total
 * and posts a transaction request through paymentService, and VoucherCallback handles the reply.
 * The payment sheet's two buttons read orderId and initTransResponse, so these must be set before
 * either is pressed. Both payment routes start an activity with request code 10000, and its result
 * runs ValidateTransactionTask, which posts the API key and order id, decodes the reply and hands
 * the outcome to VoucherResultRunnable after two seconds. Several fields refer to the same object
 * under a second name (paytmHelper and accountHelper, paymentDialog and bottomSheetDialog,
 * voucherCountText and valueText), so a change through one is seen through the other.
 */
package com.app.limelightmediaapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.UserInfo;
import com.app.limelightmediaapp.models.paytm.PaytmInitTransResponse;
import com.app.limelightmediaapp.models.paytm.PaytmValidateTransResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.ui.home.VoucherPricingAdapter;
import app.api.ApiService;
import app.levels.PresetLevels;
import app.listeners.VoucherCallback;
import app.listeners.VoucherSheetCollapseListener;
import app.listeners.VoucherResultRunnable;
import app.media.StoragePaths;
import app.payment.PaytmPaymentHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityGenerateVoucher extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Number of vouchers, kept between 1 and 100 by the increment and decrement buttons.
     */
    public int voucherCount = 1;
    public ApiService paymentService;
    public EditText emailInput;
    public MyApplication app;
    public retrofit2.Call<JsonObject> requestCall;
    public VoucherPricingAdapter pricingAdapter;
    public Button buyCreditButton;
    public ImageView decrementButton;
    public ImageView incrementButton;
    public TextView voucherCountText;
    public BottomSheetDialog paymentDialog;
    public PaytmPaymentHelper paytmHelper;
    public String orderId;
    public PaytmInitTransResponse initTransResponse;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * The Paytm helper, through which the transaction callback looks for the Paytm app; the same
     * helper as paytmHelper.
     */
    public PaytmPaymentHelper accountHelper;
    /**
     * The payment-method sheet, as the transaction callback shows it; the same dialog as
     * paymentDialog.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * The voucher count, as the result dialog reads it; the same view as voucherCountText.
     */
    public TextView valueText;
    /**
     * Rupees per unit of a preset level: the levels are rupee prices.
     */
    public int pricePerUnit = 1;
    /**
     * Dragging the sheet down until it is hidden also dismisses the dialog, so its dismiss
     * listener runs as it would for any other close.
     */
    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View view, int newState) {
            // Dismiss the dialog once the sheet is hidden
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                paymentDialog.dismiss();
            }
        }

        @Override
        public void onSlide(View view, float slideOffset) {
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isExecuted is true once the call has been enqueued; the field is cleared so that a later
        // purchase starts a fresh call.
        if (this.requestCall != null && this.requestCall.isExecuted()) {
            this.requestCall.cancel();
            this.requestCall = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Used only by the increment and decrement cases.
        int price = DEFAULT_VALUE;
        switch (view.getId()) {
            case R.id.btn_buy_credit:
                String email = emailInput.getText().toString().trim();
                if (!(!email.isEmpty()) || !email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                    Toast.makeText(this, getResources().getString(R.string.please_enter_a_valid_email), Toast.LENGTH_LONG).show();
                    return;
                }
                // The button is disabled to stop a second submit while the request is running;
                // onResume enables it again.
                view.setClickable(false);
                String userId = "";
                // A user who is not logged in sends an empty user id.
                if (this.app.isLoggedIn()) {
                    userId = new Gson().fromJson(this.app.getUserInfo(), UserInfo.class).UserId;
                }
                if (this.requestCall != null && this.requestCall.isExecuted()) {
                    this.requestCall.cancel();
                    this.requestCall = null;
                }


                // The total is count times the selected price, for example 3 vouchers at 50 give
                // 150. Integer.parseInt throws if the selected price is not numeric.
                long value = (this.voucherCount * Integer.parseInt(this.pricingAdapter.getSelectedPrice()));
                this.requestCall = this.paymentService.postPaytmTransaction(this.app.getApiKey(), email, userId, this.app.getPasswordMD5(), "", "1", String.valueOf(this.voucherCount), this.pricingAdapter.getSelectedPrice(), value, "Mobile");
                // VoucherCallback receives the clicked button along with the activity.
                this.requestCall.enqueue(new VoucherCallback(this, view));
                return;
            case R.id.btn_payment_gateway:
                // The sheet is closed before either payment route starts.
                paymentDialog.dismiss();
                openPaymentWebView();
                return;
            case R.id.btn_paytm:
                paymentDialog.dismiss();
                // Builds the Paytm intent from the order id, the transaction token and the amount
                // parsed as a double; the result returns under request code 10000.
                Intent paymentIntent = paytmHelper.buildPaymentIntent(getBaseContext(), orderId, initTransResponse.getTxnToken(), Double.valueOf(initTransResponse.getTxnAmount()));
                startActivityForResult(paymentIntent, 10000);
                return;
            case R.id.img_dec:
                // At a count of 1 only the minimum toast is shown. Otherwise the count drops and
                // the label is redrawn: price 50 and count 2 become count 1 with amount "50".
                if (this.voucherCount != 1) {
                    price = Integer.parseInt(this.pricingAdapter.getSelectedPrice());
                    this.voucherCount--;
                    // Passes the total, count times price, which is then shown on the buy button.
                    updateVoucherAmount(String.valueOf(price * this.voucherCount));
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.min_voucher_count), Toast.LENGTH_SHORT).show();
                return;
            case R.id.img_inc:
                // The upper limit is 100 inclusive: at 99 one more tap reaches 100, and taps after
                // that show the maximum toast.
                if (this.voucherCount < 100) {
                    price = Integer.parseInt(this.pricingAdapter.getSelectedPrice());
                    this.voucherCount++;
                    updateVoucherAmount(String.valueOf(price * this.voucherCount));
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.max_voucher_count), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_generate_voucher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.txt_buy_voucher));
        }
        paytmHelper = new PaytmPaymentHelper();
        // The same helper object is kept under a second field name.
        accountHelper = paytmHelper;
        this.paymentService = AppUtils.getApiService();
        this.app = MyApplication.getInstance();
        this.buyCreditButton = (Button) findViewById(R.id.btn_buy_credit);
        this.buyCreditButton.setOnClickListener(this);
        this.emailInput = (EditText) findViewById(R.id.txt_email);
        this.decrementButton = (ImageView) findViewById(R.id.img_dec);
        this.incrementButton = (ImageView) findViewById(R.id.img_inc);
        this.voucherCountText = (TextView) findViewById(R.id.txt_no_voucher);
        // The same view is kept under a second field name.
        this.valueText = this.voucherCountText;
        this.decrementButton.setOnClickListener(this);
        this.incrementButton.setOnClickListener(this);
        RecyclerView pricingRecycler = (RecyclerView) findViewById(R.id.pricing_recycler_view);
        this.pricingAdapter = new VoucherPricingAdapter(this);
        pricingRecycler.setAdapter(this.pricingAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pricingRecycler.setLayoutManager(linearLayoutManager);
        pricingRecycler.setHasFixedSize(true);
        String[] levels = PresetLevels.levels;
        // The view cache holds as many items as there are preset levels, so every price item can
        // stay bound.
        pricingRecycler.setItemViewCacheSize(levels.length);
        // The first preset level is shown as the starting amount while the count is 1.
        updateVoucherAmount(levels[DEFAULT_VALUE]);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_payment_gateway, null);
        Button paytmBtn = (Button) bottomSheetView.findViewById(R.id.btn_paytm);
        Button paymentGatewayBtn = (Button) bottomSheetView.findViewById(R.id.btn_payment_gateway);
        paymentGatewayBtn.setOnClickListener(this);
        paytmBtn.setOnClickListener(this);
        // The sheet's buttons are wired to this activity's onClick.
        paymentDialog = new BottomSheetDialog(this);
        paymentDialog.setContentView(bottomSheetView);
        bottomSheetDialog = paymentDialog;
        // Must come after setContentView: the inflated view has no parent until the dialog wraps
        // it, and BottomSheetBehavior.from needs that parent.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        paymentDialog.setOnDismissListener(new VoucherSheetCollapseListener(this));
    }

    /**
     * Passes an HTML payment form built from orderId and the transaction token to the web view
     * under "loadData"; its result also comes back under request code 10000.
     */
    public final void openPaymentWebView() {
        Intent webViewIntent = new Intent(this, ActivityWebView.class);
        webViewIntent.putExtra("loadData", paytmHelper.buildPaymentForm(orderId, initTransResponse.getTxnToken()));
        startActivityForResult(webViewIntent, 10000);
    }

    /**
     * Without the Paytm app the payment goes through the web form.
     */
    public void startTransaction() {
        openPaymentWebView();
    }

    /**
     * A voucher price was picked: the amount to pay is that price for each voucher.
     */
    public void showPrice(String voucherPrice) {
        // For example a price of "100" and a count of 3 show "300".
        updateVoucherAmount(String.valueOf(Integer.parseInt(voucherPrice) * voucherCount));
    }

    /**
     * Shows the current count and formats the given amount into the buy button's label.
     */
    public void updateVoucherAmount(String pricePerVoucher) {
        voucherCountText.setText(String.valueOf(voucherCount));
        buyCreditButton.setText(String.format(getResources().getString(R.string.txt_buy_voucher_amount), pricePerVoucher));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Validation runs for any result code of request 10000, so a cancelled payment is also
        // checked with the server.
        if (requestCode == 10000) {
            List<NameValuePair> paytmActionParams = new ArrayList<>();
            paytmActionParams.add(new BasicNameValuePair("apiKey", MyApplication.getInstance().getApiKey()));
            paytmActionParams.add(new BasicNameValuePair("orderId", this.orderId));
            new ValidateTransactionTask(paytmActionParams).execute(new String[]{"https://api.voucher-service.example/v1/provision/paytm/validate/transaction"});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.requestCall != null && this.requestCall.isExecuted()) {
            this.requestCall.cancel();
            this.requestCall = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the buy button again after returning from the payment flow.
        buyCreditButton.setClickable(true);
    }

    /**
     * A raw AsyncTask whose parameters are URL strings; only the first is used. Its result is the
     * response body, or null.
     */
    public class ValidateTransactionTask extends AsyncTask {
        public int responseCode = 200;
        public List<NameValuePair> params = null;
        public ProgressDialog progressDialog;
        /**
         * Default error texts, replaced only by a parsed 500 or 401 body.
         */
        public String errorTitle = getResources().getString(R.string.errorUnknown);
        public String errorMessage = getResources().getString(R.string.errorUnknownMsg);
        public PaytmValidateTransResponse validateResponse;
        /**
         * The outcome as VoucherResultRunnable reads it, set when the response has been read.
         */
        public final ActivityGenerateVoucher activity = ActivityGenerateVoucher.this;
        public String title;
        public String message;
        public PaytmValidateTransResponse result;

        public ValidateTransactionTask(List<NameValuePair> list) {
            this.params = list;
        }

        // Posts the parameters to the given URL and returns the response body
        @Override
        public Object doInBackground(Object[] objArr) {
            String[] urls = (String[]) objArr;
            InputStream errorStream;
            HttpURLConnection httpURLConnection = null;
            String str = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(urls[0]).openConnection();

                // The response is read only when AppUtils.writeParams reports success; otherwise
                // the body stays null and responseCode keeps its starting value of 200.
                if (AppUtils.writeParams(httpURLConnection, this.params)) {
                    this.responseCode = httpURLConnection.getResponseCode();
                    // A 200 response is read from the input stream and any other code from the
                    // error stream, which can be null.
                    if (this.responseCode == 200) {
                        errorStream = httpURLConnection.getInputStream();
                    } else {
                        errorStream = httpURLConnection.getErrorStream();
                    }
                    if (errorStream != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        while (true) {
                            // Reads one byte at a time until end of stream, then decodes the bytes
                            // with the platform default charset.
                            int read = errorStream.read();
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(read);
                        }
                        byte[] toByteArray = byteArrayOutputStream.toByteArray();
                        str = new String(toByteArray);
                    }
                }
            } catch (Exception e) {
                // Failures are only logged; the body stays null and is handed to onPostExecute as
                // null.
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return str;
        }

        @Override
        public void onPostExecute(Object str) {
            super.onPostExecute(str);
            // The outcome path is taken when the code is 200 or a non-empty body arrived.
            // Otherwise the default error message is shown as a toast and the progress dialog is
            // closed. A 200 with no body, such as after a failed writeParams, still takes the
            // outcome path with a null result.
            if (this.responseCode == 200 || (str != null && ((String) str).length() != 0)) {
                try {
                    // The shared sequence flag is reset to 0 and set to 1 only after a 200 body
                    // parses.
                    StoragePaths.sequence = 0;
                    if (this.responseCode == 200) {
                        if (str != null && ((String) str).length() != 0) {
                            this.validateResponse = new Gson().fromJson((String) str, PaytmValidateTransResponse.class);
                            StoragePaths.sequence = 1;
                        } else if (this.progressDialog != null && this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                        }
                    } else if (this.responseCode == 500 || this.responseCode == 401) {
                        APIError apiError = new Gson().fromJson((String) str, APIError.class);
                        if (apiError != null) {
                            this.errorTitle = apiError.Message;
                            this.errorMessage = apiError.Description;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outcome is copied into title, message and result for VoucherResultRunnable,
                // which runs two seconds later on the thread that created the Handler.
                this.title = this.errorTitle;
                this.message = this.errorMessage;
                this.result = this.validateResponse;
                new Handler().postDelayed(new VoucherResultRunnable(this), 2000L);
                return;
            }
            Toast.makeText(ActivityGenerateVoucher.this, this.errorMessage, Toast.LENGTH_LONG).show();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancellable progress dialog is shown on the UI thread before the background
            // request starts.
            this.progressDialog = new ProgressDialog(ActivityGenerateVoucher.this);
            this.progressDialog.setTitle(ActivityGenerateVoucher.this.getResources().getString(R.string.title_please_wait));
            this.progressDialog.setMessage(ActivityGenerateVoucher.this.getResources().getString(R.string.fetching_transaction));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }
}
