// Stand-in for Google Mobile Ads' native ad (play-services-ads is not served): an ad with no
// content, which the app only hands on.
package com.google.android.gms.ads.nativead

class NativeAd {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
