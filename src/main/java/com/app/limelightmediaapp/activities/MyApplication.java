/*
 * Keeps the app's settings and session state in one private SharedPreferences file, and applies
 * the saved app language when the process starts. Every accessor reopens the file named by
 * preferencesName and stores the handle in the shared preferences field. Setters write one key and
 * commit it, and getters return a fixed default when a key is absent. isLoggedIn links the login
 * flag to the stored password hash and clears the flag when no hash is stored. onCreate parses the
 * stored appLanguage JSON with Gson and sets the default Locale and resource configuration from
 * it.
 */
package com.app.limelightmediaapp.activities;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.app.limelightmediaapp.models.Language;
import com.google.gson.Gson;

import java.util.Locale;

public class MyApplication extends Application {
    /**
     * Assigned in both the constructor and onCreate, so getInstance returns this object once the
     * framework has built the Application, and null before that.
     */
    public static MyApplication instance;
    /**
     * Every accessor reassigns this before use, so its earlier value never carries state from one
     * call to the next.
     */
    public SharedPreferences preferences;
    /**
     * Every key below lives in this one file, so renaming it makes every stored value unreachable
     * and every getter fall back to its default.
     */
    public String preferencesName = "limelightMedia";

    /**
     * Runs before onCreate, so the secondary dex files are installed before onCreate and later
     * code load classes from them.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Loads secondary dex files on VMs without native multidex support
        MultiDex.install(this);
    }

    /**
     * Setting instance here, and not only in onCreate, makes getInstance non-null even during
     * attachBaseContext.
     */
    public MyApplication() {
        instance = this;
    }

    /**
     * The lock guards only this read and adds no ordering with the writes in the constructor and
     * onCreate.
     */
    public static synchronized MyApplication getInstance(){
        return instance;
    }

    /**
     * Each setter opens the file, writes one key and calls commit(), which writes to disk
     * synchronously on the calling thread, so any getter called afterwards sees the new value.
     */
    public void setPayUrl(String payUrl){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PayUrl", payUrl);
        editor.commit();
    }
    public void setAutoPlay(boolean autoPlay){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autoPlay", autoPlay);
        editor.commit();
    }
    public void setBreakingNewsConf(boolean breakingNewsConf){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("BreakingNewsConf", breakingNewsConf);
        editor.commit();
    }
    public void setCategory(String category){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("category", category);
        editor.commit();
    }
    /**
     * Stored as a long under "volume", and getVolume returns 1 when nothing has been saved.
     */
    public void setVolume(long volume){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("volume", volume);
        editor.commit();
    }
    public void setLanguageHitMap(String languageHitMap){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LanguageHitMap", languageHitMap);
        editor.commit();
    }
    public void setLeMeConf(boolean leMeConf){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("LeMeConf", leMeConf);
        editor.commit();
    }
    public void setNotificationEnabled(boolean notificationEnabled){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NotificationEnabled", notificationEnabled);
        editor.commit();
    }
    /**
     * getPrimaryLanguage returns 1 until a value is written here.
     */
    public void setPrimaryLanguage(int primaryLanguage){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("PrimaryLanguage", primaryLanguage);
        editor.commit();
    }
    public void setScheduleTime(boolean scheduleTime){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ScheduleTime", scheduleTime);
        editor.commit();
    }
    public void setLanguages(String languages){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("languages", languages);
        editor.commit();
    }


