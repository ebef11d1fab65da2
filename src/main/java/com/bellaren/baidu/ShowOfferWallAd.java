/*
 * Sets up three ad walls on an Activity: a full wall started as its own activity through a
 * prepared Intent, a six-ad simple wall, and a one-ad banner pinned to the bottom of the screen.
 * init must run first, with a Context that is an Activity, because every other method casts
 * mContext and uses the objects init builds. The public methods switch to the UI thread. Calling
 * load() on a wall fetches ads, and that wall's listener hands them back to show() in onAdLoaded.
 */
package com.bellaren.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.duapps.ad.AdError;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.listad.SimpleOfferWall;
import com.duapps.ad.offerwall.ui.OfferWallAct;

import java.util.List;

public class ShowOfferWallAd {
	Context mContext;
	
	/**
	 * mAdNums is the ad count for the simple wall, while the banner asks for 1; mGetTimes is the
	 * point base both walls get.
	 */
	static final int mAdNums = 6;
	static final int mGetTimes = 30 ;
	
	static final boolean mReward = false; //是否是积分墙
	static final int mPID = 139452; //详细广告墙PID
	static final int mSPID = 136295; //简单广告墙PID
	static final int mSBPID = 136311; //底部Banner广告墙
	
	SimpleOfferWall mAd;
	SimpleOfferWall mBannerAd;
	
	boolean useFullWall;
	Intent    mIntent;
	Bundle    mBundle;
	
	boolean useSimpleWall;
	
	Resources res;
	
	/**
	 * Builds the banner wall but does not show it; ShowBanner's load() fetches ads, and this
	 * listener then shows them.
	 */
	private void InitBanner() {
		SimpleOfferWall.Listener listener = new SimpleOfferWall.Listener() {
			@Override	public void onAdError(AdError error) {}
			@Override	public void onAdLoaded(List<NativeAd> ads) {
				if(mBannerAd!=null){ mBannerAd.show(ads); }
			}
			@Override	public void onAdLoad() {}
			@Override	public void onAdShow() {	}
			@Override	public void onAdDismissed() {	}
		};
		mBannerAd = new SimpleOfferWall((Activity) mContext, mSBPID, 1, listener);
		mBannerAd.setPointBase(mGetTimes);
		mBannerAd.setShowPointUnit(true);
		mBannerAd.setShowAdDesc(true);
		
		DisplayMetrics dm = new DisplayMetrics();   
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);   
		int screenWidth=dm.widthPixels;
		int screenHeight=dm.heightPixels;
		
		// The banner takes 90% of the width and a fixed share of the height. On 1080x1920 the
		// width is 972 and the height 350, so it sits at x=54, y=1570, centred and touching the
		// bottom edge.
		int width = (int)(screenWidth*0.9);
		int height = (int)(0.18229166666666666 * screenHeight);
		
		mBannerAd.setAbsolutePosition((screenWidth-width)/2 , screenHeight - height);
		mBannerAd.setWidth(width);
		mBannerAd.setShowHead(false);
		mBannerAd.fill();
		
		System.out.println("   ----------     简单广告墙初始化完毕     -----------   " + useSimpleWall +"|"+ mBannerAd.toString() );
	}
	/**
	 * A show value of 1 or more loads the banner, and 0 or less closes it if it exists.
	 */
	public void ShowBanner(int show){
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if(show>=1){	mBannerAd.load(); }
				else{ if(mBannerAd!=null){ mBannerAd.close(); } }
			}
		});
	}
	
	private void InitSimpleOfferWall() {
		useSimpleWall = true;
		SimpleOfferWall.Listener listener = new SimpleOfferWall.Listener() {
			@Override	public void onAdError(AdError error) {}
			@Override	public void onAdLoaded(List<NativeAd> ads) {
				if(mAd!=null){ mAd.show(ads); }
			}
			@Override	public void onAdLoad() {}
			@Override	public void onAdShow() {	}
			@Override	public void onAdDismissed() {	}
		};
		mAd = new SimpleOfferWall((Activity) mContext, mSPID, mAdNums, listener);
		mAd.setPointBase(mGetTimes);
		mAd.setShowPointUnit(true);
		mAd.setShowAdDesc(true);
		mAd.setShowHead(true);
		mAd.fill();
		System.out.println("   ----------     简单广告墙初始化完毕     -----------   " + useSimpleWall );
	}
	
	private void InitFullOfferWall() {
		useFullWall = true;
		mIntent = new Intent(mContext,OfferWallAct.class);
		mBundle = new Bundle();
		// With mReward false, the tab id stored is 1.
		mBundle.putInt("select_tab_id", (mReward?0:1));
		mBundle.putInt("pid", mPID);
		mBundle.putBoolean("display_home_as_up", true);
		mIntent.putExtras(mBundle);
		System.out.println("   ----------     详细广告墙初始化完毕     -----------   " + useFullWall );
	}
	/**
	 * Builds all three walls in this order, and calling it again replaces them.
	 */
	public void init(Context context){
		System.out.println("初始化广告墙");
		mContext = context;
		res = mContext.getResources();
		useSimpleWall = false;
		useFullWall  = false;
		InitFullOfferWall();
		InitSimpleOfferWall();
		InitBanner();
	}
	
	/**
	 * Calls fill() on whichever walls exist, skipping any not yet built.
	 */
	public void Load(){
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if(mAd!=null){
					mAd.fill();
				}
				if(mBannerAd!=null){
					mBannerAd.fill();
				}
			}
		});
	}
	
	/**
	 * Starts the activity with the Intent and extras prepared in InitFullOfferWall.
	 */
	public void showFullAD(){
		System.out.println("   ----------     显示详细广告墙     -----------   " + useFullWall);
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
					if(mContext!=null){ 	mContext.startActivity(mIntent); }
				}
		});
	}
	/**
	 * load() fetches ads, and onAdLoaded in InitSimpleOfferWall then shows them.
	 */
	public void showAD(){
		System.out.println("   ----------     显示简单广告墙     -----------   " + useSimpleWall);
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if(mAd!=null){	mAd.load();	}
			}
		});
	}
	
}
