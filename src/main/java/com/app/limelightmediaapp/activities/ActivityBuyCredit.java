/*
 * Lets a signed-in user buy wallet credits. It loads the current balance through ApiService. The
 * user picks a preset or types an amount, and the buy button posts a transaction request whose
 * reply BuyCreditPaymentCallback handles. A bottom sheet then offers the Paytm app or a web form.
 * Both read orderId and initTransResponse, so these must hold values before either button is
 * pressed. Both payment screens are started with REQUEST_CODE. On return, ValidateTransactionTask
 * posts the orderId for validation and hands the outcome to TransactionResultRunnable after a
 * delay. Pending Retrofit calls are cancelled on back, on destroy, and before a new call replaces
 * them.
 */
package com.app.limelightmediaapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.UserAccountInfo;
import com.app.limelightmediaapp.models.UserInfo;
import com.app.limelightmediaapp.models.paytm.PaytmInitTransResponse;
import com.app.limelightmediaapp.models.paytm.PaytmValidateTransResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.api.ApiService;
import app.levels.PresetLevels;
import app.listeners.BuyCreditDismissListener;
import app.listeners.BuyCreditPaymentCallback;
import app.listeners.TransactionResultRunnable;
import app.media.StoragePaths;
import app.payment.PaytmPaymentHelper;
import app.ui.home.PricingAdapter;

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

