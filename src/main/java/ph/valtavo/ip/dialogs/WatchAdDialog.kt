/*
 * Runs a dialog that gates a reward behind rewarded ads and reports the outcome through the
 * callback when the dialog closes. When numberOfAds is 2, the user must earn two ads, one per
 * button press; any other value needs one ad. Remote Config flags decide whether each path is
 * allowed at all. The ad routines share remainingAds, retryCount and isYesClicked, and the dismiss
 * listener reads isYesClicked, so it must be set before dismiss is called.
 */
package ph.valtavo.ip.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import ph.valtavo.ip.ApplicationClass
import ph.valtavo.ip.R
import ph.valtavo.ip.ads.RewardedAdClass
import ph.valtavo.ip.ads.loadAndReturnAd
import ph.valtavo.ip.ads.loadAndShowRewardedAd
import ph.valtavo.ip.databinding.WatchAdDialogBinding
import ph.valtavo.ip.extensions.toast

@SuppressLint("SetTextI18n")
class WatchAdDialog(val activity: Activity, private val numberOfAds: Int, val callback: (Boolean) ->Unit) {
    private val binding: WatchAdDialogBinding
    private var dialog: AlertDialog? = null
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * Built once when the instance is created, so it captures the value of interval at that time;
     * it only takes effect when getRemoteConfig is called.
     */
    private val configSettings: FirebaseRemoteConfigSettings = remoteConfigSettings {
        minimumFetchIntervalInSeconds = interval
    }
    /**
     * Counts the ads still to earn. It starts at numberOfAds, and on the two-ad path its value
     * picks which show routine the button runs.
     */
    private var remainingAds = 0
    /**
     * The value passed to callback on dismissal; it stays false unless the final ad was earned.
     */
    private var isYesClicked = false
    /**
     * Counts consecutive FALSE results for the current routine. It is reset to 0 on EARNED and
     * after the limit is reached, so a later button press starts a fresh set of three tries.
     */
    private var retryCount = 0
    private val maxRetryLimit = 3
    private var interval = 0L
    init {
        binding = WatchAdDialogBinding.inflate(LayoutInflater.from(activity))
        dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(true)
            .create()

        // Tapping outside, pressing back, the cancel button and the success paths all end up in
        // the dismiss listener below, so the callback fires exactly once per dismissal with
        // whatever isYesClicked holds.
        dialog?. setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.show()
        dialog?.setOnDismissListener {
            callback(isYesClicked)
        }

        remainingAds = numberOfAds
        // Shows the full count first, for example (2/2), and the first earned ad on the two-ad
        // path changes it to (1/2).
        binding.tvWatchAd.text = "${activity.getString(R.string.watch_ad)} (${numberOfAds}/${numberOfAds})"

        binding.gotItBtn.setOnClickListener {
            val is20minAdEnable = remoteConfig["twenty_min_watchad_dialog_rewarded"].asBoolean()
            val is1HourAdEnable = remoteConfig["one_hour_watchad_dialog_rewarded"].asBoolean()
            // A disabled flag closes the dialog with callback(false) and a toast, rather than
            // leaving the button inert.
            if (numberOfAds == 2) {
                // 1 hour watchAd
                if (!is1HourAdEnable) {
                    isYesClicked = false
                    dialog?.dismiss()
                    activity.toast(activity.getString(R.string.something_went_wrong))
                    return@setOnClickListener
                }
                // With two ads, the first press finds remainingAds at 2; after that ad is earned
                // it is 1, so the next press runs the second routine.
                if (remainingAds == 2) show1stRewardAd_OneHour()
                else show2ndRewardAd_OneHour()
            } else {
                // 20 min watchAd
                if (!is20minAdEnable) {
                    isYesClicked = false
                    dialog?.dismiss()
                    activity.toast(activity.getString(R.string.something_went_wrong))
                    return@setOnClickListener
                }
                show1stRewardAd_20Min()
            }

        }

        binding.cancelBtn.setOnClickListener {
            isYesClicked = false
            dialog?.dismiss()
        }
    }

