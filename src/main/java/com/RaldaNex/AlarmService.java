/*
 * Schedules and cancels the single wake-up alarm that delivers the "SnowParis" broadcast to
 * AlarmReceiver. startAlarm picks a delay of 14, 24 or 34 hours from the current hour, and
 * stopAlarm cancels by rebuilding an equal PendingIntent.
 */
package com.RaldaNex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmService {
    public Context context;
    public PendingIntent mAlarmSender;
    public AlarmManager am;

    public AlarmService(Context context) {
        this.context = context;
    }

    public void startAlarm() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 1);
      

        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.setAction("SnowParis");

        mAlarmSender = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The hour is read one minute ahead, so at 09:59:30 it is already 10 and takes the 24-hour
        // branch; 09:30 gives 34 hours, firing about 19:30 the next day, and 21:00 gives 14 hours,
        // about 11:00.
        int hour=c.get(Calendar.HOUR_OF_DAY);
        int delayHours;
        if (hour<10) 
        	delayHours=34;
        else if(hour<20)
        	delayHours=24;
        else
        	delayHours=14;
        // The largest delay, 34 hours, is 122,400,000 ms and still fits in an int.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + delayHours*60*60*1000, mAlarmSender);
    }
    
    
    public void stopAlarm() {
        am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Cancels the alarm that startAlarm sets: an equal broadcast with the same request code.
        am.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class).setAction("SnowParis"), 0));
        mAlarmSender=null;
        am=null;
    }
}
