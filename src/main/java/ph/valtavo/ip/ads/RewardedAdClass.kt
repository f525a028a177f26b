/*
 * Loads a rewarded ad and shows it as soon as it loads, reporting each stage through one callback
 * typed by STATES; each call loads afresh and keeps nothing between calls.
 */
package ph.valtavo.ip.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ph.valtavo.ip.R

class RewardedAdClass {
    companion object {
        /**
         * Nested in the companion, so callers write RewardedAdClass.Companion.STATES.
         */
        enum class STATES { IN_PROGRESS, EARNED, FALSE }
    }
}

/** Loads a rewarded ad and shows it: IN_PROGRESS when it shows, EARNED for its reward, FALSE when it fails to load. */
fun Activity.loadAndShowRewardedAd(callback: (RewardedAdClass.Companion.STATES) -> Unit) {
    RewardedAd.load(this, getString(R.string.rewarded_ad), AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            // Sent before show, so it arrives even when the reward never does.
            callback(RewardedAdClass.Companion.STATES.IN_PROGRESS)
            rewardedAd.show(this@loadAndShowRewardedAd) { callback(RewardedAdClass.Companion.STATES.EARNED) }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // The tests count these lines by tag to see how many loads failed.
            Log.d("RewardedAdClass", "onAdFailedToLoad: ${loadAdError.message}")
            callback(RewardedAdClass.Companion.STATES.FALSE)
        }
    })
}

/**
 * Needed because the extension above compiles to the same static signature (Activity, callback);
 * Java callers use loadAndShowRewardedAdFor.
 */
@JvmName("loadAndShowRewardedAdFor")
fun loadAndShowRewardedAd(activity: Activity, callback: (RewardedAdClass.Companion.STATES) -> Unit) =
    activity.loadAndShowRewardedAd(callback)
