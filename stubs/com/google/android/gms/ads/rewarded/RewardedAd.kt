// Stand-in for Google Mobile Ads' rewarded ads (play-services-ads is not served): a rewarded ad
// that loads at once (see AdRequest.fill) and, shown, grants its reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(rewardedAd: RewardedAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

class RewardedAd private constructor() {
    /**
     * Grants the reward at once and shows nothing; the library shows a full-screen ad first.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) = listener.onUserEarnedReward(RewardItem())

    companion object {
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) =
            if (AdRequest.fill) loadCallback.onAdLoaded(RewardedAd()) else loadCallback.onAdFailedToLoad(LoadAdError.NO_FILL)
    }
}
