/*
 * Routes numeric ad and game-event requests from Unity to several ad SDKs and sends the results
 * back to Unity by callback name. Init must run first: it stores the context, starts the clock and
 * creates the interstitial and rewarded video ads, and each of these starts loading at once.
 * ShowAds posts every request to the main thread, where a switch picks the action. Rewarded-video
 * answers reach Unity either at once or later through listener callbacks, and all of them share
 * the static mUnityFunction slot, which most answering paths clear. A shared lastTime stamp
 * throttles interstitials and video reloads and is reset on pause.
 */
package com.bellaren.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.admob.mediation.AdShowController;
import com.admob.mediation.AdmobBannerAd;
import com.admob.mediation.Configurations;
import com.admob.mediation.RewardedVideoAdManager;
import com.duapps.ad.GameEvent;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.games.MainSceneInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ipl.iplclient.basic.IPLLib;
import com.bellaren.my.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state except the two ad ID strings is static, so a second instance that runs Init overwrites
 * the same ads, context and callback slot.
 */
public class ADBaidu {
    private static final String TAG = "Unity-CHH";
    private static final String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Set by Init and null until then; ShowExitAds uses it to reach ShowAds from its listener.
     */
    public static ADBaidu instance = null;

    /**
     * Millisecond stamp of the last throttled action, set by Init, by an interstitial request that
     * passes the ShowAds gate, by a case-8 reload and by OnPause. ShowAds needs more than 5000 ms
     * since this stamp before an interstitial, case 8 needs more than 3000 ms before a reload, and
     * OnResume needs more than 180000 ms.
     */
    static long lastTime = 0;

    /**
     * Context from Init; it is cast to Activity for the GameEvent, offer-wall, banner and exit
     * calls, so Init must receive an Activity or those calls throw ClassCastException.
     */
    static Context mContext;
    /**
     * Name of the Unity method to answer; the empty string means no caller waits, and the
     * listeners then skip the callback.
     */
    static String mUnityFunction = "";
    static boolean isOrganic = false;
    /**
     * Set only by ShowAds case 18; when true, showInterstitialAd returns before showing anything,
     * while rewarded video and banners still run.
     */
    static boolean isNoAds = false;

    final String mInterstitialAdmobID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    final String mRewardVideoAdmobID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    static InterstitialAd mInterstitialAd;
    static RewardedVideoAdManager mRewardedVideoAd;
    static AdmobBannerAd mAdmobBannerAd;


    public ADBaidu(){

    }

