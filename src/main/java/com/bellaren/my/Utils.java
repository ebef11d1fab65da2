/*
 * Static helpers for the Java side. Init stores the UnityPlayer used by QuitApp, and CallUnity
 * sends messages to the Unity object AndroidManager. The coin functions keep a balance in
 * preferences named after the package, under key DUG, as a string in which each decimal digit is
 * replaced by the ENCRYPT symbol at that index.
 */
package com.bellaren.my;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

public class Utils {
    private static UnityPlayer mUnityPlayer;
    public static long runTime;
    public static void Init(UnityPlayer uplayer) {
        mUnityPlayer = uplayer;
        System.out.println("给unity " + mUnityPlayer);
    }

    public static void CallUnity(String MethodName, String Param) {
        System.out.println("给unity传递消息 方法 " + MethodName +" 参数 "+Param);
        UnityPlayer.UnitySendMessage("AndroidManager", MethodName, Param);
    }

    public static void QuitApp() {
        if (mUnityPlayer != null)
            mUnityPlayer.quit();
    }

    private static final String TYPE_GOLD = "DUG";

    private static final String[] ENCRYPT = { "+", "[", "_", "|", ")", "@", "*", "^", "%", "$" };

    // 读取并解码保存的金币数
    public static int LoadCoins(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        String gold = "";
        try {
            gold = settings.getString(TYPE_GOLD, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            // Used when getString throws: converts whatever object is stored under the key with
            // toString.
            gold = settings.getAll().get(TYPE_GOLD).toString();
        }

        int num = 0;
        String tem = "";

        // An absent value yields 0. Otherwise each character is mapped back to its ENCRYPT index
        // and the digits are joined; characters not in the table are skipped.
        if (gold != null && gold != "") {
            int len = gold.length();
            for (int i = 0; i < len; i++) {
                String key = gold.substring(i, i + 1);
                for (int j=0;j< ENCRYPT.length;j++)
                {
                    if (ENCRYPT[j].equals(key)){
                        tem += j;
                        break;
                    }
                }
            }
            num = Integer.parseInt(tem);
        }
        return num;
    }

    public static void SaveCoin(Context ctx, int num) {
        String tem = "" + num;
        String numStr = "";
        int len = tem.length();
        for (int i = 0; i < len; i++) {
            // A negative num starts with '-', which makes parseInt throw NumberFormatException.
            // Example: 305 is stored as ENCRYPT[3], ENCRYPT[0], ENCRYPT[5].
            int key = Integer.parseInt(tem.substring(i, i + 1));
            numStr += ENCRYPT[key];
        }
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TYPE_GOLD, numStr);
        editor.commit();
    }

    public static void ClearSavedCoin(Context ctx) {
        SaveCoin(ctx, 0);
    }

    public static void AddCoins(Context ctx, int value) {
        // Zero and negative values are ignored; otherwise it reads, adds and rewrites the balance.
        if(value > 0){
            int num = LoadCoins(ctx);
            num += value;
            SaveCoin(ctx, num);
        }
    }
}
