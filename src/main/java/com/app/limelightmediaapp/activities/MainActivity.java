/*
 * Runs the main screen. On creation it sends a registration request carrying device build details
 * when the app has no API key. When a key exists, it sends a handshake and fetches contest info
 * instead. The handshake callback records the returned volume or a deprecation flag, then calls
 * setupContent, which either shows a blocking dialog or wires the ViewPager, MainPagerAdapter and
 * bottom navigation. A successful contest fetch stores the first contest in preferences and then
 * requests advertisements. onResume repeats the handshake after more than half an hour and
 * restarts the activity after a language change requested from the menu. The three retrofit call
 * fields are shared across these paths and cancelled in onDestroy.
 */
package com.app.limelightmediaapp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.APIError;
import com.app.limelightmediaapp.models.ContestInfo;
import com.app.limelightmediaapp.models.ContestInfoCollection;
import com.app.limelightmediaapp.models.Handshake;
import com.app.limelightmediaapp.models.Language;
import com.app.limelightmediaapp.models.Registration;
import com.app.limelightmediaapp.utils.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import androidx.fragment.app.FragmentManager;

import app.listeners.MainPageChangeListener;
import app.listeners.ExitDialogListener;
import app.listeners.UpdateClickListener;
import app.listeners.AdvertisementCallback;
import app.listeners.HandshakeCallback;
import app.listeners.ProvisionCallback;
import app.listeners.BottomNavListener;
import app.content.NewsFragment;
import app.content.ProfileFragment;
import app.content.HomeFragment;
import app.content.MusicFragment;
import app.api.ApiService;
import app.media.StoragePaths;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;

import retrofit2.Response;
import retrofit2.Callback;

public class MainActivity extends AppCompatActivity{


	/**
	 * Obtained once when the activity is constructed; API key, language data, volume and
	 * preferences are all read and written through it.
	 */
	public final MyApplication app = MyApplication.getInstance();
	public View contentView;

	public BottomNavigationView bottomNavigation;


	/**
	 * Index of the first page, used when resetting the pager and as the default page for the
	 * search category.
	 */
	public static final int ZERO = 0;
	/**
	 * Serves both as the adapter's page count and as the pager's offscreen limit.
	 */
	public int pageCount = 5;
	public Toolbar toolbar;
	public MenuItem searchItem, languageItem, favouriteItem;
	public ViewPager viewPager;

	/**
	 * Starts true and is set false only in onCreate's branch for a missing API key.
	 */
	public boolean initialized = true;
	/**
	 * Set by sendHandshake's callback when a 401 or 500 error body carries Code 1010; setupContent
	 * then shows the dialog instead of pages.
	 */
	public boolean appVersionDeprecated = false;
	/**
	 * Millisecond timestamp that gates the repeat handshake in onResume; it is set in onCreate and
	 * refreshed only when that handshake is sent.
	 */
	public long lastResumeTime;
	/**
	 * Set on the confirming back press just before finish(); setupContent returns early when it is
	 * true, so a late handshake callback builds no UI.
	 */
	public boolean exiting = false;

	/**
	 * The four tab fields are assigned by MainPagerAdapter.getItem and removed from the fragment
	 * manager in onResume after a language change.
	 */
	public NewsFragment tab1Fragment = null;
	public MusicFragment tab3Fragment = null;
	public ProfileFragment tab2Fragment = null;
	public HomeFragment tab0Fragment = null;

	/**
	 * Starts at zero, so the first back press on page 0 is always more than 2000 ms after it and
	 * shows the toast.
	 */
	public long lastBackPressTime = 0;
	/**
	 * Each field holds the latest request of its kind; an executed previous request is cancelled
	 * and nulled before a new one is made, and onDestroy cancels all three.
	 */
	public retrofit2.Call<JsonObject> handshakeCall=null, contestCall=null, advertisementCall=null;
	public boolean languageChangeRequested = false;
	/**
	 * When true, the next onResume that is not a language restart moves the pager to page 0 and
	 * clears the flag.
	 */
	public boolean resetPagerOnResume = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		contentView = findViewById(android.R.id.content);
		AppUtils.setStatusBarColor(getWindow(),R.color.colorWhite,true);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		@SuppressLint("HardwareIds") final String androidId = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Calendar calendar = Calendar.getInstance();
		// Because the timestamp starts at creation, the first repeat handshake can happen no
		// sooner than half an hour after onCreate.
		lastResumeTime = calendar.getTimeInMillis();

		AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.tab_appbar_layout);
		// The cast requires the app bar's parent to be a CoordinatorLayout; any other parent
		// throws ClassCastException.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
		AppBarLayoutBehavior appBarLayoutBehaviour = new AppBarLayoutBehavior();
		params.setBehavior(appBarLayoutBehaviour);

		// With a stored key, the handshake and the contest fetch are both enqueued at once, so
		// their callbacks may arrive in either order.
		if(app.getApiKey().length() > 0){
			sendHandshake();
			fetchContestInfo();
		}else{
			// Before registering, a single English entry with id 1 is stored as the language data,
			// so updateLanguageIcon shows the English icon and getLanguageId has a value to read.
			Gson converter = new Gson();
			Language language = new Language(1,getResources().getString(R.string.lan_English),getResources().getString(R.string.lan_English_Short),getResources().getString(R.string.lan_English_Code),true);
			String languageData = converter.toJson(language);
			app.setLanguages(languageData);

			initialized=false;
			Registration apirequest = new Registration();
			// Each build field is prefixed with " * " and joined into one string, which is sent as
			// Registration.Info.
			StringBuilder sb = new StringBuilder();
			sb.append(" * "+"Android Version: ").append(android.os.Build.VERSION.RELEASE);
			sb.append(" * "+"Android Version: ").append(android.os.Build.VERSION.RELEASE);
			sb.append(" * "+"OS API Level: ").append(android.os.Build.VERSION.SDK_INT);
			sb.append(" * "+"OS Version: ").append(System.getProperty("os.version")).append("(").append(android.os.Build.VERSION.INCREMENTAL).append(")");
			sb.append(" * "+"Device: ").append(android.os.Build.DEVICE);
			sb.append(" * "+"Model (and Product): ").append(android.os.Build.MODEL).append(" (").append(android.os.Build.PRODUCT).append(")");
			sb.append(" * "+"Model manufacturer:").append(android.os.Build.BRAND);
			sb.append(" * "+"Model Hardware:").append(android.os.Build.HARDWARE);
			apirequest.Info = sb.toString();
			converter = new Gson();
			String reqData = converter.toJson(apirequest);
			// The request object is serialised to JSON, then parsed back into a tree to get the
			// body object. Trailing content after the first value is rejected unless the value
			// parsed as JSON null.
			// Same check as in onResume and sendHandshake; a parse failure is thrown, not
			// swallowed.
			JsonObject body = JsonParser.parseString(reqData).getAsJsonObject();
			if(handshakeCall != null && handshakeCall.isExecuted() == true){
				handshakeCall.cancel();
				handshakeCall = null;
			}
			// The registration response is handled by ProvisionCallback; this branch does not call
			// setupContent itself.
			handshakeCall = AppUtils.getApiService().register(body);
			handshakeCall.enqueue(new ProvisionCallback(this));
		}

		// recordLanguageHit(3) runs only when app.isServiceRunning() reports false, whatever path the key
		// check above took.
		if(!app.isServiceRunning()){
			AppUtils.recordLanguageHit(3);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared first. The pager is moved to page 0, all existing tab fragments are
		// removed with state loss allowed, and the activity is then finished and restarted with
		// its own intent so the pages are rebuilt.
		if(languageChangeRequested){
			languageChangeRequested = false;
			if(viewPager != null) {
				try {
					viewPager.setCurrentItem(ZERO, true);

					if(getSupportFragmentManager() != null){
						androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

						if(tab1Fragment != null)transaction.remove(tab1Fragment);
						if(tab3Fragment != null)transaction.remove(tab3Fragment);
						if(tab2Fragment != null)transaction.remove(tab2Fragment);
						if(tab0Fragment != null)transaction.remove(tab0Fragment);
						transaction.commitAllowingStateLoss();
					}
				}catch(Exception e){}
			}

			Intent intent = getIntent();
			// Zero transitions around finish and startActivity, together with
			// FLAG_ACTIVITY_NO_ANIMATION, make the restart appear without animation.
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
		}else {
			if(resetPagerOnResume) {
				// The pager is used here without a null check, so this flag must only be true
				// after setupContent has created the pager.
				viewPager.setCurrentItem(ZERO, true);
				resetPagerOnResume = false;
			}
			// While the menu is not yet inflated, languageItem is null and this call changes
			// nothing.
			updateLanguageIcon();

			Calendar calendar = Calendar.getInstance();
			long currentTime = calendar.getTimeInMillis();
			long currentInterval = currentTime - lastResumeTime;
			int mode = StoragePaths.mode;
			// Thirty minutes is 1,800,000 ms. A resume 25 minutes after lastResumeTime sends
			// nothing. A resume after 31 minutes resets the timestamp and sends a handshake.
			long HALF_HOUR = (60 * 30 * 1000);
			if(currentInterval > HALF_HOUR) {
				lastResumeTime = currentTime;

				// Sends the same body as sendHandshake (Version 3.1, Volume 1), but its response
				// goes to HandshakeCallback rather than the inline callback.
				if (app.getApiKey().length() > 0) {
					Gson converter = new Gson();
					Handshake apirequest = new Handshake();
					apirequest.Version = 3.1f;
					apirequest.Volume = 1;
					String reqData = converter.toJson(apirequest);
					JsonObject body = JsonParser.parseString(reqData).getAsJsonObject();
					if (handshakeCall != null && handshakeCall.isExecuted() == true) {
						handshakeCall.cancel();
						handshakeCall = null;
					}
					handshakeCall = AppUtils.getApiService().handshake(body);
					handshakeCall.enqueue(new HandshakeCallback(this));
				}
			}
		}
	}

	/**
	 * Parses the stored language JSON and sets the icon from langaugeId. Ids 1 to 4 each have an
	 * icon, and any other id falls back to the English icon. Empty or null data leaves the icon
	 * unchanged.
	 */
	public final void updateLanguageIcon(){
		String languageData = app.getLanguages();
		if((languageData != null)&&(languageData.length() > 0)){
			Language language = new Gson().fromJson(languageData, Language.class);
			if((language != null)&(languageItem != null)) {
				switch (language.langaugeId){
					case 1:
						languageItem.setIcon(R.drawable.ic_language_eng);
						break;
					case 2:
						languageItem.setIcon(R.drawable.ic_language_hin);
						break;
					case 3:
						languageItem.setIcon(R.drawable.ic_language_mal);
						break;
					case 4:
						languageItem.setIcon(R.drawable.ic_language_tam);
						break;
					default:
						languageItem.setIcon(R.drawable.ic_language_eng);
						break;
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// References to the items are kept so that updateLanguageIcon can change the language icon
		// after the menu is inflated.
		searchItem = menu.findItem(R.id.search);
		languageItem = menu.findItem(R.id.language);
		updateLanguageIcon();
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.search:
				int page = ZERO;
				if(viewPager != null) {
					page = viewPager.getCurrentItem();
				}
				// The search category is the page index plus one. For example, page 2 sends
				// category 3, and a pager that does not exist yet sends 1.
				int pageCategory = page + 1;
				Intent searchIntent = new Intent(this, ActivitySearch.class);
				searchIntent.putExtra("key.EXTRA_OBJC", pageCategory);
				startActivity(searchIntent, null);
				return true;
			case R.id.language:
				// Set before the language screen opens, so that returning to this activity runs
				// the restart branch of onResume.
				languageChangeRequested = true;
				Intent languageIntent = new Intent(getApplicationContext(), ActivityLanguage.class);
				startActivity(languageIntent);
				return true;
			case R.id.fav:
				Intent favouriteIntent = new Intent(getApplicationContext(), ActivityFavourite.class);
				startActivity(favouriteIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// On any page other than the first, back returns to page 0. On page 0, two presses within
		// 2000 ms exit. For example, a press at t shows the toast, and a second at t+1500 finishes
		// the activity. A second press at t+2500 shows the toast again and restarts the window.
		if(viewPager != null && viewPager.getCurrentItem() != 0){
			viewPager.setCurrentItem(0, true);
		}else{
			if(System.currentTimeMillis() - lastBackPressTime > 2000){
				Toast.makeText(this,getString(R.string.press_again_to_exit),Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{
				exiting = true;
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only calls that have been executed are cancelled; each field is then nulled.
		if(handshakeCall != null && handshakeCall.isExecuted() == true){
			handshakeCall.cancel();
			handshakeCall = null;
		}
		if(contestCall != null && contestCall.isExecuted() == true){
			contestCall.cancel();
			contestCall = null;
		}
		if(advertisementCall != null && advertisementCall.isExecuted() == true){
			advertisementCall.cancel();
			advertisementCall = null;
		}
	}

	/**
	 * Clears the external key, then requests contest info for the key and language id stored in
	 * app. Only the first ContestInfo of a non-empty result is saved under "contestInfo", using
	 * commit, which writes synchronously. An advertisement request follows only in that case, so a
	 * Count of zero produces no ad call.
	 */
	public final void fetchContestInfo(){
		String categoryLanguage = AppUtils.getLanguageId(app.getLanguages());
		app.setExternalKey("");
		if(contestCall != null && contestCall.isExecuted() == true){
			contestCall.cancel();
			contestCall = null;
		}
		// The language id comes from the stored language data, which onCreate seeds with the
		// English entry when no key exists.
		contestCall = AppUtils.getApiService().getContestInfo(app.getApiKey(),categoryLanguage);
		contestCall.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
				if(response.isSuccessful()){
					Gson converter = new Gson();
					ContestInfoCollection contestInfoCollection = converter.fromJson(response.body(),ContestInfoCollection.class);
					if(contestInfoCollection.Count > 0){
						ContestInfo contestInfo = contestInfoCollection.ContestInfos.get(0);
						String contestData = new Gson().toJson(contestInfo);
						// app.preferences is reassigned to the named private preferences before
						// the editor is opened.
						SharedPreferences.Editor editor = (app.preferences = app.getSharedPreferences(app.preferencesName, MODE_PRIVATE)).edit();
						editor.putString("contestInfo", contestData);
						editor.commit();

						String categoryLanguage = AppUtils.getLanguageId(app.getLanguages());
						ApiService apiService = AppUtils.getApiService();
						if(advertisementCall != null && advertisementCall.isExecuted() == true){
							advertisementCall.cancel();
							advertisementCall = null;
						}
						// Integer.parseInt throws if getLanguageId returns a string that is not a number.
						advertisementCall = apiService.getAdService(app.getApiKey(), "", "0e971918-ae16-4567-96d9-ae1a622eb6e7", ZERO, Integer.parseInt(categoryLanguage), 0);
						advertisementCall.enqueue(new AdvertisementCallback(MainActivity.this));
					}
				}
			}

			@Override
			public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
				// Cancelled calls show no message; other failures show one only when isNetworkAvailable
				// reports no network.
				if(!call.isCanceled()){
					showNoNetworkMessage(MainActivity.this);
				}
			}
		});
	}


	/**
	 * Pager over pageCount pages. Each getItem() call creates a new fragment and stores it in its tab
	 * field, so the fields hold the latest instances for removal on a language change.
	 */
	public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 2 and 4 both create a ProfileFragment and both write tab2Fragment, so that
			// field holds whichever was created last. Positions outside 0 to 4 are not requested,
			// because getCount returns pageCount.
			switch (position) {
				case 0:
					tab0Fragment = new HomeFragment();
					return tab0Fragment;
				case 1:
					tab1Fragment = new NewsFragment();
					return tab1Fragment;
				case 2:
					tab2Fragment = new ProfileFragment();
					return tab2Fragment;
				case 3:
					tab3Fragment = new MusicFragment();
					return tab3Fragment;
				case 4:
					tab2Fragment = new ProfileFragment();
					return tab2Fragment;

				default:
					return null;
			}
		}
	}

	/**
	 * The request body is always Version 3.1 and Volume 1. It is converted to a JsonObject the
	 * same way as in onCreate.
	 */
	public final void sendHandshake(){
		Gson converter = new Gson();
		Handshake apirequest = new Handshake();
		apirequest.Version = 3.1f;
		apirequest.Volume = 1;
		String reqData = converter.toJson(apirequest);
		JsonObject body = JsonParser.parseString(reqData).getAsJsonObject();
		if(handshakeCall != null && handshakeCall.isExecuted() == true){
			handshakeCall.cancel();
			handshakeCall = null;
		}
		handshakeCall = AppUtils.getApiService().handshake(body);
		handshakeCall.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
				int code = response.code();
				// A 200 response copies Volume into app. A 401 or 500 response with an error body
				// is parsed as APIError, and Code 1010 sets appVersionDeprecated and shows a long
				// toast. Other codes only fall through to setupContent.
				if(code == 200){
					Gson converter = new Gson();
					Handshake handshake = converter.fromJson(response.body(),Handshake.class);
					if(null != handshake){
						app.setVolume(handshake.Volume);
					}
				}else{
					if((null != response.errorBody())&&((code == 401)||(code == 500))){
						try {
							Gson converter = new Gson();
							APIError apiErr = converter.fromJson(response.errorBody().string(),APIError.class);
							if((apiErr != null)&&(apiErr.Code == 1010)){
								appVersionDeprecated = true;
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.deprecated_App_Version), Toast.LENGTH_LONG).show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// setupContent runs on every response, including error codes, so either the pages
				// or the dialog appear.
				setupContent(MainActivity.this);
			}

			@Override
			public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
				if(!call.isCanceled()){
					showNoNetworkMessage(MainActivity.this);
				}
				// setupContent also runs on failure, including cancellation, so pages are built
				// even without a network while a key exists.
				setupContent(MainActivity.this);
			}
		});
	}

	/**
	 * Shows a toast only when isNetworkAvailable reports no network; failures that occur while a
	 * network is available show nothing.
	 */
	public static void showNoNetworkMessage(MainActivity mainActivity) {
		if (!AppUtils.isNetworkAvailable((mainActivity))) {
			Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.msg_no_network), Toast.LENGTH_LONG).show();
		}
	}

	public static void setupContent(MainActivity mainActivity) {
		// Returns before touching views when the activity is exiting.
		if(mainActivity.exiting) return;
		String apiKey = mainActivity.app.getApiKey();

		// The bottom navigation field is assigned before the check below, so it is set even when
		// the dialog is shown.
		mainActivity.bottomNavigation = (BottomNavigationView) mainActivity.findViewById(R.id.navigation);
		mainActivity.bottomNavigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);

		// A deprecated version or an empty key blocks the pages with a non-cancelable dialog whose
		// title and message depend on which case applies. Its buttons are a quit button and an
		// update button.
		if(mainActivity.appVersionDeprecated || (apiKey.length() <= 0)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.ic_update);
			if(mainActivity.appVersionDeprecated) {
				builder.setTitle(mainActivity.getResources().getString(R.string.handshake_failed));
				builder.setMessage(mainActivity.getResources().getString(R.string.handshake_failed_msg));
			}else{
				builder.setTitle(mainActivity.getResources().getString(R.string.provision_failed));
				builder.setMessage(mainActivity.getResources().getString(R.string.provision_failed_msg));
			}
			builder.setNegativeButton(R.string.dialog_option_quit, new ExitDialogListener(mainActivity));
			builder.setPositiveButton(R.string.dialog_option_update, new UpdateClickListener(mainActivity));
			builder.show();
			return;
		}

		mainActivity.viewPager = (ViewPager) mainActivity.findViewById(R.id.viewpager);
		// The adapter is an inner class, so it is created through the activity instance; getItem
		// then writes that activity's tab fields.
		mainActivity.viewPager.setAdapter(mainActivity.new MainPagerAdapter(mainActivity.getSupportFragmentManager()));
		// The offscreen limit equals the page count, so all pages stay alive once created and getItem()
		// is not called again while scrolling.
		mainActivity.viewPager.setOffscreenPageLimit(mainActivity.pageCount);
		// Navigation selections and page changes are handled by listeners that each receive the
		// activity.
		mainActivity.bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavListener(mainActivity));
		mainActivity.viewPager.addOnPageChangeListener(new MainPageChangeListener(mainActivity));
	}
}
