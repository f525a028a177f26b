/*
 * Shows a dialog that asks the user to watch three rewarded ads in a row before reporting
 * "continue", or sends them to the points purchase screen instead. Constructing the object builds
 * and shows the dialog at once. Each tap on the watch button picks the next ad step from
 * remainingAds, and each step's result handler lowers the counter, updates the label and retries
 * failed loads. Every dismissal reports isYesClicked to the callback, and only a third earned
 * reward sets it to true. The second reward also requests a native ad and posts it, or null, to an
 * application-wide holder.
 */
package ph.valtavo.ip.dialogs

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import ph.valtavo.ip.ApplicationClass
import ph.valtavo.ip.R
import ph.valtavo.ip.activities.PointsPurchaseActivity
import ph.valtavo.ip.ads.loadAndReturnAd
import ph.valtavo.ip.ads.loadAndShowRewardedAd
import ph.valtavo.ip.ads.RewardedAdClass
import ph.valtavo.ip.databinding.ServerPurchaseDialogBinding
import ph.valtavo.ip.extensions.toast

/**
 * The callback runs from the dismiss listener, so a back press or an outside tap reports false
 * unless the third reward has already set isYesClicked.
 */
class PurchaseServerDialog(val activity: Activity, val callback: ((isContinueClicked: Boolean) -> Unit)) {

    private val TAG = "PurchaseServerDialog"
    /**
     * Counts down once per earned reward. A value of 3 or 2 selects the first or second step, and
     * anything else selects the third. For example, after two rewards it is 1, so the next tap
     * calls show3rdRewardAd.
     */
    private var remainingAds = 3
    private val binding = ServerPurchaseDialogBinding.inflate(LayoutInflater.from(activity), null, false)
    private val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
    /**
     * A zero interval takes effect only when getRemoteConfig applies configSettings, and nothing
     * in init calls it.
     */
    private val interval: Long = 0L
    private var retryCount = 0
    private var isYesClicked: Boolean = false

    private val configSettings = remoteConfigSettings {
        minimumFetchIntervalInSeconds = interval
    }

    private val maxRetryLimit = 3

    private var dialog: AlertDialog? = null

    /**
     * Both settings calls are asynchronous, and the instance is returned without waiting for
     * either task to finish.
     */
    fun getRemoteConfig(): FirebaseRemoteConfig {
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        return remoteConfig
    }


    init {
        dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(true)
            .create()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // The dialog appears during construction, so creating this object is the same as showing
        // it.
        dialog?.show()

        // Cancel, outside tap, the purchase button and the final reward all end here, so this is
        // the single place the callback fires.
        dialog?.setOnDismissListener {
            callback(isYesClicked)
        }

        // The count in brackets mirrors remainingAds and starts at its initial 3.
        binding.tvYes.text = "${activity.getString(R.string.watch_ad)} (3/3)"

        binding.gotItBtn.setOnClickListener {
            // The flag is read on each tap from whatever values remoteConfig holds at that moment.
            // When it is false, the dialog closes with false and an error toast.
            val isRewardedAdEnabled = remoteConfig["purchase_server_dialog_rewarded"].asBoolean()
            if (isRewardedAdEnabled) {
                if (remainingAds == 3) {
                    // Ad not watched yet
                    show1stRewardAd()
                } else if (remainingAds == 2) {
                    show2ndRewardAd()
                } else {
                    show3rdRewardAd()
                }
            } else {
                isYesClicked = false
                dialog?.dismiss()
                activity.toast(activity.getString(R.string.something_went_wrong))
            }
        }

        // isYesClicked is set to false before dismissing, so choosing to purchase is never
        // reported as continue.
        binding.btnPurchase.setOnClickListener {
            activity.startActivity(Intent(activity, PointsPurchaseActivity::class.java))
            isYesClicked = false
            dialog?.dismiss()
        }
    }

