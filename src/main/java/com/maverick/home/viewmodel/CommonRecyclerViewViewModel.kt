/*
 * Abstract base for view models that hold recycler-view rows in a mutable list of BaseBean items,
 * which callers read and change directly.
 */
package com.maverick.home.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.maverick.base.component.BaseViewModel
import com.maverick.home.entity.BaseBean

abstract class CommonRecyclerViewViewModel(application: Application) : BaseViewModel(application) {
    var items: MutableList<BaseBean> = mutableListOf<BaseBean>()

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }
}