public class ActivityBuyCredit extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public BottomSheetBehavior bottomSheetBehavior;
    public Button buyButton;
    public EditText amountInput;
    public PaytmPaymentHelper paymentHelper;
    public TextView walletBalanceView;
    public ApiService apiService;
    public retrofit2.Call<JsonObject> pendingBalanceCall;
    public MyApplication application;
    public String orderId;
    public PaytmInitTransResponse initTransResponse;
    public retrofit2.Call<JsonObject> pendingTransactionCall;
    public BottomSheetDialog paymentSheet;
    /**
     * Last balance received from the server; left unchanged when loading fails.
     */
    public float walletBalance = 0.0F;
    /**
     * Request code of the payment screens (Paytm app or web form), answered in onActivityResult.
     */
    public static final int REQUEST_CODE = 10000;
    /**
     * The payment-method sheet, as the payment callback shows it; the same dialog as paymentSheet.
     */
    public BottomSheetDialog paymentDialog;
    /**
     * The credits of the purchase under way, shown when the transaction succeeds.
     */
    public long creditAmount;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isExecuted is true once a call has been enqueued, so only calls actually sent are
        // cancelled.
        if (this.pendingBalanceCall != null && this.pendingBalanceCall.isExecuted()) {
            this.pendingBalanceCall.cancel();
            this.pendingBalanceCall = null;
        }
        if (this.pendingTransactionCall != null && this.pendingTransactionCall.isExecuted()) {
            this.pendingTransactionCall.cancel();
            this.pendingTransactionCall = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_buy_credit) {
            // Long.parseLong throws NumberFormatException for text that is not a plain integer or
            // is beyond the long range, and nothing here catches it.
            String str = this.amountInput.getText().toString().trim();
            if (!str.isEmpty()) {
                // The button stays disabled while the request runs; onResume enables it again.
                view.setClickable(false);
                long amount = Long.parseLong(str);
                this.creditAmount = amount;
                UserInfo info = null;
                if (this.application.isLoggedIn()) {
                    info = new Gson().fromJson(this.application.getUserInfo(), UserInfo.class);
                } else {
                    // A signed-out user is sent to login. info stays null, so no transaction is
                    // posted, and the button is re-enabled only when this screen resumes.
                    startActivity(new Intent(this, ActivityUserLogin.class));
                }
                // Cancels an earlier request so that only the latest one reaches the callback.
                if (this.pendingTransactionCall != null && this.pendingTransactionCall.isExecuted()) {
                    this.pendingTransactionCall.cancel();
                    this.pendingTransactionCall = null;
                }
                if (info != null) {
                    this.pendingTransactionCall = this.apiService.postPaytmTransaction(this.application.getApiKey(), info.Email, info.UserId, this.application.getPasswordMD5(), "", "1", "", "", amount, "Mobile");
                    // The button view goes to the callback along with the activity.
                    this.pendingTransactionCall.enqueue(new BuyCreditPaymentCallback(this,view));
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_selected_or_enter_amount), Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.btn_payment_gateway) {
            // The sheet is closed before the payment screen opens, so it is not left behind on
            // return.
            this.paymentSheet.dismiss();
            openPaymentWebView();
        } else if (view.getId() == R.id.btn_paytm) {
            this.paymentSheet.dismiss();
            // Uses the order id, token and amount from the transaction reply. A null
            // initTransResponse here would throw.
            startActivityForResult(this.paymentHelper.buildPaymentIntent(getBaseContext(), this.orderId, this.initTransResponse.getTxnToken(), Double.valueOf(this.initTransResponse.getTxnAmount())), REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_credit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.txt_buy_credits));
        }
        this.paymentHelper = new PaytmPaymentHelper();
        this.apiService = AppUtils.getApiService();
        this.application = MyApplication.getInstance();
        this.walletBalanceView = (TextView) findViewById(R.id.txt_walletBalance);
        this.buyButton = (Button) findViewById(R.id.btn_buy_credit);
        this.buyButton.setOnClickListener(this);
        this.amountInput = (EditText) findViewById(R.id.txnAmount);
        this.amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the button label in step with whatever is typed, including an empty field.
                ActivityBuyCredit.this.buyButton.setText(String.format(ActivityBuyCredit.this.getResources().getString(R.string.txt_buy_credits_amount), editable));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        RecyclerView pricingRecyclerView = (RecyclerView) findViewById(R.id.pricing_recycler_view);
        pricingRecyclerView.setAdapter(new PricingAdapter(this));
        pricingRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pricingRecyclerView.setHasFixedSize(true);
        // Caches one view per preset level, so none of the preset cards is rebound while
        // scrolling.
        pricingRecyclerView.setItemViewCacheSize(PresetLevels.levels.length);
        // onResume runs right after this and loads again, cancelling this first call.
        loadWalletBalance();
        // Preselects the first preset; its setText also fires the text watcher above.
        setDefaultAmount(PresetLevels.levels[0]);
        View sheetContent = getLayoutInflater().inflate(R.layout.bottom_sheet_payment_gateway, null);
        Button btnPaytm = (Button) sheetContent.findViewById(R.id.btn_paytm);
        Button btnPayTabs = (Button) sheetContent.findViewById(R.id.btn_payment_gateway);
        btnPayTabs.setOnClickListener(this);
        btnPaytm.setOnClickListener(this);
        this.paymentSheet = new BottomSheetDialog(this);
        this.paymentSheet.setContentView(sheetContent);
        this.paymentDialog = this.paymentSheet;
        // setContentView wraps the content in the dialog's bottom-sheet container, so the behavior
        // is taken from that parent. This only works after setContentView.
        this.bottomSheetBehavior = BottomSheetBehavior.from((View) sheetContent.getParent());
        this.bottomSheetBehavior.addBottomSheetCallback(this.bottomSheetCallback);
        this.paymentSheet.setOnDismissListener(new BuyCreditDismissListener(this));
    }

    public final void loadWalletBalance() {
        if (this.application.isLoggedIn()) {
            UserInfo userInfo = new Gson().fromJson(this.application.getUserInfo(), UserInfo.class);
            if (this.pendingBalanceCall != null && this.pendingBalanceCall.isExecuted()) {
                this.pendingBalanceCall.cancel();
                this.pendingBalanceCall = null;
            }
            // Cancelled calls reach onFailure, which shows "0".
            this.pendingBalanceCall = this.apiService.postAccountInfo(this.application.getApiKey(), userInfo.Email, this.application.getPasswordMD5());
            this.pendingBalanceCall.enqueue(new retrofit2.Callback<JsonObject>() {

                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        UserAccountInfo accountInfo = new Gson().fromJson(response.body(), UserAccountInfo.class);
                        // Only a successful response updates walletBalance. Error responses and
                        // failures just show "0" and keep the old value.
                        ActivityBuyCredit.this.walletBalance = (float) accountInfo.Credit;
                        ActivityBuyCredit.this.walletBalanceView.setText(String.valueOf(ActivityBuyCredit.this.walletBalance));
                        return;
                    }
                    ActivityBuyCredit.this.walletBalanceView.setText("0");
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    ActivityBuyCredit.this.walletBalanceView.setText("0");
                }
            });
            return;
        }
        this.walletBalanceView.setText("0");
    }

    public final void openPaymentWebView() {
        Intent intent = new Intent(this, ActivityWebView.class);
        // The form is built from the current order and token and handed to the web view as the
        // "loadData" extra.
        intent.putExtra("loadData", paymentHelper.buildPaymentForm(orderId, initTransResponse.getTxnToken()));
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Without the Paytm app the payment goes through the web form.
     */
    public void startFallbackPayment() {
        openPaymentWebView();
    }

    /**
     * A preset amount was picked in the pricing list.
     */
    public void onPriceSelected(String amount) {
        setDefaultAmount(amount);
    }

    public void setDefaultAmount(String amount) {
        this.amountInput.setText(amount);
        // The text watcher has already set this same label through setText above, so this repeats
        // it.
        this.buyButton.setText(String.format(getResources().getString(R.string.txt_buy_credits_amount), amount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled or failed payment screen still triggers
        // validation of the current order.
        if (requestCode == REQUEST_CODE) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("apiKey", MyApplication.getInstance().getApiKey()));
            nameValuePairs.add(new BasicNameValuePair("orderId", this.orderId));
            new ValidateTransactionTask(nameValuePairs).execute("https://api.streamhub.example/v1/provision/paytm/validate/transaction");
        }
    }

    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(View bottomSheet, int state) {
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                // Dragging the sheet fully down hides it, and this turns that into a real dismiss,
                // so the dismiss listener runs.
                ActivityBuyCredit.this.paymentSheet.dismiss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.pendingBalanceCall != null && this.pendingBalanceCall.isExecuted()) {
            this.pendingBalanceCall.cancel();
            this.pendingBalanceCall = null;
        }
        if (this.pendingTransactionCall != null && this.pendingTransactionCall.isExecuted()) {
            this.pendingTransactionCall.cancel();
            this.pendingTransactionCall = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWalletBalance();
        // Re-enables buying after any return to the screen, including from login or payment.
        this.buyButton.setClickable(true);
    }

    /**
     * Posts the order for validation, then hands the title, message and parsed response to
     * TransactionResultRunnable.
     */
    public class ValidateTransactionTask extends AsyncTask<String, String, String> {
        /**
         * Default texts, replaced only by a parsed error body on 500 or 401.
         */
        public String errorMessage = ActivityBuyCredit.this.getResources().getString(R.string.errorUnknownMsg);
        public String errorTitle = ActivityBuyCredit.this.getResources().getString(R.string.errorUnknown);
        public List<NameValuePair> params = null;
        public ProgressDialog progressDialog;
        public int responseCode = 200;
        public PaytmValidateTransResponse validateResponse;
        /**
         * The outcome as TransactionResultRunnable reads it, set when the response has been read.
         */
        public final ActivityBuyCredit activity = ActivityBuyCredit.this;
        public String title;
        public String message;
        public PaytmValidateTransResponse result;

        public ValidateTransactionTask(List<NameValuePair> params2) {
            this.params = params2;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(ActivityBuyCredit.this);
            this.progressDialog.setTitle(ActivityBuyCredit.this.getResources().getString(R.string.title_please_wait));
            this.progressDialog.setMessage(ActivityBuyCredit.this.getResources().getString(R.string.fetching_transaction));
            // The dialog cannot be cancelled by the user. This task dismisses it only on the
            // empty-200 path and the toast path.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... uri) {
            HttpURLConnection conx = null;
            InputStream inputStream;
            String responseString = null;
            try {
                conx = (HttpURLConnection) new URL(uri[0]).openConnection();
                if (AppUtils.writeParams(conx, this.params)) {
                    this.responseCode = conx.getResponseCode();
                    if (this.responseCode == 200) {
                        inputStream = conx.getInputStream();
                    } else {
                        inputStream = conx.getErrorStream();
                    }
                    if (inputStream != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        while (true) {
                            int nRead = inputStream.read();
                            if (nRead == -1) {
                                break;
                            }
                            buffer.write(nRead);
                        }
                        responseString = new String(buffer.toByteArray());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conx != null) {
                    conx.disconnect();
                }
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            // Goes on when the code is 200 or there is a non-empty body. For example, a failed
            // connection keeps the code at 200 with a null body, so it enters here. A 404 with an
            // empty body goes to the toast below instead.
            if (this.responseCode == 200 || !(responseString == null || responseString.length() == 0)) {
                try {
                    // This static flag is set to 0 first and becomes 1 only after a 200 body has
                    // been parsed. If fromJson throws, it stays 0.
                    StoragePaths.sequence = 0;
                    if (this.responseCode == 200) {
                        if (responseString == null || responseString.length() == 0) {
                            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                this.progressDialog.dismiss();
                            }
                        } else {
                            this.validateResponse = new Gson().fromJson(responseString, PaytmValidateTransResponse.class);
                            StoragePaths.sequence = 1;
                        }
                    } else if (this.responseCode == 500 || this.responseCode == 401) {
                        APIError error = new Gson().fromJson(responseString, APIError.class);
                        if (error != null) {
                            this.errorTitle = error.Message;
                            this.errorMessage = error.Description;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied after parsing, so the runnable sees the final values even when parsing
                // failed.
                this.title = this.errorTitle;
                this.message = this.errorMessage;
                this.result = this.validateResponse;
                // Created in onPostExecute on the main thread, so the runnable runs there after
                // 2000 ms.
                new Handler().postDelayed(new TransactionResultRunnable(this), 2000);
                return;
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(ActivityBuyCredit.this, this.errorMessage, 1).show();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }
}
