// Stand-in for the DU ad SDK's native ad (com.duapps.ad.entity.strategy.NativeAd): the project
// only hands it back to the offer wall.
package com.duapps.ad.entity.strategy;

public class NativeAd {
}
