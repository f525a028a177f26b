/*
 * Inflates the server-purchase dialog layout and looks up each of its three views once; if the
 * layout lacks any of those ids, the !! throws a NullPointerException while the binding is built.
 */
package ph.valtavo.ip.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ph.valtavo.ip.R

// What view binding would generate for res/layout/server_purchase_dialog.xml.
class ServerPurchaseDialogBinding private constructor(val root: View) {
    val gotItBtn: View = root.findViewById(R.id.gotItBtn)!!
    val tvYes: TextView = root.findViewById(R.id.tvYes)!!
    val btnPurchase: View = root.findViewById(R.id.btnPurchase)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ServerPurchaseDialogBinding(inflater.inflate(R.layout.server_purchase_dialog, parent, attachToParent))
    }
}
