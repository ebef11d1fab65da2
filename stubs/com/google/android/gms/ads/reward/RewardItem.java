// Stand-in for AdMob's reward (com.google.android.gms.ads.reward.RewardItem): the project only
// receives it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
