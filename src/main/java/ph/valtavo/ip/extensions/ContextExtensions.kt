/*
 * Shows a short toast from any Context in a single call.
 */
package ph.valtavo.ip.extensions

import android.content.Context
import android.widget.Toast

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
