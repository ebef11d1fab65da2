// Stand-in for the DU statistics token (com.dianxinos.DXStatService.stat.TokenManager): a random
// id made at the first call and kept in preferences, so the same install keeps the same token.
package com.dianxinos.DXStatService.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TokenManager {
    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dx_stat", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        Log.i("TokenManager", "getToken " + token);
        return token;
    }
}
