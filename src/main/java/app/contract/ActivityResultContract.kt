/*
 * Defines a contract that builds an Intent from an input and turns a result code plus an optional
 * Intent into the output.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Returns null unless a subclass overrides it.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val value: T)
}
