/*
 * Loads one native ad and reports it, or null on failure, through a single callback, so callers
 * handle both outcomes in one place.
 */
package ph.valtavo.ip.ads

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/** Loads a native ad of adUnitId and hands it to callback, or null when the load fails. */
fun Activity.loadAndReturnAd(adUnitId: String, callback: (NativeAd?) -> Unit) {
    AdLoader.Builder(this, adUnitId)
        .forNativeAd { callback(it) }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) = callback(null)
        })
        .build()
        .loadAd(AdRequest.Builder().build())
}

/**
 * Needed because the extension above compiles to the same static signature (Activity, String,
 * callback); Java callers use loadAndReturnAdFor.
 */
@JvmName("loadAndReturnAdFor")
fun loadAndReturnAd(activity: Activity, adUnitId: String, callback: (NativeAd?) -> Unit) =
    activity.loadAndReturnAd(adUnitId, callback)
