/*
 * Registers lifecycle-bound LiveData observers that skip null values before the lambda sees them.
 */
package com.maverick.base.kotlin_ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LifecycleOwner.observeNonNull(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    liveData.observe(this, NonNullObserver(observer))
}

/**
 * The first change removes the observer even if it is null, so a null value can use up the single
 * delivery without reaching the lambda.
 */
fun <T> LifecycleOwner.observeNonNullOnce(liveData: LiveData<T>, observer: (t: T) -> Unit) {
    liveData.observeOnce(this, NonNullObserverCopy(observer))
}