    /**
     * Applies the fetch settings and the XML defaults to the shared Remote Config instance and
     * returns it; the flag reads in the button listener do not call this themselves.
     */
    fun getRemoteConfig(): FirebaseRemoteConfig {
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        return remoteConfig
    }
    private fun show1stRewardAd_OneHour() {
        // Each FALSE retries by calling itself. After three FALSE results retryCount is 3, so the
        // fourth call shows the toast and resets the count instead of loading again.
        if (retryCount < maxRetryLimit) {
            // When ads cannot be requested, the press does nothing and shows no message.
            if (ApplicationClass.canRequestAd) {
                loadAndShowRewardedAd(activity) {
                    when (it) {
                        RewardedAdClass.Companion.STATES.EARNED -> {
                            retryCount = 0
                            remainingAds -= 1
                            binding.tvWatchAd.text = "${activity.getString(R.string.watch_ad)} (${remainingAds}/${numberOfAds})"
                            // The dialog stays open after the first ad, and the congratulation
                            // native ad starts loading in the background.
                            loadCongratulationNativeAd()
                        }

                        RewardedAdClass.Companion.STATES.FALSE -> {
                            retryCount++
                            show1stRewardAd_OneHour()
                        }

                        RewardedAdClass.Companion.STATES.IN_PROGRESS -> {
                            activity.toast("watch to get reward!")
                        }

                        else -> {
                        }
                    }
                }
            }
        } else {
            // Handle retry limit reached (e.g., show a message)
            activity.toast("Failed to load ad after multiple attempts. Please try again later.")
            retryCount = 0
        }
    }

    private fun show2ndRewardAd_OneHour() {
        if (retryCount < maxRetryLimit) {
            if (ApplicationClass.canRequestAd) {
                loadAndShowRewardedAd(activity) {
                    when (it) {
                        RewardedAdClass.Companion.STATES.EARNED -> {
                            retryCount = 0
                            remainingAds -= 1
                            binding.tvWatchAd.text = "Continue"
                            // Set before dismiss because dismiss triggers the listener that passes
                            // this flag to the callback.
                            isYesClicked =  true
                            dialog?.dismiss()
                        }

                        RewardedAdClass.Companion.STATES.FALSE -> {
                            retryCount++
                            show2ndRewardAd_OneHour()
                        }

                        RewardedAdClass.Companion.STATES.IN_PROGRESS -> {
                            activity.toast("watch to get reward!")
                        }

                        else -> {
                        }
                    }

                }
            }
        } else {
            // Handle retry limit reached (e.g., show a message)
            activity.toast("Failed to load ad after multiple attempts. Please try again later.")
            retryCount = 0
        }

    }

    private fun show1stRewardAd_20Min() {
        if (retryCount < maxRetryLimit) {
            if (ApplicationClass.canRequestAd) {
                loadAndShowRewardedAd(activity) {
                    when (it) {
                        RewardedAdClass.Companion.STATES.EARNED -> {
                            retryCount = 0
                            remainingAds -= 1
                            // Single-ad path: one earned ad finishes the flow, just like the
                            // second ad on the one-hour path.
                            binding.tvWatchAd.text = "Continue"
                            isYesClicked =  true
                            dialog?.dismiss()
                        }

                        RewardedAdClass.Companion.STATES.FALSE -> {
                            retryCount++
                            show1stRewardAd_20Min()
                        }


                        RewardedAdClass.Companion.STATES.IN_PROGRESS -> {
                            activity.toast("watch to get reward!")
                        }

                        else -> {
                        }
                    }
                }
            }
        } else {
            // Handle retry limit reached (e.g., show a message)
            activity.toast("Failed to load ad after multiple attempts. Please try again later.")
            retryCount = 0
        }
    }

    private fun loadCongratulationNativeAd() {
        // When the flag is off or loading fails, null is posted so that anything reading
        // nativeCongratulation gets no ad instead of a stale one.
        if (!remoteConfig["congratulation_native"].asBoolean()) {
            ApplicationClass.instance?.nativeCongratulation?.postValue(null)
            return
        }
        loadAndReturnAd(
            activity,
            activity.getString(R.string.native_success_and_congratulation)
        ) {
            if (it != null) {
                Log.d("NATIVE1=>>>", "nativeCongratulation: loadCongratulationNativeAd: onNativeAdLoaded")
                ApplicationClass.instance?.nativeCongratulation?.postValue(it)
            } else {
                Log.d("NATIVE1=>>>", "nativeCongratulation: loadCongratulationNativeAd: onAdFailedToLoad")
                ApplicationClass.instance?.nativeCongratulation?.postValue(null)
            }
        }
    }

}
