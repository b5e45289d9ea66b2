/*
 * Passes the caller's Intent through unchanged and wraps the returned code and Intent in an
 * androidx ActivityResult, keeping the default null synchronous result.
 */
package app.contract

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult

internal class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
        ActivityResult(resultCode, intent)

    companion object
}
