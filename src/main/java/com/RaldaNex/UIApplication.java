/*
 * Application subclass holding the static counter brojacSnowFall, reset to zero whenever the
 * process starts.
 */
package com.RaldaNex;

import android.app.Application;

public class UIApplication extends Application{
	public static int brojacSnowFall=0;


	@Override
	public void onCreate() {
		super.onCreate();
    brojacSnowFall=0;
	}
	
}
