package com.maverick.base.kotlin_ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.maverick.base.component.ApiResult

/*
 * Observing LiveData for as long as a lifecycle owner lives, under the names the callers use.
 * The observer gets every value, null included when the data's type allows it.
 */

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(this, Observer { observer(it) })
}

fun <T> LifecycleOwner.observeData(liveData: LiveData<T>, observer: (T) -> Unit) = observe(liveData, observer)

fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, observer: (T) -> Unit) = observe(liveData, observer)

fun <T> LifecycleOwner.observeEvent(liveData: LiveData<T>, observer: (T) -> Unit) = observe(liveData, observer)

fun <T> LifecycleOwner.observeResult(liveData: LiveData<T>, observer: (T) -> Unit) = observe(liveData, observer)

fun <T> LifecycleOwner.observeRequest(liveData: LiveData<T>, observer: (T) -> Unit) = observe(liveData, observer)

/** Observes a request's result and hands only successful data to [onSuccess]. */
fun <T> LifecycleOwner.observeSuccess(liveData: LiveData<ApiResult<T>>, onSuccess: (T) -> Unit) =
    observe(liveData) { result -> if (result is ApiResult.Success) onSuccess(result.data) }

fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: (T) -> Unit) = owner.observe(this, observer)

fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, observer: (T) -> Unit) = owner.observe(this, observer)

/*
 * Setting a value from any thread: at once on the main thread, posted from other threads (where a
 * later post before delivery replaces an earlier one).
 */

fun <T> MutableLiveData<T>.setValueIfMainOrPost(value: T) {
    if (isOnMainThread()) this.value = value else postValue(value)
}

fun <T> MutableLiveData<T>.mainOrPost(value: T) = setValueIfMainOrPost(value)

fun <T> MutableLiveData<T>.setSafe(value: T) = setValueIfMainOrPost(value)

fun <T> MutableLiveData<T>.setSafely(value: T) = setValueIfMainOrPost(value)

fun <T> MutableLiveData<T>.setValueEx(value: T) = setValueIfMainOrPost(value)

fun <T> MutableLiveData<T>.setValueFromAnyThread(value: T) = setValueIfMainOrPost(value)

fun <T> MutableLiveData<T>.postOrSetValue(value: T) = setValueIfMainOrPost(value)

fun <T> MutableLiveData<T>.updateValue(value: T) = setValueIfMainOrPost(value)
