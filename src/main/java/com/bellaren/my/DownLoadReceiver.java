/*
 * Credits coins on a broadcast: the int extra pont is added to the saved balance through
 * Utils.AddCoins, and any exception is only printed. The private helpers build a plain text
 * notification that opens MainGame and post it under ID 10086.
 */
package com.bellaren.my;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownLoadReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			// A missing extra gives 0, which AddCoins ignores because it only adds positive
			// values.
			int point=intent.getIntExtra("pont",0);
			Utils.AddCoins(context,point);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void SetAlarmDownLoadSuccess(Context context){
		try{
			String text="App installed. Now open it to get coins!";
			SetAlarm(context,text);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void SetAlarmAddGold(Context context){
		try{
			String text="You have got free coins! Check it now!";
			SetAlarm(context,text);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void SetAlarm(Context context,String text){
		try{
			Intent myIntent = new Intent(context, MainGame.class);
			myIntent.putExtra("OpenByAlarm",1);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent=PendingIntent.getActivity(context, 0, myIntent,Intent.FLAG_ACTIVITY_NEW_TASK);
			Notification n = new Notification.Builder(context)  
			           .setAutoCancel(true)  
			           .setContentText(text)  
			           .setContentIntent(pendingIntent)  
			           .setWhen(System.currentTimeMillis()).build();
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
			// ID 10086 differs from the alarm's 10087, so this notification does not replace the
			// daily reminder.
			notificationManager.notify(10086, n);
		}catch(Exception e){
		}
	}
}
