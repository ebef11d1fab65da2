/*
 * Extends the SDK splash base class and, when the base class calls onEnterGameActivity, starts the
 * MainGame activity.
 */
package com.bellaren.baidu;

import android.content.Intent;
import android.os.Bundle;

import com.duapps.ad.games.GameSplashBaseActivity;
import com.bellaren.my.MainGame;

/**
 * @brief 游戏启动开屏页，结束后进入游戏
 */
public class GameSplashActivity extends GameSplashBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("激活百度GameSplashActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEnterGameActivity() {
        startActivity(new Intent(this, MainGame.class));
    }
}
