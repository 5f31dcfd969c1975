/*
 * Tests MainActivity's first-launch setup, its buttons and the timing of its interstitial under
 * Robolectric; launch, tap and alarms are helpers that the other test classes reuse. launch starts
 * the activity from the package's launcher intent and runs it through setup. The interstitial load
 * posted during setup has therefore already finished when each test starts.
 */
package com.RaldaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static void tap(View v) {
		// The view must consume both the down and the up event, or the assert fails.
		// MotionEvent.obtain takes the down time, event time, action, x, y and meta state.
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
	}

	static ShadowAlarmManager alarms() {
		// The shadow records the alarms set through the application's AlarmManager.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void firstLaunchShowsFullScreenMenuAndArmsTheAlarmOnce() {
		MainActivity activity = launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof UIApplication);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Each menu view must actually be shown, not merely present in the layout.
		for (int id : new int[] { R.id.adView, R.id.themeR, R.id.setT, R.id.rateLabelT, R.id.shareLabelT, R.id.moreLabelT }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertNotNull(alarms().getNextScheduledAlarm());
		assertFalse(activity.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean("PrviPut", true));

		// getNextScheduledAlarm already removed the first alarm, so the null result after this
		// second launch shows that it armed nothing once PrviPut was false.
		launch();
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void settingsButtonOpensWallpaperSettings() {
		MainActivity activity = launch();
		tap(activity.findViewById(R.id.themeR));
		assertEquals(WallpaperSettings.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateShareAndMoreOpenTheStore() {
		MainActivity activity = launch();
		tap(activity.rateLabelT);
		assertEquals("market://details?id=com.RaldaNex", shadowOf(activity).getNextStartedActivity().getDataString());

		tap(activity.shareLabelT);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.RaldaNex"));

		tap(activity.moreLabelT);
		assertEquals("market://search?q=pub:" + activity.getString(R.string.moreWallpapersDevelopersName),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void setWallpaperOpensThePreviewThenShowsTheInterstitial() {
		MainActivity activity = launch();
		assertTrue(activity.interstitialAd.isLoaded());
		tap(activity.setT);
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName("com.RaldaNex", "com.RaldaNex.WallpaperActivity"),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// The interstitial is still loaded at 1999 ms and gone 1 ms later, which pins the delay
		// after the preview at 2000 ms. show() clears isLoaded in the InterstitialAd used here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertTrue(activity.interstitialAd.isLoaded());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(activity.interstitialAd.isLoaded());
	}

	@Test
	public void backShowsALoadedInterstitialOrFinishesAfterAWait() {
		MainActivity activity = launch();
		// With a loaded interstitial, back shows it and finishes at once.
		activity.onBackPressed();
		assertFalse(activity.interstitialAd.isLoaded());
		assertTrue(activity.isFinishing());

		activity = launch();
		activity.interstitialAd.show();
		// After show() nothing is loaded, so back waits: the activity is not finishing until 1200
		// ms have passed on the main looper.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertTrue(activity.isFinishing());
	}
}
