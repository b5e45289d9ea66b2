package com.maverick.base.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Fragment whose content is the layout named by [getLayoutId]. The view is inflated once and
 * reused when the fragment comes back from the back stack, so [onViewCreatedForTheFirstTime]
 * runs only for the first view and the screen keeps its state afterwards.
 */
abstract class BaseLayoutFragment : BaseFragment() {

    private var rootView: View? = null
    private var viewInitialized = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {}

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
        }
    }

    override fun onDestroy() {
        rootView = null
        super.onDestroy()
    }
}
