/*
 * Keeps the context given to OnCreate and builds an AppEventsLogger from it, stored in a field.
 */
package com.bellaren.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class Facebook {
	Context mContext;
	AppEventsLogger mAppEventsLogger; 
	
	public void OnCreate( Context context){ 
		mContext = context;
		mAppEventsLogger = AppEventsLogger.newLogger(mContext); 
	}
	
}
