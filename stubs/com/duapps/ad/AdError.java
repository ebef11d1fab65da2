// Stand-in for the DU ad SDK's error type (com.duapps.ad.AdError): the project only receives it.
package com.duapps.ad;

public class AdError {
}
