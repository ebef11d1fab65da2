/*
 * Holds one process-wide object that initializes the ad SDKs from asset config files and forwards
 * game calls to an ADBaidu instance. onCreate sets up the SDKs with the application, and Init then
 * builds ADBaidu; until Init runs, every forwarding method does nothing. GetInstance creates an
 * instance lazily, but onCreate replaces it with whichever object onCreate is called on.
 */
package com.bellaren.baidu;

import android.app.Application;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.DuVideoAdSDK;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class BaiduAdsApp{

    
    ADBaidu mADBaidu;

    static BaiduAdsApp _instance;

    Context mContext;

    public static BaiduAdsApp GetInstance()
    {
        if(_instance == null){
            _instance = new BaiduAdsApp();
        }
        return _instance;
    }

    public void onCreate(Context context, Application application) {
        
        _instance = this;

        mContext = context;

        System.out.println("初始化baidu广告SDK");

        // 初始化百度广告SDK
        DuAdNetwork.init(application, GetConfigJSON(mContext.getApplicationContext(),"json.txt"));

        // As with the first SDK, this config is the asset's full text, or an empty string if the
        // file cannot be opened.
        DuVideoAdSDK.init(application, GetConfigJSON(mContext.getApplicationContext(),"dap_video_config.txt"));
        AppLovinSdk.initializeSdk(application);
        System.out.println("初始化baidu广告SDK 3");
    }

    /**
     * Creates a new ADBaidu on each call, so calling it twice rebuilds all ads and rebinds the
     * shared static state.
     */
    public void Init(Context context){

        System.out.println("初始化百度广告主逻辑");

        mADBaidu = new ADBaidu();
        mADBaidu.Init(context);

    }

    public void CheckPoint(String type, String source, String remark, String number){

        if(mADBaidu != null)
            mADBaidu.CheckPoint(type,source,remark,number);
    }


    public void ShowAds(String unityFunction, int chooseAdsType, String reportType){

        if(mADBaidu != null) {
            mADBaidu.ShowAds(unityFunction, chooseAdsType, reportType);
        }
    }

    public void OnResume(){
        if(mADBaidu != null)
            mADBaidu.OnResume();
    }

    public void OnPause(){
        if(mADBaidu != null)
            mADBaidu.OnPause();
    }

    public void OnDestroy(){
        if(mADBaidu != null)
            mADBaidu.OnDestroy();
    }

    public void ShowExitPanel() {
        if(mADBaidu != null)
            mADBaidu.ShowExitPanel();
    }

    /**
     * Copies the asset in 4096-byte chunks until read returns -1, then decodes the bytes with
     * toString's default charset. On IOException it prints the error and returns whatever was read
     * so far, which may be empty.
     */
    private String GetConfigJSON(Context context, String name)
    {
        BufferedInputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = new BufferedInputStream(context.getAssets().open(name));
            int readcount = 0;
            byte[] buffer = new byte[4096];
            while ((readcount = in.read(buffer)) > 0) {
                out.write(buffer, 0, readcount);
            }
        } catch (IOException e) {
            System.out.println("IOException :" + e.getMessage());
        } finally {
            CloseQuietly(in);
        }
        return out.toString();
    }

    /**
     * Close errors are dropped because the data has already been copied by then.
     */
    private void CloseQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }
}
