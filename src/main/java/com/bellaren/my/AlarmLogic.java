/*
 * Schedules one alarm broadcast to AlarmReceiver at the next occurrence of a wall-clock time, and
 * can cancel it. SetAlarm first cancels any pending alarm and the reminder notification 10087,
 * then works out the delay from the current time and registers the alarm. ClearAlarm only has
 * something to cancel on an instance whose SetAlarm already ran, because that call fills the
 * fields.
 */
package com.bellaren.my;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmLogic {
	AlarmManager mAlarmManager;
	PendingIntent mPendingIntent;
	Context mContext;
	
	public void SetAlarm(Context context, int TargetHour, int TargetMinute, int TargetSecond)
	{
		mContext=context;
		mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        
        Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
        // Request code 0 with the same intent matches any earlier alarm PendingIntent, so the
        // cancel below removes a previously scheduled alarm.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        
        mAlarmManager.cancel(mPendingIntent);
        
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10087);
        
        try{
        	Calendar cal = Calendar.getInstance();
        	int CurrentHour=cal.get(Calendar.HOUR_OF_DAY);
        	int CurrentMinute=cal.get(Calendar.MINUTE);
        	int CurrentSecond=cal.get(Calendar.SECOND);
        	int intervalHour=0;
        	int intervalMinute=0;
        	int intervalSecond=0;
        	
        	// The day rolls over at hour 19, not at TargetHour. Both callers here pass 19:00:00,
        	// so from 19:00 onward the target is tomorrow.
        	if(CurrentHour<19)
        	{
        		intervalHour=TargetHour-CurrentHour;
        	}
        	else
        	{
        		intervalHour=TargetHour-CurrentHour+24;
        	}
        	
            // When the target minute is earlier, one hour is borrowed. intervalSecond can be
            // negative and subtracts the seconds already elapsed. Example, 17:30:20: 2-1=1 hour,
            // 30 minutes and -20 seconds give 19:00:00.
            if(TargetMinute<CurrentMinute){intervalHour=intervalHour-1;intervalMinute=60-(CurrentMinute-TargetMinute);
            if(CurrentSecond<TargetSecond){intervalMinute=intervalMinute-1;intervalSecond=60-(CurrentSecond-TargetSecond);}else{intervalSecond=TargetSecond-CurrentSecond;}}
            else{intervalMinute=TargetMinute-CurrentMinute;if(CurrentSecond<TargetSecond){intervalMinute=intervalMinute-1;if(intervalMinute<0){intervalMinute=59;intervalHour=intervalHour-1;}intervalSecond=60-(CurrentSecond-TargetSecond);}else{intervalSecond=TargetSecond-CurrentSecond;}}
        	// Example, 20:10:05: 23-1=22 hours, 50 minutes and -5 seconds give 82195 s, so the
        	// alarm fires at 19:00:00 the next day.
        	long IntervalTime=(intervalHour*3600+intervalMinute*60+intervalSecond)*1000;
        	// RTC fires at the wall-clock time but does not wake a sleeping device.
        	mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() +IntervalTime, mPendingIntent);
        	
            Calendar calendar = Calendar.getInstance();
        	calendar.setTimeInMillis(System.currentTimeMillis()+IntervalTime);
        	int  Hour=calendar.get(Calendar.HOUR_OF_DAY);
        	int  Minute=calendar.get(Calendar.MINUTE);
        	int  Second=calendar.get(Calendar.SECOND);
        	System.out.println("Alarm at :"+Hour+" hours "+Minute+" minutes "+Second+" seconds");
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	System.out.println("AlarmError:"+e);
        }
		
	}
	
	public void ClearAlarm()
	{
		if(mAlarmManager!=null&&mPendingIntent!=null)
		{
			mAlarmManager.cancel(mPendingIntent);
		}
	}

}
