/*
 * Drives WallpaperActivity's engine without a real surface. The engine helper gives it a proxy
 * SurfaceHolder whose lockCanvas returns a Canvas over a given bitmap and whose other methods
 * return null, so each drawn frame lands in that bitmap and the tests read its pixels. New frames
 * come from the engine's callbacks and from idling the main looper, which runs its 40 ms loop.
 */
package com.RaldaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {

	/** Starts the wallpaper's engine on a surface whose canvas draws into the given bitmap. */
	static WallpaperService.Engine engine(Bitmap frame) {
		Canvas canvas = new Canvas(frame);
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		// The calls follow the platform's order: create, then surface created, then surface
		// changed. Only the last one draws, because onCreate's drawFrame has no holder yet, so the
		// flake counter rises by exactly one here.
		WallpaperService.Engine engine = Robolectric.setupService(WallpaperActivity.class).onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, frame.getWidth(), frame.getHeight());
		return engine;
	}

	static int background(int n) throws Exception {
		// Decoded unscaled; a drawn background pixel is expected to equal the asset's top-left
		// pixel.
		return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("gfx/bg" + n + ".jpg"))
				.getPixel(0, 0);
	}

	@Test
	public void drawsTheChosenBackgroundMovedByTheOffsetOnlyWithParallax() throws Exception {
		WallpaperSettingsTest.prefs().edit().putString("optionBackground", "3").commit();
		// The background, scaled to the height, is narrower than this surface, so its place shows.
		Bitmap frame = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		WallpaperService.Engine engine = engine(frame);
		int bg = background(3);
		engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
		// Row 95 lies near the bottom, away from the few flakes that start at the top. Offset 0
		// puts the background flush left, and offset 1 below puts it flush right.
		assertEquals(bg, frame.getPixel(5, 95));
		assertEquals(Color.BLACK, frame.getPixel(395, 95));
		engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
		assertEquals(Color.BLACK, frame.getPixel(5, 95));
		assertEquals(bg, frame.getPixel(395, 95));

		// The commit alone redraws through the change listener. With parallax off the offset is
		// ignored and the background stays centred, leaving both edges black.
		WallpaperSettingsTest.prefs().edit().putBoolean("optionParallax", false).commit();
		engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
		assertEquals(Color.BLACK, frame.getPixel(5, 95));
		assertEquals(bg, frame.getPixel(200, 95));
		assertEquals(Color.BLACK, frame.getPixel(395, 95));

		WallpaperSettingsTest.prefs().edit().putString("optionBackground", "7").commit();
		// No further call is needed: committing the new choice reloads the asset and redraws.
		assertEquals(background(7), frame.getPixel(200, 95));
	}

	static int snowPixels(Bitmap frame) {
		int white = 0;
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				white += frame.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		return white;
	}

	@Test
	public void snowBuildsUpFromTheSharedCounterWhileVisible() {
		UIApplication.brojacSnowFall = 0;
		Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		WallpaperService.Engine engine = engine(frame);
		// The engine helper already drew one frame, taking the counter from 0 to 1.
		assertEquals(1, UIApplication.brojacSnowFall);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// onVisibilityChanged draws once, reaching 2, and the 400 ms run ten posted frames of 40
		// ms each, giving 12.
		assertEquals(12, UIApplication.brojacSnowFall);
		assertTrue(snowPixels(frame) > 0);

		UIApplication.brojacSnowFall = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertEquals(1, UIApplication.brojacSnowFall);

		engine.onVisibilityChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// While hidden, the pending frame is removed and none is reposted, so 10 s add nothing.
		assertEquals(1, UIApplication.brojacSnowFall);

		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// 60 s is 1500 frames, far beyond the cap, so the counter stops at MAX_FLAKES.
		assertEquals(WallpaperActivity.SnowEngine.MAX_FLAKES, UIApplication.brojacSnowFall);
	}

	@Test
	public void aTapSetsKlik() {
		WallpaperActivity.klik = false;
		IOnTouchListener engine = (IOnTouchListener) engine(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(WallpaperActivity.klik);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(WallpaperActivity.klik);
	}
}
