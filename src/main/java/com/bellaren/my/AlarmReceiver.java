/*
 * Handles the alarm broadcast by posting a reminder notification that opens MainGame. The
 * notification uses the app label as its title and the push text saved under key Push in the lock
 * preferences. Before posting, it schedules the next 19:00:00 alarm through AlarmLogic, so each
 * delivery chains the following day's reminder. Icons are looked up by drawable resource name. Any
 * exception inside onReceive is only printed, so a failure before notify posts nothing.
 */
package com.bellaren.my;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class AlarmReceiver extends BroadcastReceiver {
	String PushText;
	
	
    /**
     * Reads the label resource from the package's ApplicationInfo. Any lookup failure returns an
     * empty string, which then becomes the notification title.
     */
    private String GetAppName(Context context) {  
  	    try {  
	        PackageManager manager = context.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
	        int labelRid = info.applicationInfo.labelRes;  
	        return context.getResources().getString(labelRid);  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
  	    return "";
	}
    private Drawable GetIcon(Context context) {  
  	    try {  
	        PackageManager manager = context.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0); 
	        ApplicationInfo appInfo = info.applicationInfo;
	        return manager.getApplicationIcon(appInfo);
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
  	    return null;
    }
	
	@Override
    public void onReceive(Context context, Intent intent) {
    	System.out.println("激活唤醒");
    	try{
    		Intent myIntent = new Intent(context, MainGame.class);
    		myIntent.putExtra("OpenByAlarm",1);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, myIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
    		
    		Resources r = context.getResources();  
    		// getIdentifier resolves the drawables by name at run time and returns 0 when a name
    		// is missing.
    		int icon_raw_id = r.getIdentifier("app_icon", "drawable", context.getPackageName());  
    		Bitmap bitmap = BitmapFactory.decodeResource(r, icon_raw_id);
    		int icon_small_id = r.getIdentifier("app_small_icon", "drawable", context.getPackageName());  
    		System.out.println("激活唤醒111");
            SharedPreferences read = context.getSharedPreferences("lock", Context.MODE_PRIVATE);  
            // Holds the text stored by MainGame.GetPushText, or an empty string when nothing has
            // been saved yet.
            String value= read.getString("Push", "");
        	System.out.println("重新接受消息"+value);
        	System.out.println("激活唤醒222");
    		Notification n = new Notification.Builder(context)  
    		           .setAutoCancel(true)  
    		           .setContentTitle(GetAppName(context))  
    		           .setContentText(value)  
    		           .setContentIntent(pendingIntent)  
    		           .setLargeIcon(bitmap)  
    		           .setSmallIcon(icon_small_id)  
    		           .setWhen(System.currentTimeMillis()).build();
    		System.out.println("激活唤醒"+GetAppName(context)+"|"+value+"|"+icon_raw_id); 
    		// 重新设置下一次19点的提醒 (before posting: SetAlarm cancels notification 10087)
    		AlarmLogic alarmLogic =new AlarmLogic();
    		alarmLogic.SetAlarm(context, 19, 0, 0);
    		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
    		// Uses the same ID 10087 that AlarmLogic.SetAlarm cancels, so a new reminder replaces
    		// the previous one instead of stacking.
    		notificationManager.notify(10087, n);
    		System.out.println("发送唤醒"); 
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    }

}
