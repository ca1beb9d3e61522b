package com.rensarex.http.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.rensarex.http.R
import java.util.Locale

/**
 * Unified Dialog Utility
 * - show(...) for simple info dialogs (Success, Error, Warn, Info)
 * - showConfirm(...) for dialogs with Yes/No buttons
 *
 * Default gravity is TOP.
 */
object DialogUtil {
    /** Dialog visual types */
    enum class DialogType { SUCCESS, ERROR, WARN, INFO }

    /** String keys accepted by show(activity, type: String, ...) */
    @JvmField val TYPE_SUCCESS = "success"
    @JvmField val TYPE_ERROR   = "error"
    @JvmField val TYPE_WARN    = "warn"
    @JvmField val TYPE_INFO    = "info"

    /* --------------------------------------------------------------------- */
    /*  Helper                                                               */
    /* --------------------------------------------------------------------- */

    /** Convert DP to PX. */
    private fun Activity.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /* --------------------------------------------------------------------- */
    /*  Confirm Dialog (Yes / No)                                            */
    /* --------------------------------------------------------------------- */

    /**
     * Confirm dialog with Yes / No buttons (Kotlin lambdas).
     * Default gravity = TOP.
     *
     * @param activity     Host activity
     * @param type         Dialog visual type
     * @param title        Optional title
     * @param message      Main message (required)
     * @param positiveText Text for Yes button
     * @param negativeText Text for No button
     * @param cancelable   Allow dismiss with the back button
     * @param onConfirm    Action when Yes clicked
     * @param onCancel     Action when No clicked
     * @param gravity      Window gravity (Gravity.TOP by default)
     * @param yOffsetDp    Y offset in dp from gravity (pushes dialog down when TOP)
     */
    @JvmStatic
    fun showConfirm(
        activity: Activity,
        type: DialogType = DialogType.INFO,
        title: String? = null,
        message: String,
        positiveText: String = activity.getString(R.string.ok),
        negativeText: String = activity.getString(R.string.cancel),
        cancelable: Boolean = false,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        gravity: Int = Gravity.TOP,
        yOffsetDp: Int = 60
    ) {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null)

        // The title view is looked up as nullable so a layout without a title still works; the
        // message and buttons must exist.
        val tvTitle = view.findViewById<TextView?>(R.id.tv_dialog_title)
        val tvMsg   = view.findViewById<TextView>(R.id.tv_dialog_message)
        val btnYes  = view.findViewById<Button>(R.id.btn_dialog_yes)
        val btnNo   = view.findViewById<Button>(R.id.btn_dialog_no)

        // Title
        tvTitle?.apply {
            // A null, empty or whitespace-only title hides the title view entirely instead of
            // leaving a blank gap.
            if (!title.isNullOrBlank()) {
                text = title
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Message
        tvMsg.text = message

        // Buttons
        btnYes.text = positiveText
        btnNo.text  = negativeText

        // Initially invisible (reveal later)
        view.visibility = View.INVISIBLE

        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(cancelable)
            .create()

        // Touching outside never closes the dialog; only the back button can, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false)
        // The window is configured after show() so these settings apply to the created window
        // rather than being replaced when it is built.
        dialog.show()

        dialog.window?.apply {
            // A transparent window background lets the inflated layout's own shape and corners
            // show instead of the default dialog frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Window attributes must be reassigned for the offset to apply; with TOP gravity the y
            // offset pushes the dialog down, for example 60 dp at density 2.0 gives 120 px.
            attributes = attributes.apply { y = activity.dpToPx(yOffsetDp) }
        }

        // Reveal with animation once laid out
        view.post {
            // The view stays invisible until the first layout pass, so the fade-in starts from the
            // final position and size.
            view.visibility = View.VISIBLE
            view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in))
        }

        btnYes.setOnClickListener {
            // Dismisses before running the callback so a callback that opens another dialog does
            // not stack it under this one.
            dialog.dismiss()
            onConfirm?.invoke()
        }
        btnNo.setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }
    }

    /**
     * Confirm dialog using Runnable callback (Java/Kotlin interop).
     */
    @JvmStatic
    fun showCustomConfirmDialog(
        activity: Activity,
        title: String,
        message: String,
        onConfirm: Runnable?,
        gravity: Int = Gravity.TOP,
        yOffsetDp: Int = 60
    ) = showConfirm(
        activity = activity,
        type = DialogType.INFO,
        title = title,
        message = message,
        positiveText = activity.getString(R.string.ok),
        negativeText = activity.getString(R.string.no),
        cancelable = false,
        onConfirm = { onConfirm?.run() },
        onCancel = null,
        gravity = gravity,
        yOffsetDp = yOffsetDp
    )

    /* --------------------------------------------------------------------- */
    /*  Simple Info Dialog                                                   */
    /* --------------------------------------------------------------------- */

    /**
     * Simple info dialog (Java-friendly via string key).
     * Keys: "success", "error", "warn", "info"; anything else shows as info.
     * Default gravity = TOP.
     */
    @JvmStatic
    fun show(
        activity: Activity,
        type: String,
        message: String,
        gravity: Int = Gravity.TOP,
        yOffsetDp: Int = 60
    ) {
        // Keys are matched case-insensitively using the root locale, so "ERROR" maps to ERROR on
        // every device locale.
        val dialogType = when (type.lowercase(Locale.ROOT)) {
            TYPE_SUCCESS -> DialogType.SUCCESS
            TYPE_ERROR   -> DialogType.ERROR
            TYPE_WARN    -> DialogType.WARN
            TYPE_INFO    -> DialogType.INFO
            else         -> DialogType.INFO
        }
        // Forwards to the typed overload, which uses the default "OK" text and no click callback.
        show(
            activity = activity,
            type = dialogType,
            message = message,
            gravity = gravity,
            yOffsetDp = yOffsetDp
        )
    }

    /* --------------------------------------------------------------------- */
    /*  Typed Info Dialog                                                    */
    /* --------------------------------------------------------------------- */

    /**
     * Info dialog with a type icon and a single OK button.
     * Default gravity = TOP.
     */
    @JvmStatic
    fun show(
        activity: Activity,
        type: DialogType,
        message: String,
        okText: String = "OK",
        onOk: (() -> Unit)? = null,
        gravity: Int = Gravity.TOP,
        yOffsetDp: Int = 60
    ) {
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_notification, null)

        val icon = view.findViewById<ImageView>(R.id.notif_icon)
        val text = view.findViewById<TextView>(R.id.tv_dialog_message)
        val btn  = view.findViewById<Button>(R.id.notif_button)

        text.text = message
        btn.text  = okText

        when (type) {
            DialogType.SUCCESS -> icon.setImageResource(R.drawable.ic_success)
            DialogType.ERROR   -> icon.setImageResource(R.drawable.ic_error)
            DialogType.WARN    -> icon.setImageResource(R.drawable.ic_warning)
            DialogType.INFO    -> icon.setImageResource(R.drawable.ic_info)
        }

        // Hidden until laid out, then revealed by the post below with the fade-in animation.
        view.visibility = View.INVISIBLE

        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(false)
            .create()

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Reassigning attributes applies the y offset converted from dp to pixels.
            attributes = attributes.apply { y = activity.dpToPx(yOffsetDp) }
        }

        // Reveal with animation once laid out
        view.post {
            view.visibility = View.VISIBLE
            view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_in))
        }

        btn.setOnClickListener {
            // The dialog is closed before the optional callback runs.
            dialog.dismiss()
            onOk?.invoke()
        }
    }
}
