// Stand-in for the DU ad SDK's simple offer wall (com.duapps.ad.listad.SimpleOfferWall): a load
// gets its number of ads a second later; shown ads and the wall's settings are logged.
package com.duapps.ad.listad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duapps.ad.AdError;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class SimpleOfferWall {
    public interface Listener {
        void onAdError(AdError error);
        void onAdLoaded(List<NativeAd> ads);
        void onAdLoad();
        void onAdShow();
        void onAdDismissed();
    }

    private final int pid;
    private final int count;
    private final Listener listener;

    public SimpleOfferWall(Activity activity, int pid, int count, Listener listener) {
        this.pid = pid;
        this.count = count;
        this.listener = listener;
        seen(count + " ads for " + activity.getClass().getSimpleName());
    }

    private void seen(String call) {
        Log.i("DuAd", "SimpleOfferWall " + pid + " " + call);
    }

    public void setPointBase(int base) {
        seen("setPointBase " + base);
    }

    public void setShowPointUnit(boolean show) {
        seen("setShowPointUnit " + show);
    }

    public void setShowAdDesc(boolean show) {
        seen("setShowAdDesc " + show);
    }

    public void setShowHead(boolean show) {
        seen("setShowHead " + show);
    }

    public void setAbsolutePosition(int x, int y) {
        seen("setAbsolutePosition " + x + "," + y);
    }

    public void setWidth(int width) {
        seen("setWidth " + width);
    }

    public void fill() {
        seen("fill");
    }

    public void load() {
        seen("load");
        listener.onAdLoad();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                List<NativeAd> ads = new ArrayList<NativeAd>();
                for (int i = 0; i < count; i++) ads.add(new NativeAd());
                listener.onAdLoaded(ads);
            }
        }, 1000);
    }

    public void show(List<NativeAd> ads) {
        seen("show " + ads.size() + " ads");
        listener.onAdShow();
    }

    public void close() {
        seen("close");
        listener.onAdDismissed();
    }
}
