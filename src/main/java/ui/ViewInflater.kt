package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.maverick.base.util.AppContext

/**
 * Inflates layouts with the application context, for views drawn offscreen rather than shown.
 */
object ViewInflater {
    fun inflate(@LayoutRes layoutRes: Int, root: ViewGroup?): View =
        LayoutInflater.from(AppContext.getContext()).inflate(layoutRes, root, root != null)
}
