/*
 * Robolectric tests at xhdpi that open DialogUtil's info, confirm and custom confirm dialogs on a
 * real activity. Each test inspects the most recently shown AlertDialog through its view ids.
 * Helpers read texts, the icon's source resource and the window setup, and they pump the main
 * looper until the delayed fade-in makes the layout visible. Clicks and back presses check which
 * callbacks run, in what order, and that each one runs only after its dialog has closed.
 */
package com.rensarex.http.util

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import com.rensarex.http.R
import com.rensarex.http.util.DialogUtil.DialogType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class DialogUtilTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId tells which drawable resource the icon was built from, so icons are
     * compared by resource id.
     */
    private fun AlertDialog.icon() = shadowOf(findViewById<ImageView>(R.id.notif_icon).drawable).createdFromResId

    /** The window is transparent, placed by gravity and offset, and the layout fades in after layout. */
    private fun AlertDialog.assertPlacedAndRevealed(gravity: Int, yPx: Int) {
        // The message view's parent is taken as the layout root that is hidden and then faded in.
        val root = findViewById<View>(R.id.tv_dialog_message).parent as View
        assertEquals(View.INVISIBLE, root.visibility)
        // Runs queued main-thread tasks one at a time until the root turns visible, which proves
        // the reveal is posted rather than done at once; it never ends if the root stays hidden.
        while (root.visibility != View.VISIBLE) shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(root.animation is AlphaAnimation)
        // A fully transparent window background leaves only the inflated layout visible.
        assertEquals(0, (shadowOf(window).backgroundDrawable as ColorDrawable).alpha)
        assertEquals(gravity, window!!.attributes.gravity)
        assertEquals(yPx, window!!.attributes.y)
    }

    @Test
    fun showByKeyPicksTheIconInAnyCaseAndOkCloses() {
        // Keys in mixed case check that matching ignores case, and the unknown "oops" checks the
        // fallback to the info icon.
        val icons = mapOf(
            "SUCCESS" to R.drawable.ic_success, "Error" to R.drawable.ic_error,
            "warn" to R.drawable.ic_warning, "INFO" to R.drawable.ic_info, "oops" to R.drawable.ic_info
        )
        for ((key, icon) in icons) {
            DialogUtil.show(activity, key, "Message")
            assertEquals(key, icon, latest().icon())
        }
        // The loop leaves its dialogs open, so this is the last one shown, the "oops" dialog.
        val dialog = latest()
        assertEquals("Message", dialog.text(R.id.tv_dialog_message))
        assertEquals("OK", dialog.text(R.id.notif_button))
        dialog.findViewById<View>(R.id.notif_button).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun typedShowRunsOnOkAfterDismissAndCannotBeCancelled() {
        // Nullable, so a callback that never ran leaves null and fails the final check differently
        // from true.
        var showingWhenOk: Boolean? = null
        DialogUtil.show(activity, DialogType.WARN, "Low space", okText = "Got it", onOk = {
            showingWhenOk = latest().isShowing
        })
        val dialog = latest()
        // At xhdpi's scale of 2, the expected 120 px is the default offset in pixels.
        dialog.assertPlacedAndRevealed(Gravity.TOP, 120)
        assertEquals("Got it", dialog.text(R.id.notif_button))
        // Neither back nor an outside touch can close it, so OK is the only way out.
        assertFalse(shadowOf(dialog).isCancelable)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        dialog.findViewById<View>(R.id.notif_button).performClick()
        assertEquals(false, showingWhenOk)
    }

    @Test
    fun showConfirmHidesBlankTitleAndRunsEachChoiceAfterDismiss() {
        val events = mutableListOf<String>()
        // Each recorded entry holds the choice and whether the latest dialog was still showing at
        // call time. "false" therefore proves the callback ran after dismissal.
        val track = { name: String -> { events += "$name ${latest().isShowing}" } }
        DialogUtil.showConfirm(
            activity, title = " ", message = "Sure?", onConfirm = track("yes"), onCancel = track("no"),
            gravity = Gravity.BOTTOM, yOffsetDp = 10
        )
        val blank = latest()
        // A 10 dp offset becomes 20 px at xhdpi.
        blank.assertPlacedAndRevealed(Gravity.BOTTOM, 20)
        // A title of only whitespace counts as blank, so the title view is removed from layout
        // instead of showing spaces.
        assertEquals(View.GONE, blank.findViewById<View>(R.id.tv_dialog_title).visibility)
        assertEquals("Sure?", blank.text(R.id.tv_dialog_message))
        assertEquals("OK", blank.text(R.id.btn_dialog_yes))
        assertEquals("Cancel", blank.text(R.id.btn_dialog_no))
        blank.findViewById<View>(R.id.btn_dialog_yes).performClick()

        // With no gravity or offset given, only the title is checked here.
        DialogUtil.showConfirm(activity, title = "Delete?", message = "Sure?", onConfirm = track("yes"), onCancel = track("no"))
        val titled = latest()
        assertEquals(View.VISIBLE, titled.findViewById<View>(R.id.tv_dialog_title).visibility)
        assertEquals("Delete?", titled.text(R.id.tv_dialog_title))
        titled.findViewById<View>(R.id.btn_dialog_no).performClick()
        assertEquals(listOf("yes false", "no false"), events)
    }

    @Test
    fun showConfirmClosesOnBackOnlyWhenCancelable() {
        // Left at its default, the confirm dialog ignores back, as the check after the back press
        // shows.
        DialogUtil.showConfirm(activity, message = "Stay?")
        val fixed = latest()
        fixed.onBackPressed()
        assertTrue(fixed.isShowing)

        DialogUtil.showConfirm(activity, message = "Go?", cancelable = true)
        val cancelable = latest()
        cancelable.onBackPressed()
        assertFalse(cancelable.isShowing)
    }

    @Test
    fun customConfirmRunsTheRunnableOnOkOnly() {
        var runs = 0
        DialogUtil.showCustomConfirmDialog(activity, "Title", "Message", Runnable { runs++ })
        val first = latest()
        assertEquals("OK", first.text(R.id.btn_dialog_yes))
        // The custom confirm dialog labels its negative button "No", unlike showConfirm's default
        // "Cancel".
        assertEquals("No", first.text(R.id.btn_dialog_no))
        // Choosing No closes the dialog without running the Runnable, so the count stays 0.
        first.findViewById<View>(R.id.btn_dialog_no).performClick()
        assertEquals(0, runs)

        DialogUtil.showCustomConfirmDialog(activity, "Title", "Message", Runnable { runs++ })
        latest().findViewById<View>(R.id.btn_dialog_yes).performClick()
        assertEquals(1, runs)
    }
}
