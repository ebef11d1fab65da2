/*
 * Unity host activity that the game calls into by method name for billing, ads, statistics and
 * reminder text. onCreate wires up Utils, AppBilling and the shared BaiduAdsApp and stores itself
 * in _instance. The forwarding methods null-check those helpers, and lifecycle, back-key and
 * activity-result events are passed on to them. Push text is written to the lock preferences that
 * AlarmReceiver reads.
 */
package com.bellaren.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chartboost.sdk.Chartboost;
import com.duapps.ad.GameEvent;
import com.bellaren.baidu.BaiduAdsApp;
import com.bellaren.google.AppBilling;
import com.unity3d.player.UnityPlayerActivity;


public class MainGame extends UnityPlayerActivity 
{

	AppBilling mAppBilling;
	BaiduAdsApp mBaiduAdsApp;
    Context mContext;
    static MainGame _instance;
    public static MainGame GetInstance() {
        if (_instance == null) {
            _instance = new MainGame();
        }
        return _instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=this;
        _instance=this;
        // Placed after super.onCreate, because mUnityPlayer is a field of the Unity base activity
        // that its onCreate fills.
        Utils.Init(mUnityPlayer);
        
		//初始化支付
		mAppBilling=new AppBilling();
		mAppBilling.SetUpBilling(mContext);
		System.out.println("初始化AppBilling");
		
	    //百度初始化
	    mBaiduAdsApp=BaiduAdsApp.GetInstance();
	    mBaiduAdsApp.Init(mContext);
		System.out.println("Baidu初始化AppBilling");
		// Sets the baseline for CheckRunTime, which prints the milliseconds elapsed since this
		// point.
		Utils.runTime=System.currentTimeMillis();
		CheckRunTime("初始化 0");
    }
	
	//更新百度统计
	public void CheckPoint(String type,String source,String remark,String number){
		if(mBaiduAdsApp!=null)
			mBaiduAdsApp.CheckPoint(type, source, remark, number);
	}
	//展示广告
	public void ShowAds(String unityFunction,String chooseAdsType,String reportType){
		System.out.println("展示广告 -"+unityFunction+" - "+chooseAdsType);
		// chooseAdsType must be a decimal integer string; otherwise Integer.parseInt throws
		// NumberFormatException.
		if(mBaiduAdsApp!=null)
			mBaiduAdsApp.ShowAds(unityFunction,Integer.parseInt(chooseAdsType),reportType);
	}
	
	public void CheckRunTime(String event){
		System.out.println(event+" ------ "+(System.currentTimeMillis()-Utils.runTime));
	}
	
	//调用支付
	public void Payment(String iapID)
	{
		if(mAppBilling!=null)
			mAppBilling.Payment(iapID, "");
	}
	
	/**
	 * Saves the text under key Push, then reschedules the 19:00:00 alarm. Because SetAlarm cancels
	 * first, repeated calls leave only one pending alarm.
	 */
	public void GetPushText(String pushText){
		SetString(pushText, "Push");

		AlarmLogic alarmLogic =new AlarmLogic();
		alarmLogic.SetAlarm(mContext, 19, 0, 0);
		
		System.out.println("Push消息成功"+pushText);
	}
	
    public void SetString(String value,String key){  
        //存储键值对需要获取它的编辑器  
        //获取编辑器  
    	SharedPreferences preferences = mContext.getSharedPreferences("lock", Context.MODE_PRIVATE);  
        // commit writes to storage before returning, unlike apply.
        SharedPreferences.Editor editor = preferences.edit(); //编辑文件  
        //存入数据  
        editor.putString(key,value);
        //提交修改  
        editor.commit();  
    }
    //读取  
    public String GetString(String key){  
    	SharedPreferences read = getSharedPreferences("lock", Context.MODE_PRIVATE); //读取文件  
        String name = read.getString(key, ""); //读取key，如果没有则返回""  
    	System.out.println("重新接受消息"+name);
    	return name;
    }
    
	@Override
    protected void onStart()
    {
        super.onStart();
        // Add this to initialize the Chartboost library
    	Chartboost.onStart(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(mBaiduAdsApp!=null)
        	mBaiduAdsApp.OnPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(mBaiduAdsApp!=null)
        	mBaiduAdsApp.OnResume();
        Chartboost.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if ( mAppBilling!= null ) {
        	mAppBilling.OnDestroy();
        }  
        if(mBaiduAdsApp!=null)
        	mBaiduAdsApp.OnDestroy();
    }

    @Override
    public void onBackPressed()
    {
    	// Does not call super, so the back button does not finish the activity by itself.
    	GameEvent.onExitGame(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
        if (mAppBilling != null)
        {
        	// Forwards every result to the billing helper after the base class handles it.
        	mAppBilling.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * 重写返回键事件
     */    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first press of a held back key opens the exit panel, and the event still
    	// reaches super.onKeyDown.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0&&mBaiduAdsApp!=null)
    	{
    		mBaiduAdsApp.ShowExitPanel();  
		}
        return super.onKeyDown(keyCode, event);
	}
    
}
