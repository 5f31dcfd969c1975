/*
 * A settings screen for the wallpaper that reads and writes the preferences file named by
 * MainActivity.SHARED_PREFS_NAME, and that also carries a banner ad and an interstitial ad.
 * onCreate locks screens with a diagonal under six inches to portrait, reads the stored counters,
 * and inflates wp_settings. It then trims the background list to as many entries as the stored
 * "Brojac" count allows. It also advances the stored "Reklama" counter through 1, 2, 3 and, on 3,
 * shows the interstitial: at once if it is loaded, otherwise later in onAdLoaded through the
 * prikaziReklamu flag. The lifecycle methods pause, resume and destroy the banner, and onResume
 * reloads the interstitial when it is not loaded.
 */
package com.RaldaNex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.ViewManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Static handle to the live instance, set in onCreate. onDestroy clears it only while it still
	 * points to this activity, so an older instance being destroyed does not clear a newer one.
	 */
	public static Activity Settings;
	Preference freeApps;
	SharedPreferences prefs;
	public boolean izabrano;
	AdView adView;
	InterstitialAd interstitialAd;
	/**
	 * Number of background entries to offer, read from "Brojac" with a default of 5.
	 */
	int brojac;
	/**
	 * Opening counter stored under "Reklama", default 1; an interstitial is due when it has
	 * reached 3.
	 */
	public int TrecaReklama;
	public boolean ShowBg;
	/**
	 * Set when an ad is due but the interstitial has not finished loading; onAdLoaded uses it once
	 * and then clears it.
	 */
	boolean prikaziReklamu;
	
		/**
		 * Called only when Play services are available. It creates the interstitial with the unit
		 * id from resources and starts loading it; the listener attached afterwards reacts when
		 * that load completes.
		 */
		void initialiseInterestial() {
        // Initialise the interestial ad 
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitialNum));
		AdRequest request = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(request);

		// Called when the ad is loaded, shows the interstitial if this is
		// the third opening of the settings:
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				// The load finishes asynchronously, after onCreate has moved the counter, so
				// onCreate marks the third opening (unless klik) and the ad shows once here.
				if (prikaziReklamu) {
					prikaziReklamu = false;
					if (interstitialAd != null) {
						if (interstitialAd.isLoaded()) {
							// onCreate has already reset the counter to 1 before the ad was due,
							// so this keeps the stored cycle starting over after the delayed show.
							TrecaReklama = 1;							
							interstitialAd.show();
						}
					}
				}
				
				
				// Runs on every successful load, including the reloads started by onResume, and
				// writes the current counter whether or not an ad was shown.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("Reklama", TrecaReklama);				
				editor.commit();
				editor.apply();
			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(int errorcode) {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdOpened() {

			}

		});
	}
	
		@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
        
       Settings = this;
       // Diagonal in inches is sqrt((w/dpi)^2 + (h/dpi)^2); for example, 1080x1920 at 480 dpi
       // gives 2.25 and 4 inches, a diagonal of about 4.59, so the screen is locked to portrait.
       DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
	    int widthPixels = dm.widthPixels;
	    int heightPixels = dm.heightPixels;
		int densityDpi = dm.densityDpi;
			double wi = (double)widthPixels / (double)densityDpi;
			double hi = (double)heightPixels / (double)densityDpi;
		    double x = Math.pow(wi, 2);
		    double y = Math.pow(hi, 2);
	    double screenDiagonal = Math.sqrt(x + y);
		// Lock small screens (diagonal under 6 inches) to portrait
		if(screenDiagonal < 6){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		}
		
		// The preference manager is pointed at the same file name below, so the preference widgets
		// and these direct reads share the same stored values.
		prefs = getSharedPreferences(MainActivity.SHARED_PREFS_NAME, MainActivity.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		izabrano = prefs.getBoolean("Selektovano", false);
		brojac = prefs.getInt("Brojac", 5);
		TrecaReklama = prefs.getInt("Reklama", 1);

		getPreferenceManager().setSharedPreferencesName(
				MainActivity.SHARED_PREFS_NAME);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// Inflation has to follow setSharedPreferencesName so the widgets bind to that file, and
		// findPreference only finds keys after this call.
		addPreferencesFromResource(R.xml.wp_settings);
		
		// Get the parallax CheckBoxPreference
		final CheckBoxPreference cb = (CheckBoxPreference) findPreference("optionParallax");

		// Set a title
			cb.setTitle(getResources().getString(R.string.optionParallax));

		// Adv show
		adView = (AdView) findViewById(R.id.adView);
		

		// Initialise ads only if Google Play services are available
		int hasServices = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// SUCCESS means Play services are available. Otherwise the banner is torn down and
		// interstitialAd stays null, which is why later uses check it for null.
		if (hasServices == ConnectionResult.SUCCESS) {
			initialiseInterestial();
			AdRequest request = new AdRequest.Builder()
					.build();
			adView.loadAd(request);

			// Remove the AdMOB banner if it fails to load:
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int errorcode) {

					if (adView != null) {
						adView.destroy();
						if (adView.getParent() != null) {
							((ViewManager) adView.getParent())
									.removeView(adView);
						}
					}

				}

			});
		} else {
			if (adView != null) {
				adView.destroy();
				if (adView.getParent() != null) {
					((ViewManager) adView.getParent()).removeView(adView);
				}
			}

		}		
		
		// Offer as many backgrounds as brojac allows
		if (brojac == 5)
		{
				// Each branch copies the first brojac names and values from the two resource
				// arrays into the list preference, so both arrays need at least that many
				// elements. Values above 10 match no branch and leave the list as the XML defines
				// it.
				String[] ent = getResources().getStringArray(R.array.optionBackground_names);
				String[] entval = getResources().getStringArray(R.array.optionBackground_values);

				CharSequence[] entries = new CharSequence[] { ent[0], ent[1],
						ent[2], ent[3], ent[4]};
				CharSequence[] entriesval = new CharSequence[] { entval[0],
						entval[1], entval[2], entval[3], entval[4]};

				ListPreference lp = (ListPreference) findPreference("optionBackground");
				lp.setEntries(entries);
				lp.setEntryValues(entriesval);
				lp.setTitle(getResources().getString(R.string.optionBackground));
				lp.setDialogTitle(getResources().getString(
						R.string.optionOneTitleAddBg));
		}
				else if(brojac == 6)
				{
				String[] ent = getResources().getStringArray(R.array.optionBackground_names);
				String[] entval = getResources().getStringArray(R.array.optionBackground_values);

				CharSequence[] entries = new CharSequence[] { ent[0], ent[1],
						ent[2], ent[3], ent[4], ent[5] };
				CharSequence[] entriesval = new CharSequence[] { entval[0],
						entval[1], entval[2], entval[3], entval[4], entval[5] };

				ListPreference lp = (ListPreference) findPreference("optionBackground");
				lp.setEntries(entries);
				lp.setEntryValues(entriesval);
				lp.setTitle(getResources().getString(R.string.optionBackground));
				lp.setDialogTitle(getResources().getString(
						R.string.optionOneTitleAddBg));
				}
					else if(brojac == 7)
					{
					String[] ent = getResources().getStringArray(R.array.optionBackground_names);
					String[] entval = getResources().getStringArray(R.array.optionBackground_values);

					CharSequence[] entries = new CharSequence[] { ent[0], ent[1],
							ent[2], ent[3], ent[4], ent[5], ent[6] };
					CharSequence[] entriesval = new CharSequence[] { entval[0],
							entval[1], entval[2], entval[3], entval[4], entval[5], entval[6] };

					ListPreference lp = (ListPreference) findPreference("optionBackground");
					lp.setEntries(entries);
					lp.setEntryValues(entriesval);
					lp.setTitle(getResources().getString(R.string.optionBackground));
					lp.setDialogTitle(getResources().getString(
							R.string.optionOneTitleAddBg));
					}
						else if(brojac == 8)
						{
						String[] ent = getResources().getStringArray(R.array.optionBackground_names);
						String[] entval = getResources().getStringArray(R.array.optionBackground_values);

						CharSequence[] entries = new CharSequence[] { ent[0], ent[1],
								ent[2], ent[3], ent[4], ent[5], ent[6], ent[7] };
						CharSequence[] entriesval = new CharSequence[] { entval[0],
								entval[1], entval[2], entval[3], entval[4], entval[5], entval[6],
								entval[7] };

						ListPreference lp = (ListPreference) findPreference("optionBackground");
						lp.setEntries(entries);
						lp.setEntryValues(entriesval);
						lp.setTitle(getResources().getString(R.string.optionBackground));
						lp.setDialogTitle(getResources().getString(
								R.string.optionOneTitleAddBg));
						}
							else if(brojac == 9)
							{
							String[] ent = getResources().getStringArray(R.array.optionBackground_names);
							String[] entval = getResources().getStringArray(R.array.optionBackground_values);

							CharSequence[] entries = new CharSequence[] { ent[0], ent[1],
									ent[2], ent[3], ent[4], ent[5], ent[6], ent[7], ent[8] };
							CharSequence[] entriesval = new CharSequence[] { entval[0],
									entval[1], entval[2], entval[3], entval[4], entval[5], entval[6],
									entval[7], entval[8]};

							ListPreference lp = (ListPreference) findPreference("optionBackground");
							lp.setEntries(entries);
							lp.setEntryValues(entriesval);
							lp.setTitle(getResources().getString(R.string.optionBackground));
							lp.setDialogTitle(getResources().getString(
									R.string.optionOneTitleAddBg));
							}
								else if(brojac <= 10)
								{
							// Reached for brojac 10 and for any value below 5; in both cases it
							// offers ten entries.
							String[] ent = getResources().getStringArray(R.array.optionBackground_names);
							String[] entval = getResources().getStringArray(R.array.optionBackground_values);

							CharSequence[] entries = new CharSequence[] { ent[0], ent[1],
									ent[2], ent[3], ent[4], ent[5], ent[6], ent[7], ent[8], ent[9] };
							CharSequence[] entriesval = new CharSequence[] { entval[0],
									entval[1], entval[2], entval[3], entval[4], entval[5], entval[6],
									entval[7], entval[8], entval[9]};

							ListPreference lp = (ListPreference) findPreference("optionBackground");
							lp.setEntries(entries);
							lp.setEntryValues(entriesval);
							lp.setTitle(getResources().getString(R.string.optionBackground));
							// Unlike the branches for counts 5 to 9, this one uses
							// optionBackground as the dialog title.
							lp.setDialogTitle(getResources().getString(
									R.string.optionBackground));
								}
		// Show the interstitial on every third opening
		if (TrecaReklama < 3) {
			// Example: a stored value of 1 becomes 2 and then 3 on the next two openings; on the
			// opening after that the else branch resets it to 1 and an ad is due.
			TrecaReklama = TrecaReklama + 1;
		} else {
			// When WallpaperActivity.klik is true, the counter restarts without any ad being
			// shown.
			if (WallpaperActivity.klik == true) {
				TrecaReklama=1;
			}else{			
			TrecaReklama=1;			
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					// The ad is deferred to onAdLoaded. If interstitialAd is null because Play
					// services are missing, the counter still resets and no ad follows.
					prikaziReklamu = true;
				}
			}}
		}
		
		// Persists the counter so the next opening continues the cycle; commit writes
		// synchronously before onCreate returns.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Reklama", TrecaReklama);
		editor.commit();
		editor.apply();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// adView is null when the layout has no view with that id.
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

		// After an interstitial has been shown it is no longer loaded, so returning to the screen
		// requests a new one; its onAdLoaded then saves the counter again.
		if (interstitialAd != null) {
			if (!interstitialAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				interstitialAd.loadAd(adRequest);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the listener registered in onCreate so the preferences file stops calling back
		// into a destroyed activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		if (adView != null) {
			adView.destroy();
		}
		if (Settings == this) {
			Settings = null;
		}
		super.onDestroy();
	}

	/**
	 * Preference changes are only saved to the file; nothing on this screen reacts to them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

	}

	@Override
	public void onBackPressed() {

		// The activity is finishing by this point, yet the selection flag is still read back into
		// izabrano from the same preferences file.
		super.onBackPressed();
		final SharedPreferences prefs = getSharedPreferences(
				MainActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
		izabrano = prefs.getBoolean("Selektovano", false);
		SharedPreferences preferences = getPreferenceManager()
				.getSharedPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		editor.apply();

	}

	
	
}
