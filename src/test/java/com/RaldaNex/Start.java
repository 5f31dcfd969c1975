package com.RaldaNex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (its application, then MainActivity from the launcher intent) and
 * its live wallpaper as the wallpaper picker does, and saves what each shows as a PNG under target/.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	static void save(Bitmap bitmap, String name) throws Exception {
		// The path is relative to the working directory, so target/ must already exist there.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/" + name);
	}

	@Test
	public void start() throws Exception {
		View screen = MainActivityTest.launch().getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		save(shot, "start.png");

		// 720x1280 is the 360x640 dp screen at xhdpi's factor of 2.
		Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		WallpaperActivityTest.engine(frame).onVisibilityChanged(true);
		// 8 s is 200 frames at 40 ms, enough for all 120 flakes, which appear one per frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		save(frame, "wallpaper.png");
	}
}
