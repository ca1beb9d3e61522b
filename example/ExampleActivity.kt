/*
 * Shows a warning confirm dialog as soon as the activity is created; confirming answers with a
 * success dialog named by a constant, and cancelling answers with an info dialog whose button
 * reads "Fine".
 */
package com.rensarex.http.example

import android.app.Activity
import android.os.Bundle
import com.rensarex.http.util.DialogUtil

/** Asks with a confirm dialog and answers each choice with an info dialog. */
class ExampleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called from onCreate, so the dialog shows again whenever the activity is recreated.
        DialogUtil.showConfirm(
            activity = this,
            type = DialogUtil.DialogType.WARN,
            title = "Delete the file?",
            message = "This cannot be undone.",
            onConfirm = { DialogUtil.show(this, DialogUtil.TYPE_SUCCESS, "The file is deleted.") },
            onCancel = { DialogUtil.show(this, DialogUtil.DialogType.INFO, "Nothing was deleted.", okText = "Fine") }
        )
    }
}