    /**
     * mContext must be set before the ads are built from it, because both init methods read it.
     */
    public void Init(Context context){
        mContext = context;

        instance = this;

        // Starting the clock here means an interstitial requested through ShowAds within 5000 ms
        // of Init is dropped.
        lastTime = System.currentTimeMillis();

        initOrganic();
        initInterstitialAd();
        initVideoAd() ;

        LogHelper.setLogEnabled(true);

        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + "激活百度SDK");
        System.out.println("++++++++++++++++++++++" + System.currentTimeMillis());
    }

    public void initOrganic(){

        // 判断是否是非自然量，自然量返回 false
        if(Configurations.isVideoInstallRewardMode()) {
            System.out.println("非Organic");
            isOrganic = false;
        }else{
            System.out.println("Organic");
            isOrganic = true;
        }
    }


    /**
     * Builds a four-key JSON object and hands it to IPLLib.reportJson; a put failure is only
     * printed, and the object is still reported with whatever keys were added.
     */
    public void CheckPoint(String type, String source, String remark, String number){
        JSONObject job = new JSONObject();
        try {
            job.put("type",type);
            job.put("source",source);
            job.put("remark",remark);
            job.put("number",number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IPLLib.reportJson(job);
    }

    /**
     * Callers in this class pass click_state "1" when a video was shown and "0" when none was
     * loaded.
     */
    public void ReportEventBuy(String type, String state){
        JSONObject job = new JSONObject();
        try {
            job.put("click_type",type);
            job.put("click_state",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IPLLib.reportJson(job);
    }

    public void ShowExitPanel(){
        GameEvent.onExitGame((Activity) mContext);
    }

    /**
     * Called from Unity on any thread; the work is posted to the main looper because the ad SDKs
     * and Activity calls expect the UI thread. The callback name is stored when the post runs, so
     * each call answers its own caller even when a second call comes before the first post runs.
     */
    public void ShowAds(String unityFunction, int chooseAdsType, String reportType) {

        // This log runs on the caller's thread; everything in the Runnable runs later on the main
        // thread.
        System.out.println("Baidu_SDK  **********     显示积分墙     ************** 是否是详细广告墙 " + chooseAdsType);

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                mUnityFunction = unityFunction;
                // Codes not listed here fall to default and do nothing, but mUnityFunction has
                // still been overwritten.
                switch (chooseAdsType){

                    //积分墙
                    case 0:
                        GameEvent.onEnterSimpleOfferWall((Activity) mContext, 0);
                        break;
                    //精致广告墙
                    case 1:
                        GameEvent.onEnterOfferWall((Activity) mContext, 0);
                        break;
                    //显示插屏
                    case 2:
                    // Codes 2 and 6 share the interstitial path. Example: a request 4000 ms after
                    // the last stamp is dropped with no answer; at 6000 ms it calls
                    // showInterstitialAd and restamps, even if nothing is shown because of isNoAds
                    // or an unloaded ad.
                    case 6:
                        if(System.currentTimeMillis() - lastTime >5000) {
                            showInterstitialAd();
                            lastTime = System.currentTimeMillis();
                        }
                        break;
                    case 5:
                        GameEvent.onEnterMoreGames((Activity) mContext);
                        break;
                    //展示一般视频广告
                    case 7:
                        System.out.println("展示一般视频广告");
                        // If nothing is loaded, showVideoAd answers Unity; otherwise the video
                        // listener answers after a reward or close.
                        showVideoAd(false,reportType);
                        break;
                    //查看视频广告准备
                    case 8:
                        System.out.println("case 8 查看视频广告准备 " + "thread=" + Thread.currentThread());
                        System.out.println("是否为空" + mRewardedVideoAd + "是否加载" + mRewardedVideoAd.isLoaded() );
                        // Readiness is answered at once and the name is cleared, so later listener
                        // callbacks send nothing for this request. A not-ready ad also starts a
                        // reload, at most one per 3000 ms; because lastTime is shared, that reload
                        // also holds off the next interstitial for 5000 ms.
                        if(mRewardedVideoAd == null || !mRewardedVideoAd.isLoaded()) {
                            System.out.println("视频广告准备 false");

                            // reportType must not be null because equals is called on it; the
                            // empty string means skip reporting.
                            if(!reportType.equals("")){
                                ReportEventBuy(reportType,"0");
                            }
                            Utils.CallUnity(mUnityFunction, "false");

                            if(System.currentTimeMillis() - lastTime >3000) {
                                loadVideoAd();
                                lastTime = System.currentTimeMillis();
                            }
                        } else {
                            System.out.println("视频广告准备 true");
                            Utils.CallUnity(mUnityFunction, "true");
                        }
                        mUnityFunction = "";
                        break;
                    //开始游戏
                    case 9:
                        GameEvent.onStartGame((Activity) mContext);
                        break;
                    //游戏结束
                    case 10:
                        GameEvent.onGameEnd((Activity) mContext, true);
                        break;
                    case 11:
                        GameEvent.onGameEnd((Activity) mContext,false);
                        break;
                    case 12:
                        GameEvent.onEnterSetting((Activity) mContext);
                        break;
                    // Same as case 7, but passes true to show instead of false.
                    case 14://展示安装视频广告
                        System.out.println("展示安装视频广告");
                        showVideoAd(true, reportType);
                        break;
                    // The first call builds the banner, which shows itself when it loads; later
                    // calls only reload the existing banner.
                    case 15:
                        if(mAdmobBannerAd!=null) {
                            loadBannerAd();
                        } else {
                            initBannerAd();
                        }
                        System.out.println("加载banner广告..." + mAdmobBannerAd);
                        break;
                    case 16:
                        if(mAdmobBannerAd!=null){
                            closeBannerAd();
                            System.out.println("关闭banner广告");
                        }
                        break;
                    // Answers at once and clears the name, so no listener answers this request
                    // again.
                    case 17:
                        // 非自然量返回 true，自然量返回 false
                        if (Configurations.isVideoInstallRewardMode()){
                            Utils.CallUnity(mUnityFunction, "true");
                        }else{
                            Utils.CallUnity(mUnityFunction, "false");
                        }

                        mUnityFunction = "";
                        break;
                    // Here reportType carries the flag: only the exact string "true" turns
                    // interstitials off, and any other value turns them back on.
                    case 18:
                        isNoAds = reportType.equals("true");
                        System.out.println("---无广告调用----"+isNoAds+"----"+reportType);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Coming back more than 3 * 60 * 1000 = 180000 ms after the last stamp (normally set by
     * OnPause) shows an interstitial; this skips the 5000 ms ShowAds gate and does not restamp
     * lastTime.
     */
    public void OnResume(){
        if(mRewardedVideoAd != null)
            mRewardedVideoAd.resume(mContext);

        System.out.println("游戏回到前台" + System.currentTimeMillis());

        if(System.currentTimeMillis() - lastTime > 3 * 60 * 1000)
            showInterstitialAd();
    }

    public void OnPause(){
        if(mRewardedVideoAd != null)
            mRewardedVideoAd.pause(mContext);

        System.out.println("游戏进入后台" + System.currentTimeMillis());


        // Stamping here makes OnResume measure the time spent in the background.
        lastTime = System.currentTimeMillis();
    }

    public void OnDestroy(){
        mRewardedVideoAd.destroy(mContext);
    }

    /**
     * Reports "1" on show and "0" when nothing is loaded; with nothing loaded Unity is answered
     * "false" here, else the Unity callback comes later through the listener.
     */
    private void showVideoAd(boolean installMode, String reportType){
        if(mRewardedVideoAd != null && mRewardedVideoAd.isLoaded())
        {
            mRewardedVideoAd.show(installMode);
            System.out.println("showVideoAd");

            if(!reportType.equals("")){
                ReportEventBuy(reportType,"1");
            }

        }else{
            if(!reportType.equals("")){
                ReportEventBuy(reportType,"0");
            }
            if(!"".equals(mUnityFunction))
                Utils.CallUnity(mUnityFunction, "false");
            mUnityFunction = "";
        }
    }

    /**
     * Builds a new default AdRequest on each call; it needs mRewardedVideoAd, so it can run only
     * after initVideoAd.
     */
    private void loadVideoAd(){
        mRewardedVideoAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The listener's callbacks carry results back to Unity through mUnityFunction; the first load
     * is requested only after init has been given the listener.
     */
    private void initVideoAd() {
        mRewardedVideoAd = new RewardedVideoAdManager();
        mRewardedVideoAd.init(mContext, mRewardVideoAdmobID, new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }
            @Override
            public void onRewardedVideoAdOpened() {
                Log.i(TAG, "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i(TAG, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i(TAG, "onRewardedVideoAdClosed");
                // Closing without a prior onRewarded reports "false"; after onRewarded the name is
                // already cleared, so Unity gets only one answer, and a failed reload answers no one.
                // A reload is queued either way.
                if(!"".equals(mUnityFunction))
                    Utils.CallUnity(mUnityFunction, "false");
                mUnityFunction = "";
                loadVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.i(TAG, "视频广告请求成功" + mUnityFunction);
                if(!"".equals(mUnityFunction))
                    Utils.CallUnity(mUnityFunction, "true");
                mUnityFunction = "";
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.i(TAG, "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.i(TAG, "视频广告请求失败");
                if(!"".equals(mUnityFunction))
                    Utils.CallUnity(mUnityFunction, "false");
            }
        });

        loadVideoAd();
    }

    /**
     * AdShowController picks, on each call, between the AdMob interstitial and the
     * MainSceneInterstitial offer; any other show type shows nothing. For SHOW_AD an unloaded ad
     * is skipped silently, because reloads happen only in onAdClosed.
     */
    private void showInterstitialAd(){
        System.out.println("是否无广告:" + isNoAds);

        if(isNoAds) return;

        System.out.println("展示插屏广告:" + mInterstitialAd.isLoaded());

        AdShowController.ShowType showType = AdShowController.getShowType(mContext);
        if (showType == AdShowController.ShowType.SHOW_AD) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else if (showType == AdShowController.ShowType.SHOW_GAME_OFFER) {
            MainSceneInterstitial.getInstance().show((Activity) mContext);
        }
    }

    private void loadInterstitialAd(){

        AdRequest adRequest = new AdRequest.Builder().build();
        if(mInterstitialAd != null)
            mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Only onAdClosed acts: it requests the next ad so one is ready for the next show; the other
     * overrides just call super.
     */
    private void initInterstitialAd(){
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mInterstitialAdmobID);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        loadInterstitialAd();
    }

    /**
     * The banner shows itself after each successful load, and onAdClosed requests a new load;
     * ShowAds cases 15 and 16 drive loading and closing.
     */
    private void initBannerAd() {
        mAdmobBannerAd = new AdmobBannerAd((Activity) mContext, AdSize.FULL_BANNER, ADMOB_BANNER_ID);
        mAdmobBannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdmobBannerAd.showAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadBannerAd();
            }
        });

        loadBannerAd();
    }

    private void loadBannerAd(){
        if(mAdmobBannerAd != null)
            mAdmobBannerAd.loadAd();
    }

    /**
     * Requires a built banner; case 16 checks this before calling.
     */
    private void closeBannerAd(){
        mAdmobBannerAd.closeAd();
    }
}
