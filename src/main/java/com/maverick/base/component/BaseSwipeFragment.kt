/*
 * Base fragment that wraps a subclass's data-bound layout inside a swipe-back layout, then creates
 * a view model from the second generic type argument and binds it. onCreateView inflates the swipe
 * layout once and reuses it, detaching it from any old parent each time. onViewCreated counts view
 * creations, runs first-time setup once, and binds the view model on every creation. A full
 * swipe-back calls navigateUp once, and any scroll state change hides the keyboard. onDestroy
 * undoes the listener, cache, observer and binding set up along the way.
 */
package com.maverick.base.component

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.event.UpdateSwipeViewEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.SwipeBackLayout
import com.maverick.lobby.R
import app.layout.DimenUtils
import java.lang.reflect.ParameterizedType
import app.swipe.SwipeViewCache

abstract class BaseSwipeFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseFragment(),
    SwipeBackLayout.SwipeBackListener, me.imid.swipebacklayout.lib.SwipeBackLayout.SwipeListenerEx {
    lateinit var binding: V
    lateinit var viewModel: VM
    @JvmField
    var viewModelId: Int = 0

    var swipeLayout: me.imid.swipebacklayout.lib.SwipeBackLayout? = null

    /**
     * Becomes true once onFirstViewCreated has run, so that hook runs once per fragment instance
     * even when the view is created again.
     */
    var initialized: Boolean = false
    /**
     * Counts onViewCreated calls: 1 on the first creation, 2 or more after the retained swipe
     * layout is shown again.
     */
    var createCount: Int = 0
    var recreated: Boolean = false
    /**
     * Set on the first full swipe-back so that navigateUp is not called a second time.
     */
    var scrolledFull: Boolean = false
    var swipeEnabled: Boolean = true
    var pageTag: String = ""
    open fun isSwipeEnabled(): Boolean = swipeEnabled

    abstract fun getLayoutId(): Int
    abstract fun getViewModelId(): Int

    open fun onFirstViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun onViewModelBound() {}

    override fun onEdgeTouch(edgeFlag: Int) {

    }

    override fun onScrollOverThreshold() {

    }

    override fun onScrollStateChange(state: Int, scrollPercent: Float) {
        hideKeyboard()
    }

    override fun onContentViewSwipedBack() {
        Log.i(tagName, "onScrollPercentFull: ")
        if (!scrolledFull) {
            scrolledFull = true

            navigateUp()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        LogUtil.info(tagName,"onCreateAnimation()---   TAG = $tagName  && transit = $transit" +
                " && enter = $enter && nextAnim = $nextAnim")

        // When the view has been created more than once (createCount 2 or more) and the fragment
        // is entering, the null slide animation replaces nextAnim. The first entry keeps the
        // default.
        if (createCount > 1 && enter) {
            return android.view.animation.AnimationUtils.loadAnimation(
                context,
                R.anim.fragment_slide_in_left_null
            )
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated only once. Later calls reuse the same view and the binding made
        // with it.
        if (swipeLayout == null) {
            val layout = inflater.inflate(
                R.layout.fragment_base_swipe,
                container,
                false
            ) as me.imid.swipebacklayout.lib.SwipeBackLayout
            // The subclass layout is inflated straight into viewContainer with attach set to true,
            // so the binding's root sits inside the swipe layout.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), layout.findViewById<FrameLayout>(R.id.viewContainer), true)

            layout.apply {
                setEnableGesture(isSwipeEnabled())
                // The edge size is one sixteenth of the screen width; for example, 1080 px gives
                // 67.5, truncated to 67 px.
                setEdgeSize((DimenUtils.getScreenWidth()/16f).toInt())
                addSwipeListener(this@BaseSwipeFragment)
            }
            swipeLayout = layout
        }

        // The reused view may still be attached to its previous container. A view can have only
        // one parent, so it is detached here before being returned.
        swipeLayout?.let {
            val parent = it.parent
            if (parent != null && parent is ViewGroup) {
                parent.endViewTransition(it)
                parent.removeView(it)
            }
        }

        return swipeLayout
    }

    override fun onDestroy() {
        swipeLayout?.removeSwipeListener(this)
        SwipeViewCache.removeLastSwipeView()
        RxBus.getInstance().post(UpdateSwipeViewEvent(true))
        // These isInitialized checks cover a destroy that happens before onViewCreated ever ran.
        if (this::viewModel.isInitialized) {
            lifecycle.removeObserver(viewModel)
        }
        if (this::binding.isInitialized){
            binding.unbind()
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!initialized) {
            initialized = true
            onFirstViewCreated(view, savedInstanceState)
        }

        ++createCount
        if (createCount > 1) {
            recreated = true
        }

        viewModelId = getViewModelId()

        //modelClass
        val viewModelClass = when (val type = javaClass.genericSuperclass) {
            is ParameterizedType -> type.actualTypeArguments[1] as Class<VM>
            else -> BaseViewModel::class.java as Class<VM>
        }
        // The view model class comes from the direct superclass's second type argument (VM). If
        // the subclass is not directly parameterized, BaseViewModel is used. The provider is
        // scoped to this fragment, so a recreated view gets the same instance back.
        val vModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )
            .get(viewModelClass)
        viewModel=vModel
        // The variable id is the one returned by getViewModelId, which the subclass layout must
        // declare.
        binding.setVariable(viewModelId, vModel)
        binding.setLifecycleOwner(this@BaseSwipeFragment)
        // The view model follows the fragment lifecycle until onDestroy removes it.
        lifecycle.addObserver(vModel)
        onViewModelBound()
        LogUtil.info(tagName,"onViewCreated()---   comeInOnViewCreateTimes = $createCount" +
                " && reCreateUseOnTextChanged = $recreated")
    }
}