    /**
     * Each getter returns its default literal when the key is missing; for example, on a fresh
     * install this returns an empty string.
     */
    public String getApiKey(){
        String apiKey = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            apiKey = preferences.getString("apiKey", "");
        }
        return apiKey;
    }
    /**
     * Defaults to true, so breaking news stays on until setBreakingNewsConf(false) is called.
     */
    public boolean getBreakingNewsConf(){
        boolean breakingNewsConf = true;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            breakingNewsConf = preferences.getBoolean("BreakingNewsConf", true);
        }
        return breakingNewsConf;
    }
    public String getCategory(){
        String category = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            category = preferences.getString("category", "");
        }
        return category;
    }
    public String getContestInfo(){
        String contestInfo = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            contestInfo = preferences.getString("contestInfo", "");
        }
        return contestInfo;
    }
    public long getVolume(){
        long volume = 1;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            volume = preferences.getLong("volume", 1);
        }
        return volume;
    }
    /**
     * The IsLoggedIn flag counts only while a password hash is stored; with an empty hash this
     * read also writes IsLoggedIn = false. For example, passwordMD5 "" with IsLoggedIn true
     * returns false and clears the flag.
     */
    public boolean isLoggedIn(){
        boolean isLoggedIn = false;
        if(getPasswordMD5().length() > 0) {
            preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
            if (preferences != null) {
                isLoggedIn = preferences.getBoolean("IsLoggedIn", false);
            }
        }else{
            // This is a side effect of a getter: it writes to disk through commit().
            setLoggedIn(false);
        }
        return isLoggedIn;
    }
    /**
     * Defaults to true, like BreakingNewsConf.
     */
    public boolean isLeMeConf(){
        boolean isLeMeConf = true;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            isLeMeConf = preferences.getBoolean("LeMeConf", true);
        }
        return isLeMeConf;
    }
    public boolean isNotificationEnabled(){
        boolean notificationEnabled = false;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            notificationEnabled = preferences.getBoolean("NotificationEnabled", false);
        }
        return notificationEnabled;
    }
    /**
     * Returns an empty string when no hash is stored, which isLoggedIn treats as logged out.
     */
    public String getPasswordMD5(){
        String password = "";
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        if (preferences!= null) {
            password = preferences.getString("passwordMD5", "");
        }
        return password;
    }
    public String getPayTerm(){
        String payTerm = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            payTerm = preferences.getString("PayTerm", "");
        }
        return payTerm;
    }
    /**
     * getBoolean yields a primitive that is autoboxed, so this never returns null.
     */
    public Boolean getPremium(){
        Boolean premium = false;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            premium = preferences.getBoolean("premium", false);
        }
        return premium;
    }
    public int getPrimaryLanguage(){
        int primaryLanguage = 1;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            primaryLanguage = preferences.getInt("PrimaryLanguage", 1);
        }
        return primaryLanguage;
    }
    /**
     * The schedule getters default to 7, 12, 18 and 22 for morning, midday, evening and night.
     */
    public int getScheduleEveningTime(){
        int eveningTime = 18;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            eveningTime = preferences.getInt("ScheduleEveningTime", 18);
        }
        return eveningTime;
    }
    public int getScheduleMiddayTime(){
        int middayTime = 12;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            middayTime = preferences.getInt("ScheduleMiddayTime", 12);
        }
        return middayTime;
    }
    public int getScheduleMorningTime(){
        int morningTime = 7;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            morningTime = preferences.getInt("ScheduleMorningTime", 7);
        }
        return morningTime;
    }
    public int getScheduleNightTime(){
        int nightTime = 22;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            nightTime = preferences.getInt("ScheduleNightTime", 22);
        }
        return nightTime;
    }
    /**
     * Defaults to true until setScheduleTime(false) is called.
     */
    public boolean isScheduleTime(){
        boolean scheduleTime = true;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            scheduleTime = preferences.getBoolean("ScheduleTime", true);
        }
        return scheduleTime;
    }
    /**
     * Holds the JSON of a Language object, which onCreate parses; an empty string means no
     * language has been chosen.
     */
    public String getAppLanguage(){
        String appLanguage = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            appLanguage = preferences.getString("appLanguage", "");
        }
        return appLanguage;
    }
    public String getLanguages(){
        String languages = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            languages = preferences.getString("languages", "");
        }
        return languages;
    }
    public boolean isSwipeInformed(){
        boolean swipeInformed = false;
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            swipeInformed = preferences.getBoolean("swipeInformed", false);
        }
        return swipeInformed;
    }
    public String getUserInfo(){
        String userInfo = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            userInfo = preferences.getString("userInfo", "");
        }
        return userInfo;
    }

    /**
     * Also called by isLoggedIn to clear the flag when no password hash is stored.
     */
    public void setLoggedIn(boolean isLogged){
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsLoggedIn", isLogged);
        editor.commit();
    }
    public void setLeMeAdInfo(String leMeAdInfo){
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LeMeAdInfo", leMeAdInfo);
        editor.commit();
    }
    public void setUserInfo(String userInfo){
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userInfo", userInfo);
        editor.commit();
    }

    /**
     * Stored exactly as given; isLoggedIn checks only whether its length is above zero.
     */
    public void setPasswordMD5(String passwordMD5){
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("passwordMD5", passwordMD5);
        editor.commit();
    }

    public void setExternalKey(String externalKey){
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("externalKey", externalKey);
        editor.commit();
    }
    public String getLeMeAdInfo(){
        String leMeAdInfo = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            leMeAdInfo = preferences.getString("LeMeAdInfo", "");
        }
        return leMeAdInfo;
    }
    public String getLanguageHitMap(){
        String languageHitMap = "";
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (preferences!= null) {
            languageHitMap = preferences.getString("LanguageHitMap", "");
        }
        return languageHitMap;
    }

    /**
     * Whether the contest upload service is running in this app.
     */
    public boolean isServiceRunning(){
        // Matches services by their fully qualified class name, so renaming or moving that class
        // makes this return false without a compile error.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the search is not cut short by a
        // list limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.app.limelightmediaapp.service.UploadService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Repeats the constructor's assignment, so instance points at this object whichever of the
        // two runs first.
        instance = this;
        // The app language chosen in the account tab's sheet applies from the start, as the sheet
        // applies it.
        Language language = new Gson().fromJson(getAppLanguage(), Language.class);
        // Gson returns null for an empty string, so with no saved language the system locale is
        // left unchanged.
        if (language != null) {
            // Setting the process-wide default first lets the next lines copy it into the resource
            // configuration, so string lookups resolve in the chosen language.
            Locale.setDefault(new Locale(language.languageCode));
            Configuration config = getResources().getConfiguration();
            config.setLocale(Locale.getDefault());
            // Pushes the changed configuration into the app's Resources, keeping the current
            // display metrics.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
