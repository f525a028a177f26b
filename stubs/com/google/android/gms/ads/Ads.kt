// Stand-in for Google Mobile Ads (play-services-ads is not served): only the members that
// ph.valtavo.ip.ads calls. No ad network is reached: a request is filled at once unless
// AdRequest.fill is false, when it fails with a no-fill error.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        /** Stand-in only: whether requests are filled (false acts as no network). */
        var fill = true
    }
}

class LoadAdError(val message: String) {
    companion object {
        internal val NO_FILL = LoadAdError("No fill.")
    }
}

abstract class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

class AdLoader private constructor(private val listener: NativeAd.OnNativeAdLoadedListener, private val adListener: AdListener) {
    /**
     * Calls back before returning, with no network request; the library loads in the background
     * and calls back later.
     */
    fun loadAd(adRequest: AdRequest) =
        if (AdRequest.fill) listener.onNativeAdLoaded(NativeAd()) else adListener.onAdFailedToLoad(LoadAdError.NO_FILL)

    /**
     * The context and adUnitId are ignored here.
     */
    class Builder(context: Context, adUnitId: String) {
        private var listener = NativeAd.OnNativeAdLoadedListener {}
        private var adListener: AdListener = object : AdListener() {}
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { this.listener = listener }
        fun withAdListener(adListener: AdListener) = apply { this.adListener = adListener }
        fun build() = AdLoader(listener, adListener)
    }
}
