package app.ui.insets

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseActivity

/**
 * Only the root view is required, and null list, footer or top bar get no listener. typeMask
 * defaults to 10 in both methods.
 */
interface ListActionHandler {
    /**
     * Installs window insets listeners on the list, the footer and the top bar.
     */
    fun onKeyboardHeightChanged(
        list: RecyclerView? = null,
        footer: View? = null,
        topBar: View? = null,
        typeMask: Int = 10
    )

    /**
     * Lets the activity draw edge-to-edge, installs the root insets callback
     * and then applies the insets listeners to the given views.
     */
    fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        list: RecyclerView? = null,
        footer: View? = null,
        topBar: View? = null,
        typeMask: Int = 10
    )
}
