package app.callback

import android.content.Context

/**
 * Called once a usable Context is available.
 */
interface ContextListener {
    fun onContextReady(context: Context)
}
