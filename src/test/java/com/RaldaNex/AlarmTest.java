/*
 * Exercises AlarmService under Robolectric through a fired alarm, boot, the "SnowParis" broadcast
 * and the start delay by local hour. Results are read from the notification manager shadow, the
 * preferences counter Brojac and the alarm manager shadow, using helpers from the other test
 * classes.
 */
package com.RaldaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmTest {

	Application app = RuntimeEnvironment.getApplication();

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// sendBroadcast delivers through the main looper, so idling it runs the receiver before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firedAlarmPostsTheUnlockedBackgroundAndRearmsUntilTheFifth() throws Exception {
		new AlarmService(app).startAlarm();
		// Sending the alarm's PendingIntent directly runs its receiver without waiting out the
		// delay. getNextScheduledAlarm also takes the alarm off the shadow's list, so the later
		// non-null result shows a new alarm was armed.
		MainActivityTest.alarms().getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1250);
		assertEquals(app.getString(R.string.notification_from), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.notification_main_text), n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(app.getString(R.string.notification_icon_text), n.actions[0].title);
		Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
		assertEquals(WallpaperActivityTest.background(6), picture.getPixel(0, 0));
		assertEquals(6, WallpaperSettingsTest.prefs().getInt("Brojac", 0));
		assertNotNull(MainActivityTest.alarms().getNextScheduledAlarm());

		WallpaperSettingsTest.prefs().edit().putInt("Brojac", 9).commit();
		broadcast("SnowParis");
		assertEquals(10, WallpaperSettingsTest.prefs().getInt("Brojac", 0));
		assertNull(MainActivityTest.alarms().getNextScheduledAlarm());
	}

	@Test
	public void bootRearmsWhileBackgroundsRemain() {
		WallpaperSettingsTest.prefs().edit().putInt("Brojac", 9).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNotNull(MainActivityTest.alarms().getNextScheduledAlarm());

		WallpaperSettingsTest.prefs().edit().putInt("Brojac", 10).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(MainActivityTest.alarms().getNextScheduledAlarm());
	}

	@Test
	public void delayDependsOnTheHourAMinuteAheadAndStopCancels() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// 9:59:30 reads as hour 10.
			int[][] cases = { { 9 * 60 + 59, 24 }, { 9 * 60 + 30, 34 }, { 21 * 60, 14 } };
			for (int[] c : cases) {
				long now = System.currentTimeMillis();
				// The offset makes local time read c[0] minutes plus 30 s past midnight. For c[0]
				// = 599 that is 9:59:30, with an expected delay of 24 h; 9:30:30 gives 34 h and
				// 21:00:30 gives 14 h.
				int offset = (int) (c[0] * 60000L + 30000 - now % 86400000L);
				TimeZone.setDefault(new SimpleTimeZone(offset, "test"));
				new AlarmService(app).startAlarm();
				ScheduledAlarm alarm = MainActivityTest.alarms().peekNextScheduledAlarm();
				// This passes only if the delay is whole hours counted on the elapsed-realtime
				// clock.
				assertEquals(c[1] * 3600000L, alarm.triggerAtTime - SystemClock.elapsedRealtime());
				new AlarmService(app).stopAlarm();
				assertNull(MainActivityTest.alarms().peekNextScheduledAlarm());
			}
		} finally {
			// Restores the default zone so that later code in the same JVM sees the original one.
			TimeZone.setDefault(zone);
		}
	}
}
