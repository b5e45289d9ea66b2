package com.maverick.base.kotlin_ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/*
 * Forms of the observe helpers in LiveDataObserveExt.kt that take the owner as the first argument
 * (own file: on the JVM they share signatures with the extension forms).
 */

fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) = owner.observe(liveData, observer)

fun <T> observeData(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) = owner.observe(liveData, observer)

fun <T> observeLiveData(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) = owner.observe(liveData, observer)

fun <T> observeRequest(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) = owner.observe(liveData, observer)

fun <T> bindLiveData(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) = owner.observe(liveData, observer)
