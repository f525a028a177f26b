/*
 * Drives MainActivity under Robolectric: each test opens a dialog by its button, clicks through it
 * and checks labels, the shared congratulation ad, started activities and the answer toast. The ad
 * classes in this build call back before returning, so one click plus one main-looper idle
 * completes a whole ad step. AdRequest.fill and ApplicationClass.canRequestAd are static, so the
 * After hook resets both for later tests.
 */
package ph.valtavo.ip

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.firebase.remoteconfig.ktx.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ph.valtavo.ip.activities.PointsPurchaseActivity
import ph.valtavo.ip.dialogs.WatchAdDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Read afresh on each access, so it shows the value after the last click.
     */
    private val nativeCongratulation get() = ApplicationClass.instance!!.nativeCongratulation.value

    @After
    fun restore() {
        ApplicationClass.canRequestAd = true
        AdRequest.fill = true
    }

    private fun open(button: Int): Dialog {
        activity.findViewById<View>(button)!!.performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.click(id: Int) = apply {
        findViewById<View>(id)!!.performClick()
        // Runs what the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Dialog.label(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * MainActivity's dialog callbacks toast the answer as text, so a toast reading true or false
     * is the answer.
     */
    private fun answered(answer: Boolean) = ShadowToast.showedToast(answer.toString())

    @Test
    fun job1and7_threeAdsUnlockTheServer_theSecondBringsTheCongratulationAd() {
        val dialog = open(R.id.btnUnlockServer)
        assertEquals("Watch Ad (3/3)", dialog.label(R.id.tvYes))
        assertEquals("Watch Ad (2/3)", dialog.click(R.id.gotItBtn).label(R.id.tvYes))
        // After the first of three ads the congratulation ad is not yet loaded; after the second
        // it is.
        assertNull(nativeCongratulation)
        assertEquals("Watch Ad (1/3)", dialog.click(R.id.gotItBtn).label(R.id.tvYes))
        assertNotNull(nativeCongratulation)
        assertFalse(dialog.click(R.id.gotItBtn).isShowing)
        assertTrue(answered(true))
    }

    @Test
    fun job2_buyingPointsOpensTheShopAndAnswersFalse() {
        open(R.id.btnUnlockServer).click(R.id.btnPurchase)
        // The purchase button opens the points shop, and the dialog answers false.
        assertEquals(PointsPurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(answered(false))
    }

    @Test
    fun job3_oneAdEarnsTwentyMinutes() {
        val dialog = open(R.id.btnTwentyMinutes)
        assertEquals("Watch Ad (1/1)", dialog.label(R.id.tvWatchAd))
        assertFalse(dialog.click(R.id.gotItBtn).isShowing)
        assertTrue(answered(true))
    }

    @Test
    fun job4and7_twoAdsEarnAnHour_theFirstBringsTheCongratulationAd() {
        val dialog = open(R.id.btnOneHour)
        assertEquals("Watch Ad (2/2)", dialog.label(R.id.tvWatchAd))
        assertEquals("Watch Ad (1/2)", dialog.click(R.id.gotItBtn).label(R.id.tvWatchAd))
        assertNotNull(nativeCongratulation)
        assertFalse(dialog.click(R.id.gotItBtn).isShowing)
        assertTrue(answered(true))
    }

    @Test
    fun job5_cancelAndBackAnswerFalse() {
        open(R.id.btnTwentyMinutes).click(R.id.cancelBtn)
        assertTrue(answered(false))
        // Clears the first false toast so it cannot satisfy the second check.
        ShadowToast.reset()
        open(R.id.btnUnlockServer).onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answered(false))
    }

    @Test
    fun job6_switchesAreOffUntilGetRemoteConfigSetsTheDefaults() {
        var answer: Boolean? = null
        val watchAdDialog = WatchAdDialog(activity, 2) { answer = it }
        // The constructor alone shows the dialog; with no defaults set, every switch reads false,
        // so the tap answers false and toasts an error.
        assertFalse(ShadowDialog.getLatestDialog().click(R.id.gotItBtn).isShowing)
        assertEquals(false, answer)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.something_went_wrong)))
        val remoteConfig = watchAdDialog.getRemoteConfig()
        assertTrue(remoteConfig["one_hour_watchad_dialog_rewarded"].asBoolean())
        // A key absent from the defaults reads as an empty value, which is false.
        assertFalse(remoteConfig["no_such_switch"].asBoolean())
    }

    @Test
    fun job8_failedLoadsRetryThenToast_andTheSameStepRunsOnTheNextTap() {
        val dialog = open(R.id.btnUnlockServer)
        AdRequest.fill = false
        dialog.click(R.id.gotItBtn)
        assertTrue(ShadowToast.showedToast("Ad failed to load after several attempts."))
        // The failed step is not counted: the label stays at 3/3.
        assertEquals("Watch Ad (3/3)", dialog.label(R.id.tvYes))
        dialog.click(R.id.gotItBtn)
        // Two taps gave six failure logs, three failed rewarded loads per tap.
        assertEquals(6, ShadowLog.getLogsForTag("RewardedAdClass").size)
        AdRequest.fill = true
        // With fill back on, the same first step runs and the count moves to 2/3.
        assertEquals("Watch Ad (2/3)", dialog.click(R.id.gotItBtn).label(R.id.tvYes))
    }

    @Test
    fun aTapDoesNothingWhileAdsCannotBeRequested() {
        ApplicationClass.canRequestAd = false
        val dialog = open(R.id.btnTwentyMinutes).click(R.id.gotItBtn)
        assertTrue(dialog.isShowing)
        assertEquals("Watch Ad (1/1)", dialog.label(R.id.tvWatchAd))
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
