/*
 * Base activity that inflates a data-binding layout and attaches a view model to it. onCreate
 * passes getLayoutId's result to DataBindingUtil.setContentView. That call runs the overridden
 * setContentView, which reads getVariableId and creates the view model before control returns.
 * Because of this order, binding.setVariable already has both values. The view model observes the
 * activity lifecycle from its creation until onDestroy, where it is removed before the binding is
 * unbound.
 */
package com.maverick.snap_ui.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseViewModel
import java.lang.reflect.ParameterizedType
import statusbar.StatusBarHelper

abstract class BaseLobbyActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {

    private lateinit var binding: V
    internal lateinit var viewModel: VM
    var bindingVariable = 0

    abstract fun getVariableId(): Int

    abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    /**
     * Uses the activity as the ViewModel store with the application-level AndroidViewModelFactory.
     */
    open fun <T : ViewModel> createViewModel(activity: FragmentActivity, cls: Class<T>): T {
        return ViewModelProvider(
            activity,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(cls)
    }

    fun getBinding() = binding
    fun getViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setColor(this, resources.getColor(android.R.color.black), 1)
        val layoutId: Int = getLayoutId(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.setVariable(bindingVariable, viewModel)
        binding.setLifecycleOwner(this)
        initViews()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(viewModel)
        binding.unbind()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        bindingVariable = getVariableId()
        // The view model class is the second type argument of the concrete subclass
        val type = javaClass.genericSuperclass
        val modelClass: Class<BaseViewModel> =
            if (type is ParameterizedType) {
                // Index 1 is VM only when the runtime class directly extends this one with
                // concrete type arguments; otherwise plain BaseViewModel is created.
                type.actualTypeArguments[1] as Class<BaseViewModel>
            } else {
                BaseViewModel::class.java
            }
        viewModel = createViewModel(this, modelClass as Class<ViewModel>) as VM

        lifecycle.addObserver(viewModel)
    }

    open fun initViews() {
    }

    open fun initListeners() {
    }
}
