/*
 * Launcher screen of a live-wallpaper app: it sets up a fullscreen layout, a banner and an
 * interstitial ad, and five touchable views that open settings, the store page, a share sheet, the
 * publisher's store listing and the system live-wallpaper picker. On first launch only, it
 * schedules the notification alarm through AlarmService and records that in preferences. The
 * interstitial field stays null when Play services are unavailable, and every later use of it
 * checks for null first; onResume reloads it after it has been shown, and the back button tries to
 * show it before finishing.
 */
package com.RaldaNex;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class MainActivity extends Activity {
	
	/**
	 * 0 when the display is narrower than it is tall, 1 otherwise, including a square display; set
	 * in onCreate.
	 */
	int orientation;
	BroadcastReceiver br;
	RelativeLayout themeR;
	LinearLayout mainL;
	TextView setI,setT,rateLabelT,shareLabelT,moreLabelT,googleLabelT,faceLabelT,twitterLabelT;
	 PendingIntent pi;
	 AdView adView;
	 InterstitialAd interstitialAd;
	 /**
	  * Mirrors the "PrviPut" preference: true until the first-launch alarm has been scheduled.
	  */
	 public boolean prviPut;
	 /**
	  * Never assigned, so every caller passes null as the preferences name.
	  */
	 public static String SHARED_PREFS_NAME;
	 
	 
	    // check if internet is on 
	 private boolean isNetworkAvailable() {
		   ConnectivityManager connectivityManager 
		        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		   NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		   // getActiveNetworkInfo returns null when no network is active, so the null test
		   // short-circuits before isConnected is called.
		   return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
	 //init interstitial
	 void initialiseInterestial()
	    {
	        // The ad unit id comes from a string resource; loadAd works asynchronously, so callers
	        // test isLoaded before show.
	        interstitialAd=new  InterstitialAd(this);
	        interstitialAd.setAdUnitId(getString(R.string.interstitialNum));

	        AdRequest adIRequest = new AdRequest.Builder().build();
	        interstitialAd.loadAd(adIRequest);
	    }
	 
	   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Resets the process-wide counter that UIApplication also zeroes when the process starts.
       UIApplication.brojacSnowFall=0;
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_new);
        DisplayMetrics dm=getBaseContext().getResources().getDisplayMetrics();  
        mainL=(LinearLayout)findViewById(R.id.main);
        // Screen diagonal in inches, e.g. 1080x1920 at 480 dpi gives sqrt(1166400+3686400)/480,
        // about 4.59, which is under 6 and locks the screen to portrait.
        double inchS=Math.sqrt(dm.widthPixels*dm.widthPixels+dm.heightPixels*dm.heightPixels)/dm.densityDpi;
        if (inchS<6.0)
        {
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (dm.widthPixels<dm.heightPixels) orientation=0;
            else
           orientation=1;

        adView = (AdView)findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        // Ads load only when Play services report SUCCESS; otherwise interstitialAd stays null and
        // the banner stays visible but empty.
        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
        if (isAvailable == ConnectionResult.SUCCESS) {
            initialiseInterestial(); 
            AdRequest adRequest = new AdRequest.Builder().build();
           adView.loadAd(adRequest);
    
        }
        
      
        
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
        // The default of true makes a fresh install schedule the alarm once; storing false stops
        // later launches from scheduling it again, leaving AlarmReceiver to re-arm it.
        prviPut=prefs.getBoolean("PrviPut",true); 
        if (prviPut==true)
        {
        	 AlarmService service = new AlarmService(this);
       		service.startAlarm();
       		 prviPut=false;
       		 SharedPreferences.Editor editor=prefs.edit(); 
 		       editor.putBoolean("PrviPut", prviPut); 
                editor.commit();
 		       editor.apply();
        }
       
        themeR=(RelativeLayout)findViewById(R.id.themeR);
        // Each touchable view follows the same pattern: orange highlight on press, grey restored
        // on release, then the view's action runs on release.
        themeR.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                // Returning true on ACTION_DOWN is what keeps the later ACTION_UP of the same
                // gesture coming to this listener; other actions return false.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                           
                    themeR.setBackgroundColor(Color.parseColor("#FFBB33"));
                    retValue=true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                	themeR.setBackgroundColor(Color.parseColor("#424445"));
                	
                	// Opens the app's WallpaperSettings screen.
                	Intent i=new Intent(MainActivity.this,WallpaperSettings.class);
					
					startActivity(i);
                	
                    retValue=true;
                    break;
                }
              
                }
                return retValue;
            }
        });
        rateLabelT=(TextView)findViewById(R.id.rateLabelT);
        rateLabelT.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                           
                	rateLabelT.setBackgroundColor(Color.parseColor("#FFBB33"));
                    retValue=true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                	rateLabelT.setBackgroundColor(Color.parseColor("#424445"));
                	startActivity(new Intent(Intent.ACTION_VIEW,
				  			Uri.parse("market://details?id="+getPackageName())));
                    retValue=true;
                    break;
                	
                }
              
                }
                return retValue;
            }
        });
        
        shareLabelT=(TextView)findViewById(R.id.shareLabelT);
        shareLabelT.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                           
                	shareLabelT.setBackgroundColor(Color.parseColor("#FFBB33"));
                    retValue=true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                	shareLabelT.setBackgroundColor(Color.parseColor("#424445"));
                	Intent sendIntent = new Intent();
                	 sendIntent.setAction(Intent.ACTION_SEND);
                	 sendIntent.setType("text/plain");
                	 // Shares the web store link for this package as plain text through the system
                	 // chooser.
                	 sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName()); 
                	 startActivity(Intent.createChooser(sendIntent, "Share Text"));
                	
                    retValue=true;
                    break;
                }
              
                }
                return retValue;
            }
        });
        moreLabelT=(TextView)findViewById(R.id.moreLabelT);
        moreLabelT.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                           
                	 moreLabelT.setBackgroundColor(Color.parseColor("#FFBB33"));
                    retValue=true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                	 moreLabelT.setBackgroundColor(Color.parseColor("#424445"));
                	 Intent intent = new Intent(Intent.ACTION_VIEW);
                	 intent

                	    .setData(Uri.parse("market://search?q=pub:" +getString(R.string.moreWallpapersDevelopersName)));
                	
                	 startActivity(intent);
                	
                    retValue=true;
                    break;
                }
              
                }
                return retValue;
            }
        });
        
        
      
        
        
        setT=(TextView)findViewById(R.id.setT);
        setT.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                           
                	setT.setBackgroundColor(Color.parseColor("#FFBB33"));
                    retValue=true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                	setT.setBackgroundColor(Color.parseColor("#424445"));
                	
                	
                	 // Created inside a touch callback, which runs on the UI thread, so the
                	 // Handler posts to the main looper where the ad may be shown.
                	 final Handler handler=new Handler();
 					     final Runnable runnable=new Runnable() {

 							@Override
 							public void run() {
 								if(interstitialAd != null) {
                                    if (interstitialAd.isLoaded())
                                    {
                                    	interstitialAd.show();
                                    }
                                }
 							}
 				    		 
 				    	 };
 				    	// The interstitial is shown 2 seconds after the wallpaper screen opens,
 				    	// and only if it has loaded by then.
 				    	handler.postDelayed(runnable,2000); 
                	
                	
                	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    				
    				// On API 16 (JELLY_BEAN) and newer, the system preview screen can be opened
    				// directly for this app's own wallpaper service.
    				if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
    				
    	                

    				// The class name is built from the package name, e.g.
    				// com.RaldaNex.WallpaperActivity, so the service must live under the same name
    				// as the app package.
    				ComponentName component = new ComponentName(getPackageName(),
    						getPackageName()+".WallpaperActivity");
    				Intent LivewallintentLaunch = new Intent();
    				LivewallintentLaunch.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    				LivewallintentLaunch.putExtra(
    						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
    						component);
    				startActivity(LivewallintentLaunch);
    			}
    			else{
    				
    				 // Builds a hint of the form message1 + 'app name' + message2, since older
    				 // versions can only open the general picker, where the user must find the app
    				 // by name.
    				 String message = MainActivity.this.getString(R.string.message1)+"'"
         					+ MainActivity.this.getString(R.string.app_name)+"'"+MainActivity.this.getString(R.string.message2);
    				 Toast toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG);
    				 toast.show();
    				// Fallback for versions below API 16: the generic live-wallpaper chooser
    				// listing all installed live wallpapers.
    				Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
    				 startActivity(intent);
    			}
    			retValue=true;
    			break;
    		}
              
                }
                return retValue;
            }
        });
        
          
    }
    
    
    
    @Override
    protected void onPause() {
    	super.onPause();

    	// Pauses the banner while the activity is not in the foreground.
    	if (adView != null) {
    		adView.pause();
    	}
    	
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
    	super.onResume();

    	if (adView != null) {
    		adView.resume();
    	}
    	if(interstitialAd != null) {
            // Starts a new load when the interstitial is not ready, such as after it has been
            // shown, so it can be shown again.
            if (!interstitialAd.isLoaded())
            interstitialAd.loadAd(new AdRequest.Builder().build());
               
        }
    	
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
    	// Destroy the AdView.
    	if (adView != null) {
    		// The banner is destroyed before super.onDestroy tears down the activity that holds
    		// it.
    		adView.destroy();
    	}
    	super.onDestroy();
    	
    }
    @Override
    public void onStop() {
        super.onStop();
       
    }
    @Override
	public void onBackPressed() {

		// With a loaded interstitial it is shown and the activity finishes at once; without ad
		// support (null) back simply finishes.
		if (this.interstitialAd != null) {
			if (this.interstitialAd.isLoaded())
			{
				this.interstitialAd.show();
				this.finish();
			}
			else
			{
				// Gives a pending load 1200 ms to finish; the 600 ms ticks do nothing, and only
				// onFinish acts.
				new CountDownTimer(1200, 600)
				{

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						if (MainActivity.this.interstitialAd != null)
						{
							if (MainActivity.this.interstitialAd.isLoaded())
							{
								MainActivity.this.interstitialAd.show();
							}
						}
						// The activity finishes after the wait whether or not the ad was shown.
						MainActivity.this.finish();
					}
				}.start();
			}
		}
		else
		{
			this.finish();
		}

	}
 
}
