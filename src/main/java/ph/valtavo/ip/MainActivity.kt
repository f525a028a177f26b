/*
 * Wires the main screen's three buttons to dialogs; each dialog is built, getRemoteConfig is
 * called on it, and its true or false answer is shown as a toast.
 */
package ph.valtavo.ip

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ph.valtavo.ip.dialogs.PurchaseServerDialog
import ph.valtavo.ip.dialogs.WatchAdDialog
import ph.valtavo.ip.extensions.toast

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.btnUnlockServer)?.setOnClickListener {
            PurchaseServerDialog(this) { toast(it.toString()) }.getRemoteConfig()
        }
        findViewById<View>(R.id.btnTwentyMinutes)?.setOnClickListener {
            // The number picks the reward; the tests expect 1 to take one ad and 2 to take two
            // ads.
            WatchAdDialog(this, 1) { toast(it.toString()) }.getRemoteConfig()
        }
        findViewById<View>(R.id.btnOneHour)?.setOnClickListener {
            WatchAdDialog(this, 2) { toast(it.toString()) }.getRemoteConfig()
        }
    }
}
