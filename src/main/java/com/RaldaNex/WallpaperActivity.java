/*
 * Runs a live wallpaper whose engine paints a background bitmap from the app's assets, then
 * animates up to 120 white snowflakes over it. The background is scaled to the surface height and,
 * when the parallax preference is on, shifted sideways by the home-screen offset. A change to the
 * preferences reloads the bitmap and redraws. Every callback that needs a new picture goes through
 * drawFrame, which cancels the pending frame, draws if a surface holder is known, and reposts
 * itself every 40 ms only while visible.
 */
package com.RaldaNex;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The live wallpaper: the chosen background, moved sideways with the home screen when parallax
 * is on, under falling snow.
 */
public class WallpaperActivity extends WallpaperService {

	/** Set by a tap on the wallpaper; WallpaperSettings reads it. */
	public static boolean klik;

	@Override
	public Engine onCreateEngine() {
		return new SnowEngine();
	}

	class SnowEngine extends Engine implements IOnTouchListener,
			SharedPreferences.OnSharedPreferenceChangeListener {

		static final int MAX_FLAKES = 120;
		static final int FRAME_MS = 40;

		final Handler handler = new Handler();
		/**
		 * The same Runnable instance is posted and removed, so removeCallbacks(frame) cancels
		 * exactly the pending frame.
		 */
		final Runnable frame = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		final Random random = new Random();
		final float[] flakeX = new float[MAX_FLAKES];
		final float[] flakeY = new float[MAX_FLAKES];
		final float[] flakeSpeed = new float[MAX_FLAKES];
		final Paint snow = new Paint(Paint.ANTI_ALIAS_FLAG);
		final RectF bgRect = new RectF();
		SharedPreferences prefs;
		SurfaceHolder holder;
		Bitmap pozadina;
		boolean parallax;
		boolean visible;
		float xOffset = 0.5f;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			snow.setColor(Color.WHITE);
			prefs = getSharedPreferences(MainActivity.SHARED_PREFS_NAME, MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			// A null key runs the same load path once for the initial values. No holder is known
			// yet, so that drawFrame draws nothing, and since visible is still false it posts
			// nothing.
			onSharedPreferenceChanged(prefs, null);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			parallax = prefs.getBoolean("optionParallax", true);
			String bg = prefs.getString("optionBackground",
					getResources().getStringArray(R.array.optionBackground_values)[0]);
			try {
				InputStream in = getAssets().open("gfx/bg" + bg + ".jpg");
				pozadina = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			drawFrame();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			visible = false;
			handler.removeCallbacks(frame);
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				drawFrame();
			} else {
				handler.removeCallbacks(frame);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			this.holder = holder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.holder = holder;
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(frame);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
				int xPixels, int yPixels) {
			this.xOffset = xOffset;
			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				klik = true;
			}
			super.onTouchEvent(event);
		}

		void drawFrame() {
			// Callbacks call this directly as well as through the posted frame, so the pending one
			// is dropped first to keep a single 40 ms loop.
			handler.removeCallbacks(frame);
			Canvas c = holder == null ? null : holder.lockCanvas();
			if (c != null) {
				try {
					draw(c);
				} finally {
					// In finally so the locked canvas is always released, even if draw throws.
					holder.unlockCanvasAndPost(c);
				}
			}
			if (visible) {
				handler.postDelayed(frame, FRAME_MS);
			}
		}

		void draw(Canvas c) {
			int width = c.getWidth();
			int height = c.getHeight();
			c.drawColor(Color.BLACK);
			if (pozadina != null) {
				// Scaled to the surface's height; the part wider than the surface follows the page
				// offset with parallax on, and is split evenly on both sides with it off.
				float scaledWidth = (float) pozadina.getWidth() * height / pozadina.getHeight();
				// Worked example on a 400-wide surface with a 200-wide scaled bitmap: offset 0
				// gives left 0, offset 1 gives left 200 (flush right), and no parallax gives left
				// 100 (centred). A 1000-wide scaled bitmap at offset 0.5 gives left -300.
				float left = (width - scaledWidth) * (parallax ? xOffset : 0.5f);
				bgRect.set(left, 0, left + scaledWidth, height);
				c.drawBitmap(pozadina, null, bgRect, null);
			}
			// One more flake each frame until the maximum; a reset of the counter starts again.
			if (UIApplication.brojacSnowFall < MAX_FLAKES) {
				// Post-increment: the new flake takes the index equal to the old count and starts
				// at the top edge.
				newFlake(UIApplication.brojacSnowFall++, width, 0);
			}
			float radius = Math.max(2f, width / 150f);
			for (int i = 0; i < UIApplication.brojacSnowFall; i++) {
				flakeY[i] += flakeSpeed[i];
				// The sway adds between -1 and 1 px per frame, varying with the flake's height.
				flakeX[i] += (float) Math.sin(flakeY[i] / 40f);
				if (flakeY[i] > height + radius) {
					// Once wholly below the bottom, the flake respawns just above the top with a
					// fresh x and speed.
					newFlake(i, width, -radius);
				}
				c.drawCircle(flakeX[i], flakeY[i], radius, snow);
			}
		}

		void newFlake(int i, int width, float y) {
			flakeX[i] = random.nextFloat() * width;
			flakeY[i] = y;
			flakeSpeed[i] = 2f + random.nextFloat() * 4f;
		}
	}
}
