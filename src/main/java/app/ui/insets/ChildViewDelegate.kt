/*
 * Sets up edge-to-edge window insets handling for a screen with a list, a footer and an optional
 * top bar. onKeyboardInsetsChanged is the entry point: it stops when edge-to-edge is disabled,
 * makes the window draw behind the system bars, registers a root callback on rootView and then
 * calls onKeyboardHeightChanged. That second method only attaches per-view listeners, so calling
 * it alone installs them without touching window flags or the root callback. Each view passed as
 * null is skipped.
 */
package app.ui.insets

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.base.util.ime.RootInsetsCallback
import com.base.util.ime.TopBarInsetsListener
import com.base.util.ime.ViewInsetsListener
import com.maverick.base.component.BaseActivity
import com.maverick.base.util.DensityUtil

/**
 * Installs window insets handling on the views of a list screen:
 * the list body, the footer and an optional top bar.
 */
class ChildViewDelegate : ListActionHandler {

    override fun onKeyboardHeightChanged(
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        // --- Body Logic ---
        if (list != null) {


            // The list is given the footer as its sibling and the caller's typeMask for alignment,
            // while padding follows the system bars and margin follows the IME.
            val listListener = ViewInsetsListener(
                target = list,
                siblingFooter = footer,
                typeMaskPadding = WindowInsetsCompat.Type.systemBars(),
                typeMaskMargin = WindowInsetsCompat.Type.ime(),
                typeMaskAlign = typeMask
            )

            ViewCompat.setOnApplyWindowInsetsListener(list, listListener)
        }

        // --- Footer Logic ---
        if (footer != null) {
            // The footer has no sibling and passes direction 1, which the list listener does not
            // set.
            ViewCompat.setOnApplyWindowInsetsListener(
                footer, ViewInsetsListener(
                    target = footer,
                    siblingFooter = null,
                    typeMaskPadding = WindowInsetsCompat.Type.systemBars(),
                    typeMaskMargin = WindowInsetsCompat.Type.ime(),
                    direction = 1
                )
            )
        }

        // --- Top Bar Logic ---
        if (topBar != null) {
            // The top bar ignores typeMask and gets its own listener type.
            ViewCompat.setOnApplyWindowInsetsListener(topBar, TopBarInsetsListener(topBar))
        }
    }

    override fun onKeyboardInsetsChanged(
        activity: BaseActivity,
        rootView: View,
        list: RecyclerView?,
        footer: View?,
        topBar: View?,
        typeMask: Int
    ) {
        // When edge-to-edge is off, no flags or listeners are installed, including those in
        // onKeyboardHeightChanged.
        if (!DensityUtil.isEdgeToEdgeEnabled()) {
            return
        }

        val window = activity.getWindow()

        // 1. Window Flags
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 this call lets content extend under the system bars, and older releases
            // get the same layout through the legacy flags below.
            window.setDecorFitsSystemWindows(false)
        } else {
            // The current visibility bits are kept by OR-ing the layout flags into them.
            val decorView = window.getDecorView()
            @Suppress("DEPRECATION")
            decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility() or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
        }

        // 2. Root insets callback, used both as insets listener and as animation callback
        val dispatchListener = RootInsetsCallback(
            typeMaskReceive = WindowInsetsCompat.Type.systemBars(),
            typeMaskPropagate = WindowInsetsCompat.Type.ime()
        )
        ViewCompat.setOnApplyWindowInsetsListener(rootView, dispatchListener)
        ViewCompat.setWindowInsetsAnimationCallback(rootView, dispatchListener)

        // 3. Apply Content Logic
        onKeyboardHeightChanged(list, footer, topBar, typeMask)
    }
}
