/*
 * Handles two broadcasts that drive a short series of image notifications, with a counter stored
 * in shared preferences under "Brojac" tracking progress. On every broadcast the counter first
 * picks a background image from the assets, which is decoded into pozadina before its stream is
 * closed. A boot-completed broadcast only re-arms the alarm through AlarmService while the series
 * is unfinished. A "SnowParis" broadcast, the one AlarmService schedules, posts the notification,
 * advances the counter, re-arms the alarm until the counter passes 9 and then saves the counter.
 */
package com.RaldaNex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;

public class AlarmReceiver extends BroadcastReceiver {

	InputStream bg10;
	InputStream bg6;
	InputStream bg7;
	InputStream bg8;
	InputStream bg9;
	public Bitmap bitmap;
	public Bitmap pozadina;

	 @Override
	    public void onReceive(Context context, Intent intent) {
	    	
	    	 SharedPreferences prefs = context.getSharedPreferences(
	    				MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	    	 AssetManager assets = context.getAssets();
	    	 // Default 5 means a fresh install starts at bg6.jpg; values 5 through 9 map to bg6
	    	 // through bg10, the image number being the counter plus one.
	    	 int brojacNotifikacija=prefs.getInt("Brojac", 5); 
	    	 
	    	 // Any other value, such as 10 once the series is done, opens no asset and leaves
	    	 // pozadina as it was.
	    	 if (brojacNotifikacija==5){
		    	 try {
		 			bg6 = assets.open("gfx/bg6.jpg");
		 		} catch (IOException e) {
		 			e.printStackTrace();
		 		}
		 		pozadina= BitmapFactory.decodeStream(bg6);
	    	 }
	    	else if(brojacNotifikacija==6){
	    		   	
		    	 try {
		 			bg7 = assets.open("gfx/bg7.jpg");
		 		} catch (IOException e) {
		 			e.printStackTrace();
		 		}
		 		pozadina= BitmapFactory.decodeStream(bg7);
	    	 }
	    	 else if(brojacNotifikacija==7){
		    	 
		    	 try {
		 			bg8 = assets.open("gfx/bg8.jpg");
		 		} catch (IOException e) {
		 			e.printStackTrace();
		 		}
		 		pozadina= BitmapFactory.decodeStream(bg8);
	    	 }
	    	
	    	 else if(brojacNotifikacija==8){
		    	
		    	 try {
		 			bg9 = assets.open("gfx/bg9.jpg");
		 		} catch (IOException e) {
		 			e.printStackTrace();
		 		}
		 		pozadina= BitmapFactory.decodeStream(bg9);
	    	 }
	    	 else if(brojacNotifikacija==9){
		    
		    	 
		    	 try {
		 			bg10 = assets.open("gfx/bg10.jpg");
		 		} catch (IOException e) {
		 			e.printStackTrace();
		 		}
		 		pozadina= BitmapFactory.decodeStream(bg10);
	    	 }
	    	 // Closes whichever stream the branch above opened; this runs after decodeStream
	    	 // because the decoder reads from the still-open stream.
	    	 for (InputStream slika : new InputStream[] { bg6, bg7, bg8, bg9, bg10 }) {
	    		 try {
	    			 if (slika != null) slika.close();
	    		 } catch (IOException e) {
	    			 e.printStackTrace();
	    		 }
	    	 }
	    	
 
	     
	     // Alarms set through AlarmManager do not survive a reboot, so the alarm is re-armed here
	     // while the counter is 9 or below; stopAlarm first cancels any equal pending broadcast.
	     if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
	    	 
	    	 
	    	 
	    	 
	    	 if (brojacNotifikacija<=9){
	    	   AlarmService service = new AlarmService(context);
	 		  service.stopAlarm();
	 		  service.startAlarm();
	    	 }
	    	 
	     }
	     else if(intent.getAction().equalsIgnoreCase("SnowParis")){
	    	 
	    	 
		     // Tapping the notification or its action button starts MainActivity in a new task,
		     // clearing any task it already had.
		     Intent intent_back = new Intent(context, MainActivity.class);
				intent_back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			            Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent resultPendingIntent =
						PendingIntent.getActivity(context, 0, intent_back, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationManager mNM = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
			    .setContentTitle(context.getString(R.string.notification_from))
			    .setContentText(context.getString(R.string.notification_main_text))
			    .setDefaults(Notification.DEFAULT_ALL)
			    .setStyle(new NotificationCompat.BigPictureStyle()
			    .bigPicture(pozadina));
				
				mBuilder.setContentIntent(resultPendingIntent);
				
				
				mBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text),
						resultPendingIntent);

				Notification notification = mBuilder.build();

				// The fixed id 1250 makes each new notification replace the previous one instead
				// of stacking.
				mNM.notify(1250, notification);
				AlarmService service = new AlarmService(context);
			
				// Example: counter 9 shows bg10.jpg, becomes 10, so no new alarm is set and 10 is
				// saved; later boots also skip re-arming, so a series started at the default ends
				// after five notifications.
				brojacNotifikacija++;
			
				if (brojacNotifikacija<=9){
					service.stopAlarm();
   	 			service.startAlarm();
				}
			
			// Saved after the increment so the next broadcast picks the next image.
			SharedPreferences.Editor editor=prefs.edit(); 
		       editor.putInt("Brojac", brojacNotifikacija); 
               editor.commit();
		       editor.apply();
	    	 
	    	 
	    	 
	    	 
	    	
	     }
	
	        
	    					
    }
}
