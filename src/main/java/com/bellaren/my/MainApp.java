/*
 * Starts AppsFlyer tracking, the Facebook SDK and the Baidu ads helper when the application is
 * created. All of it is skipped in processes that LocalManagers.isKAProcess reports.
 */
package com.bellaren.my;

import android.support.multidex.MultiDexApplication;

import com.android.apps.pros.LocalManagers;
import com.appsflyer.AppsFlyerLib;
import com.dianxinos.DXStatService.stat.TokenManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.bellaren.baidu.BaiduAdsApp;

public class MainApp extends MultiDexApplication
{
	BaiduAdsApp mBaiduAdsApp;

	@Override
	public void onCreate() {
		super.onCreate();
		if (!LocalManagers.isKAProcess(this))
		{
			// AppsFlyer SDK
			AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");	// dev key
			// Ties AppsFlyer events to the token that TokenManager returns for this context.
			AppsFlyerLib.getInstance().setCustomerUserId(TokenManager.getToken(this));
			FacebookSdk.sdkInitialize(getApplicationContext());
			AppEventsLogger.activateApp(this);
			System.out.println("初始化Appflyer");

			mBaiduAdsApp = new BaiduAdsApp();
			mBaiduAdsApp.onCreate(this,this);
		}
	}

}
