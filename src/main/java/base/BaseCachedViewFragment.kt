package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.maverick.base.component.RxLifecycleFragment
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.AppContext
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R

/**
 * Base of the simple layout screens: the content is the layout named by [getLayoutId] (or
 * [getLayoutResId]), inflated once and kept when the fragment comes back from the back stack, so
 * the first-time set-up ([onViewCreatedForTheFirstTime], also reachable as [initView] and
 * [binds]) runs only for the first view and the screen keeps its state afterwards.
 * The fragment takes part in the RxLifecycle events (bindUntilEvent).
 */
abstract class BaseCachedViewFragment : RxLifecycleFragment() {

    private var rootView: View? = null
    private var viewInitialized = false

    /** The content layout; defaults to [getLayoutResId]. One of the two must be overridden. */
    @LayoutRes
    open fun getLayoutId(): Int = getLayoutResId()

    @LayoutRes
    open fun getLayoutResId(): Int = 0

    /** One-time set-up of the first view; the three names run in this order, once. */
    open fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {}

    open fun initView(view: View, savedInstanceState: Bundle?) {}

    open fun binds(view: View, savedInstanceState: Bundle?) {}

    /** Hides the soft keyboard of the hosting activity. */
    open fun hideKeyboard() {
        activity?.let { KeyboardUtils.hideSoftInput(it) }
    }

    /**
     * Shows the screen's title bar (the BaseTitleView with id viewFragmentTitle, when the layout
     * has one) with the title; the navigation (back) icon, when shown, leaves the screen like a
     * back press.
     */
    fun setToolbarTitleAndNavigationIcon(showNavigationIcon: Boolean, title: String) {
        view?.findViewById<BaseTitleView>(R.id.viewFragmentTitle)?.run {
            setNavVisible(true, title)
            setLeftIconVisible(showNavigationIcon)
            onBackClick = { onBackPressed() }
        }
    }

    /** Back press handed over by the host: hides the keyboard and leaves the screen. */
    open fun onBackPressed() {
        hideKeyboard()
        CommonModule.getService().homeNavigateUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = rootView ?: inflater.inflate(getLayoutId(), container, false).also { rootView = it }
        // A reused view may still hang on its old parent; it must be detached before it is
        // returned again.
        (view.parent as? ViewGroup)?.let {
            it.endViewTransition(view)
            it.removeView(view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewInitialized) {
            viewInitialized = true
            onViewCreatedForTheFirstTime(view, savedInstanceState)
            initView(view, savedInstanceState)
            binds(view, savedInstanceState)
        }
    }

    override fun onDestroy() {
        rootView = null
        super.onDestroy()
    }

    /**
     * Never null: the activity first, then the host context, then the application context when
     * detached.
     */
    override fun getContext(): Context {
        return activity ?: super.getContext() ?: AppContext.context
    }
}
