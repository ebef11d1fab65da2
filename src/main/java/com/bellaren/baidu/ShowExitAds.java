/*
 * Wraps the SDK exit-scene ad for the placement ID in mPID. Init must run before Load or
 * onDestroy: it attaches the listener, fills the ad and starts the first load. Load shows the ad
 * and logs whether it appeared. The listener reloads after a dismissal, routes More Games to
 * ADBaidu case 5 when ADBaidu.instance is set, and quits the app on Exit.
 */
package com.bellaren.baidu;

import android.app.Activity;

import com.duapps.ad.ExitSceneAd;
import com.bellaren.my.Utils;

public class ShowExitAds {

	static final int mPID = 139450;
	ExitSceneAd mExitSceneAd;

	private ExitSceneAd.ExitSceneAdListener mListener = new ExitSceneAd.ExitSceneAdListener() {

		@Override
		public void onAdClicked() {
			System.out.println("退出游戏界面 >>>>>> onAdClicked");
		}

		@Override
		public void onAdDismissed() {
			System.out.println("退出游戏界面 <<<<<< onAdDismissed");
			mExitSceneAd.load();
		}

		@Override
		public void onAdFail(int errorCode) {
			System.out.println("退出游戏界面 广告接收失败");
		}

		@Override
		public void onAdLoaded() {
			System.out.println("退出游戏界面 广告接收成功");
		}

		@Override
		public void onAdPresent() {
			System.out.println("退出游戏界面 广告展示");
		}

		@Override
		public void onCancel() {
			System.out.println("退出游戏界面 取消按钮被点击");
		}

		@Override
		public void onEnterMoreGames() {
			System.out.println("退出游戏界面 More Games 按钮被点击");

			// The callback name and report type are blank; case 5 does not use them, so nothing
			// answers Unity.
			if (ADBaidu.instance != null)
				ADBaidu.instance.ShowAds("", 5, "");
		}

		@Override
		public void onExit() {
			System.out.println("退出游戏界面 退出按钮被点击");
			Utils.QuitApp();
		}

	};

	public void Init(Activity act){

		mExitSceneAd = new ExitSceneAd(act, mPID);
		// 设置广告加载生命周期的监听器
		mExitSceneAd.setAdListener(mListener);
		// 填充数据
		mExitSceneAd.fill();
		// kick off the ad loading
		mExitSceneAd.load();
	}

	public void Load(){


		boolean show = mExitSceneAd.show();
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + "退出游戏" + show);
	}

	public void onDestroy(){
		mExitSceneAd.close();
		mExitSceneAd = null;
	}


}
