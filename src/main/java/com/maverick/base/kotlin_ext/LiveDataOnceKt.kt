package com.maverick.base.kotlin_ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Removes itself after the first delivered value, whatever that value is; lifecycle rules still
 * govern when that happens.
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}

/**
 * Same as [LiveData.observeOnce], called from the owner with the LiveData as an argument.
 */
fun <T> LifecycleOwner.observeOnce(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observeOnce(this, Observer { observer(it) })
}