    private fun show1stRewardAd() {
        // When canRequestAd is false, the tap has no visible effect: no toast, no counter change.
        if (ApplicationClass.canRequestAd) {
            activity.loadAndShowRewardedAd {
                when (it) {
                    // Only IN_PROGRESS, EARNED and FALSE are handled, and any other state falls
                    // through to the empty branch.
                    RewardedAdClass.Companion.STATES.IN_PROGRESS -> {
                        activity.toast("watch to get reward!")
                    }

                    RewardedAdClass.Companion.STATES.EARNED -> {
                        // retryCount is shared by all three steps and reset on each reward and
                        // after the toast, so every step and tap gets its own budget. With
                        // maxRetryLimit 3, failures leave the count at 1, 2 and 3, which gives at
                        // most three load attempts before the toast.
                        retryCount = 0
                        remainingAds--
                        binding.tvYes.text = "${activity.getString(R.string.watch_ad)} (${remainingAds}/3)"
                    }

                    RewardedAdClass.Companion.STATES.FALSE -> {
                        retryCount++
                        if (retryCount < maxRetryLimit) {
                            // The retry goes back through the canRequestAd check, so a retry stops
                            // silently if ads can no longer be requested.
                            show1stRewardAd()
                        } else {
                            activity.toast("Ad failed to load after several attempts.")
                            retryCount = 0
                        }
                    }

                    else -> {}

                }
            }
        }
    }

    private fun show2ndRewardAd() {
        if (ApplicationClass.canRequestAd) {
            activity.loadAndShowRewardedAd {
                when (it) {
                    RewardedAdClass.Companion.STATES.IN_PROGRESS -> {
                        activity.toast("watch to get reward!")
                    }

                    RewardedAdClass.Companion.STATES.EARNED -> {
                        retryCount = 0
                        remainingAds--
                        binding.tvYes.text = "${activity.getString(R.string.watch_ad)} (${remainingAds}/3)"
                        // Only the second reward starts the native ad load.
                        loadCongratulationNativeAd()
                    }

                    RewardedAdClass.Companion.STATES.FALSE -> {
                        retryCount++
                        if (retryCount < maxRetryLimit) {
                            show2ndRewardAd()
                        } else {
                            activity.toast("Ad failed to load after several attempts.")
                            retryCount = 0
                        }
                    }

                    else -> {}

                }
            }
        }
    }

    private fun show3rdRewardAd() {
        if (ApplicationClass.canRequestAd) {
            activity.loadAndShowRewardedAd {
                when (it) {
                    RewardedAdClass.Companion.STATES.IN_PROGRESS -> {
                        activity.toast("watch to get reward!")
                    }

                    RewardedAdClass.Companion.STATES.EARNED -> {
                        retryCount = 0
                        // remainingAds reaches 0 here. The dismiss that follows runs the dismiss
                        // listener with isYesClicked already true, so the caller receives true.
                        remainingAds--
                        binding.tvYes.text = "Continue"
                        isYesClicked = true
                        dialog?.dismiss()
                    }

                    RewardedAdClass.Companion.STATES.FALSE -> {
                        retryCount++
                        if (retryCount < maxRetryLimit) {
                            show3rdRewardAd()
                        } else {
                            activity.toast("Ad failed to load after several attempts.")
                            retryCount = 0
                        }
                    }


                    else -> {}

                }
            }
        }
    }

    /**
     * Posts either the loaded ad or null to nativeCongratulation. A disabled flag and a failed
     * load both post null, and nothing is posted when ApplicationClass.instance is null.
     */
    private fun loadCongratulationNativeAd() {
        val nativeAdEnabled: Boolean = remoteConfig["congratulation_native"].asBoolean()
        // With the flag off, no ad request is made at all, and null is posted right away.
        if (!nativeAdEnabled){
            ApplicationClass.instance?.nativeCongratulation?.postValue(null)
        }else{
            val nativeAdId = activity.getString(R.string.native_success_and_congratulation)
            // The result arrives in this lambda, where a null value means the load failed.
            activity.loadAndReturnAd(nativeAdId){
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
}
