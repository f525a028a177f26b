/*
 * Sets a static reference to the running application and starts Firebase in onCreate, and holds
 * app-wide state: the preloaded congratulation ad and the canRequestAd switch.
 */
package ph.valtavo.ip

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.FirebaseApp

class ApplicationClass : Application() {

    // The congratulation native ad that the dialogs preload, or null when there is none.
    val nativeCongratulation = MutableLiveData<NativeAd?>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
    }

    companion object {
        var instance: ApplicationClass? = null
        var canRequestAd = true
    }
}
