package ph.valtavo.ip.activities

import androidx.appcompat.app.AppCompatActivity

// The points shop: billing is not part of this app's code, so the screen only opens.
class PointsPurchaseActivity : AppCompatActivity()
