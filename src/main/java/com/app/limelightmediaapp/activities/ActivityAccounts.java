/*
 * Shows the signed-in user's account details. onCreate builds form parameters: the API key, the
 * stored password hash, and the email taken from the stored user JSON. If the network is
 * available, it starts FetchAccountInfoTask. The task posts the parameters on a background thread
 * and reads the whole response body. Back on the main thread it parses a 200 body into
 * UserAccountInfo and fills the account card. Any failure leaves the screen as the layout defines
 * it, apart from the card, which is only made visible after a successful parse.
 */
package com.app.limelightmediaapp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.UserAccountInfo;
import com.app.limelightmediaapp.models.UserInfo;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityAccounts extends AppCompatActivity {
    public MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_account));
        }
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        this.application = MyApplication.getInstance();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Stays empty when no user JSON is stored: Gson returns null for empty input, and the
        // request is still sent.
        String email = "";
        UserInfo info = new Gson().fromJson(this.application.getUserInfo(), UserInfo.class);
        if (info != null) {
            email = info.Email;
        }
        nameValuePairs.add(new BasicNameValuePair("apiKey", this.application.getApiKey()));
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("password", this.application.getPasswordMD5()));
        // Without a connection no request is made and nothing is retried later.
        if (AppUtils.isNetworkAvailable(this)) {
            new FetchAccountInfoTask(nameValuePairs).execute("https://api.streamhub.example/v1/provision/content/accountinfo");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After going back, the call still falls through to super, and its result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public class FetchAccountInfoTask extends AsyncTask<String, String, String> {
        public UserAccountInfo accountInfo;
        public List<NameValuePair> params = null;
        /**
         * Starts at 200 and is only replaced once a response code is read. If the connection fails
         * before that, it stays 200, but the body is null, so onPostExecute does nothing.
         */
        public int responseCode = 200;

        public FetchAccountInfoTask(List<NameValuePair> params) {
            this.params = params;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... uri) {
            InputStream inputStream;
            String responseString = null;
            HttpURLConnection conx = null;
            try {
                conx = (HttpURLConnection) new URL(uri[0]).openConnection();
                // The response is read only when AppUtils.writeParams reports true; otherwise the
                // task returns null.
                if (AppUtils.writeParams(conx, this.params)) {
                    this.responseCode = conx.getResponseCode();
                    if (this.responseCode == 200) {
                        inputStream = conx.getInputStream();
                    } else {
                        // Non-200 bodies are read from the error stream, which may be null, giving
                        // no body at all.
                        inputStream = conx.getErrorStream();
                    }
                    if (inputStream != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // Copies the body one byte at a time until read() returns -1 at end of
                        // stream.
                        while (true) {
                            int nRead = inputStream.read();
                            if (nRead == -1) {
                                break;
                            }
                            buffer.write(nRead);
                        }
                        // Decodes with the platform default charset.
                        responseString = new String(buffer.toByteArray());
                    }
                }
            } catch (Exception e) {
                // Any I/O or URL error is only logged, and the task returns whatever body was read
                // so far, normally null.
                e.printStackTrace();
            } finally {
                if (conx != null) {
                    // Runs on every path, including failures, so the connection is always
                    // released.
                    conx.disconnect();
                }
            }
            return responseString;
        }

        @Override
        public void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            if (responseString != null && responseString.length() != 0) {
                try {
                    // Error bodies from non-200 responses reach this point but are ignored.
                    if (this.responseCode == 200) {
                        this.accountInfo = new Gson().fromJson(responseString, UserAccountInfo.class);
                        if (this.accountInfo != null) {
                            ((CardView) ActivityAccounts.this.findViewById(R.id.card_accountInfo)).setVisibility(View.VISIBLE);
                            TextView payModel = (TextView) ActivityAccounts.this.findViewById(R.id.pay_model_val);
                            // PayModel values 1 to 4 each pick a label; any other value leaves the
                            // field's layout text unchanged.
                            switch (this.accountInfo.PayModel) {
                                case 1:
                                    payModel.setText(ActivityAccounts.this.getResources().getString(R.string.txt_profile_acc_payforsingles));
                                    break;
                                case 2:
                                    payModel.setText(ActivityAccounts.this.getResources().getString(R.string.txt_profile_acc_regular));
                                    break;
                                case 3:
                                    payModel.setText(ActivityAccounts.this.getResources().getString(R.string.txt_profile_acc_premium));
                                    break;
                                case 4:
                                    payModel.setText(ActivityAccounts.this.getResources().getString(R.string.txt_profile_acc_elite));
                                    break;
                            }
                            TextView payLastPurchase = (TextView) ActivityAccounts.this.findViewById(R.id.pay_purch_val);
                            TextView payCredit = (TextView) ActivityAccounts.this.findViewById(R.id.pay_credit_val);
                            TextView payContentCount = (TextView) ActivityAccounts.this.findViewById(R.id.pay_content_count_val);
                            payLastPurchase.setText(AppUtils.formatDate(this.accountInfo.LastPurchase));
                            payCredit.setText(String.valueOf(this.accountInfo.Credit));
                            payContentCount.setText(String.valueOf(this.accountInfo.ContentCount));
                        }
                    }
                } catch (Exception e) {
                    // A malformed body or missing view is only logged. Fields set before the
                    // failure keep their new values.
                    e.printStackTrace();
                }
            }
        }
    }
}
