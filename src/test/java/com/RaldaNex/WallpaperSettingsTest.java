/*
 * Tests WallpaperSettings' preference list and its interstitial counter. prefs() opens the same
 * preferences file that the wallpaper engine and the alarm and main activity tests read and write.
 */
package com.RaldaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void listOffersTheUnlockedBackgroundsAndStoresTheChoice() {
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		// The two rows are the parallax checkbox and the background list.
		assertEquals(2, settings.getListView().getAdapter().getCount());
		CheckBoxPreference parallax = (CheckBoxPreference) settings.findPreference("optionParallax");
		assertEquals(settings.getString(R.string.optionParallax), parallax.getTitle());
		ListPreference list = (ListPreference) settings.findPreference("optionBackground");
		// The entries follow Brojac: five on fresh preferences and ten once it is set to 10, with
		// values running up to "10".
		assertEquals(5, list.getEntries().length);
		list.setValue("4");
		// setValue persists the choice under the key the engine reads.
		assertEquals("4", prefs().getString("optionBackground", null));

		prefs().edit().putInt("Brojac", 10).commit();
		settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		list = (ListPreference) settings.findPreference("optionBackground");
		assertEquals(10, list.getEntries().length);
		assertEquals("10", list.getEntryValues()[9]);
	}

	@Test
	public void theThirdOpeningShowsTheInterstitialOnceLoadedUnlessKlik() {
		WallpaperActivity.klik = false;
		int[] stored = { 2, 3, 1 };
		for (int opening = 0; opening < 3; opening++) {
			// Only create() runs, then idling the main looper finishes the interstitial load.
			// Reklama goes to 2, then 3, then back to 1 as the third opening shows the ad.
			WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).create().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(opening < 2, settings.interstitialAd.isLoaded());
			assertEquals(stored[opening], prefs().getInt("Reklama", 0));
		}

		prefs().edit().putInt("Reklama", 3).commit();
		// With Reklama at 3 and klik set, the ad stays loaded, yet the counter still resets to 1.
		WallpaperActivity.klik = true;
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.interstitialAd.isLoaded());
		assertEquals(1, prefs().getInt("Reklama", 0));
		// klik is static, so it is cleared for the tests that follow.
		WallpaperActivity.klik = false;
	}
}
