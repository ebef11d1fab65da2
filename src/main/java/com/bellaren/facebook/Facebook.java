package com.bellaren.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class Facebook {
	Context mContext;
	AppEventsLogger mAppEventsLogger; 
	
	public void OnCreate( Context oi_mContext){ 
		mContext = oi_mContext;
		mAppEventsLogger = AppEventsLogger.newLogger(mContext); 
	}
	
}
