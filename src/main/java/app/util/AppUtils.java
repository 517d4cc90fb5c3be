package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.activities.AppURL;
import com.app.limelightmediaapp.activities.MyApplication;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContentTerm;
import com.app.limelightmediaapp.models.Language;
import com.app.limelightmediaapp.models.SelectCategory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import app.media.EntryValueComparator;
import app.media.IntegerMapType;
import app.media.StoragePaths;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's utility methods, one per purpose.
 */
public final class AppUtils {

    /**
     * Retrofit rejects a base URL that does not end in "/".
     */
    private static final String BASE_URL = "https://api.videohub.example/v1/";

    /**
     * Built lazily and kept for the life of the process, guarded by getApiService's class lock.
     */
    private static ApiService apiService;

    private AppUtils() {
    }

    /**
     * Runs Retrofit's callbacks on the main thread, where they touch the views.
     */
    public static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so posted commands run on the UI thread whatever thread posts
         * them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    /**
     * The Retrofit client of the backend, built once.
     */
    public static synchronized ApiService getApiService() {
        // The method is synchronized, so two first calls racing each other still build only one
        // client.
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * True only when an active network reports itself connected. A missing ConnectivityManager
     * counts as offline. Whether the backend can be reached is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The id of the chosen content language, from its stored JSON; English (1) when none is stored.
     */
    public static String getLanguageId(String languageJson) {
        Language language = languageJson == null || languageJson.isEmpty() ? null : new Gson().fromJson(languageJson, Language.class);
        return String.valueOf(language == null ? 1 : language.langaugeId);
    }

    /**
     * Milliseconds of an ISO-8601 server timestamp such as 2021-01-01T10:00:00.000Z (UTC); 0 when it
     * can't be read.
     */
    public static long parseTimestamp(String timestamp) {
        // Fewer than 19 characters cannot hold "yyyy-MM-ddTHH:mm:ss". Only those 19 are parsed as
        // UTC, so fractions and any zone suffix are ignored. "2021-01-01T10:00:00.000Z" becomes
        // "2021-01-01T10:00:00". A real timestamp at the epoch start also yields 0.
        if (timestamp == null || timestamp.length() < 19) {
            return 0;
        }
        // A new format is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(timestamp.substring(0, 19)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(String timestamp) {
        long time = parseTimestamp(timestamp);
        // The date is formatted in the device's time zone and locale, so the day can differ from
        // the UTC one, e.g. "01 Jan 2021". Unreadable input gives an empty string.
        return time == 0 ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(time);
    }

    /**
     * The name of a category from the stored category list; empty when it is not known.
     */
    public static String formatCategory(long categoryId) {
        String categories = MyApplication.getInstance().getCategory();
        if (categories.isEmpty()) {
            return "";
        }
        // The stored JSON is an object keyed by category id. Gson turns its keys into Long so the
        // boxed categoryId matches.
        Map<Long, SelectCategory> map = new Gson().fromJson(categories, new TypeToken<Map<Long, SelectCategory>>() {
        }.getType());
        SelectCategory category = map.get(categoryId);
        return category == null ? "" : category.Description;
    }

    /**
     * Counts a visit to content in the language, and makes the most visited language the primary
     * one (the language of the push topics).
     */
    public static void recordLanguageHit(int languageId) {
        MyApplication app = MyApplication.getInstance();
        String stored = app.getLanguageHitMap();
        HashMap<Integer, Integer> hits = stored.isEmpty() ? new HashMap<Integer, Integer>()
                : new Gson().<HashMap<Integer, Integer>>fromJson(stored, new IntegerMapType().getType());
        Integer count = hits.get(languageId);
        hits.put(languageId, count == null ? 1 : count + 1);
        app.setLanguageHitMap(new Gson().toJson(hits));
        // Hits is never empty here because languageId was just put, so the last entry always
        // exists.
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(hits.entrySet());
        Collections.sort(entries, new EntryValueComparator());
        app.setPrimaryLanguage(entries.get(entries.size() - 1).getKey());
    }

    /**
     * Shows the icon of the content's pricing term from the stored terms; hides it for an unknown
     * term.
     */
    public static void setupPricing(Context context, ImageView icon, int term) {
        String terms = MyApplication.getInstance().getPayTerm();
        Map<Integer, ContentTerm> map = terms.isEmpty() ? null : new Gson().<Map<Integer, ContentTerm>>fromJson(terms,
                new TypeToken<Map<Integer, ContentTerm>>() {
                }.getType());
        ContentTerm contentTerm = map == null ? null : map.get(term);
        if (contentTerm == null) {
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setVisibility(View.VISIBLE);
        // The icon shows the placeholder until the image arrives asynchronously.
        Picasso.with(context).load("https://api.videohub.example/image/" + contentTerm.Image).placeholder(R.drawable.ic_thumbnail).into(icon);
    }

    /**
     * Sends the form parameters as a url-encoded POST; with none, the connection stays a plain GET.
     * False when they could not be written.
     */
    public static boolean writeParams(HttpURLConnection connection, List<NameValuePair> params) {
        // Timeouts are set even when there are no parameters and the connection stays a GET.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        // With no parameters, nothing is written and no connection is opened here. An empty list
        // still makes a POST with an empty body.
        if (params == null) {
            return true;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            // The method and output flag must be set before getOutputStream, which opens the
            // connection.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(body.toString());
            // Closing flushes the writer; without it, buffered body text would not be sent.
            writer.close();
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Posts the form to url and returns the body read from the answer (the error body for a
     * status other than 200); responseCode holds the status.
     */
    public static String post(String url, List<NameValuePair> params, int[] responseCode) {
        HttpURLConnection connection = null;
        String json = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (writeParams(connection, params)) {
                // ResponseCode is an out-parameter. When writing fails or an exception comes
                // earlier, it keeps the value the caller put in.
                responseCode[0] = connection.getResponseCode();
                // Every status other than 200, including other 2xx, is read from the error stream,
                // which can be null.
                InputStream inputStream = responseCode[0] == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
                if (inputStream != null) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    int nRead;
                    while ((nRead = inputStream.read()) != -1) {
                        buffer.write(nRead);
                    }
                    json = new String(buffer.toByteArray());
                }
            }
        } catch (Exception e) {
            // Any failure leaves json null, so the caller sees no answer.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // The connection is released on every path, including failures.
                connection.disconnect();
            }
        }
        return json;
    }

    /**
     * A form post in the background (post), its answer's status in responseCode. With a progress
     * title, a progress dialog shows while it runs.
     */
    public static class PostTask extends AsyncTask<String, String, String> {
        public final Context context;
        public final int progressTitle;
        public List<NameValuePair> params;
        /**
         * Starts at 200 and is overwritten only when the server sends a status.
         */
        public int[] responseCode = {200};
        public ProgressDialog progressDialog;
        public String errorTitle;
        public String errorMessage;

        public PostTask(Context context, int progressTitle, List<NameValuePair> params) {
            this.context = context;
            this.progressTitle = progressTitle;
            this.params = params;
            // Default error texts, shown by noAnswer unless read has replaced them with the
            // server's.
            errorTitle = context.getResources().getString(R.string.errorUnknown);
            errorMessage = context.getResources().getString(R.string.errorUnknownMsg);
        }

        /**
         * Posts the form to url when the network is there; otherwise a toast says it is not.
         */
        public void send(String url) {
            if (isNetworkAvailable(context)) {
                // An AsyncTask runs only once, so a second send on the same task throws.
                execute(url);
            } else {
                Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.msg_no_network), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // 0 is never a valid resource id, so it means "no dialog".
            if (progressTitle != 0) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle(context.getResources().getString(progressTitle));
                progressDialog.setMessage(context.getResources().getString(R.string.waiting_message));
                // Back cannot dismiss the dialog; only code such as noAnswer closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(String... url) {
            // Runs on a worker thread. Only the first url is used.
            return post(url[0], params, responseCode);
        }

        /**
         * Without an answer, errorMessage shows as a toast and the progress dialog closes: true then.
         */
        public boolean noAnswer(String json) {
            // An empty body counts as no answer, the same as null.
            if (json != null && json.length() != 0) {
                return false;
            }
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return true;
        }

        /**
         * Reads the answer: on 200 as the type (not at all without one), StoragePaths.sequence
         * becoming 1 (0 otherwise); on 401 or 500 the server's error, whose title and message
         * replace errorTitle and errorMessage.
         */
        public <T> T read(String json, Class<T> type) {
            // The static flag is reset on every read, so it reflects only the latest one. If
            // parsing throws, it stays 0.
            StoragePaths.sequence = 0;
            try {
                if (responseCode[0] == HttpURLConnection.HTTP_OK) {
                    T answer = type == null ? null : new Gson().fromJson(json, type);
                    StoragePaths.sequence = 1;
                    return answer;
                } else if (responseCode[0] == HttpURLConnection.HTTP_INTERNAL_ERROR || responseCode[0] == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    APIError error = new Gson().fromJson(json, APIError.class);
                    if (error != null) {
                        errorTitle = error.Message;
                        errorMessage = error.Description;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Makes the layout's toolbar the action bar, with the title and the up button, which goes back;
     * with a drag callback, it decides whether the app bar may be dragged.
     */
    public static void setupToolbar(final AppCompatActivity activity, String title, AppBarLayout.Behavior.DragCallback drag) {
        // The layout must contain R.id.toolbar, or setting the navigation listener throws.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setTitle(title);
        }
        // The up button behaves exactly like the system Back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // A new Behavior replaces the app bar's existing one. The app bar must sit in a
        // CoordinatorLayout, or the cast throws.
        if (drag != null) {
            AppBarLayout appBarLayout = activity.findViewById(R.id.appBarLayout);
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(drag);
            ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(behavior);
        }
    }

    public static void setStatusBarColor(Window window, int colorRes, boolean lightBar) {
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), colorRes));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag changes; all other system UI flags are kept.
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Whether the camera, microphone and storage may be used for recording; asks for what is
     * missing.
     */
    public static boolean hasRecordingPermissions(Activity activity) {
        // All three are requested even when only one is missing. Request code 1 comes back in
        // onRequestPermissionsResult, and false means the caller should wait for it.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * The MD5 hex of the password, the form in which the app stores and sends it.
     */
    public static String hashPassword(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "%02x" keeps leading zeros, so byte 0x0a becomes "0a" and the result is always
                // 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Wrapped unchecked, so callers need no checked exception handling.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy of the content behind the uri in the app's cache, under the uri's display name.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        // Without a display name, the uri's last path segment is the file name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            cursor.close();
        }
        // Only the last part of the name is kept, so the copy lands directly in the cache
        // directory. A later copy with the same name overwrites it.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On failure the File is still returned, and it may be missing or incomplete.
            return file;
        }
        return file;
    }

    /**
     * Opens one of the app's own share links (https://<app host>/s/<key>) in the AppURL screen,
     * which looks up the content; false for any other link.
     */
    public static boolean openAppLink(String url, Activity activity) {
        Uri uri = Uri.parse(url);
        List<String> path = uri.getPathSegments();
        // The host must end in ".example" and the path must have exactly two segments, the first
        // being "s". "/s/abc" passes; "/s/abc/def" and "/t/abc" do not.
        if (uri.getHost() == null || !uri.getHost().endsWith(".example") || path.size() != 2 || !"s".equals(path.get(0))) {
            return false;
        }
        activity.startActivity(new Intent(activity, AppURL.class).setData(uri));
        return true;
    }

    /**
     * The text of a view, trimmed when asked; null when there is no view.
     */
    public static String getText(TextView textView, boolean trim) {
        if (textView == null) {
            return null;
        }
        String text = textView.getText().toString();
        return trim ? text.trim() : text;
    }
}
