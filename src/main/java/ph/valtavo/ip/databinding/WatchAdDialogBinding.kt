/*
 * Inflates the watch-ad dialog layout with no parent and looks up its three views once; a missing
 * id throws a NullPointerException while the binding is built.
 */
package ph.valtavo.ip.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ph.valtavo.ip.R

// What view binding would generate for res/layout/watch_ad_dialog.xml.
class WatchAdDialogBinding private constructor(val root: View) {
    val gotItBtn: View = root.findViewById(R.id.gotItBtn)!!
    val tvWatchAd: TextView = root.findViewById(R.id.tvWatchAd)!!
    val cancelBtn: View = root.findViewById(R.id.cancelBtn)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            WatchAdDialogBinding(inflater.inflate(R.layout.watch_ad_dialog, null, false))
    }
}
