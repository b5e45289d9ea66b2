/*
 * Ties an RxJava Disposable to a lifecycle owner so it is disposed when the owner is destroyed.
 */
package com.maverick.base.kotlin_ext

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

fun bindToLifecycle(disposable: Disposable, lifecycleOwner: LifecycleOwner) {
    object : BaseSimpleLifecycleObserver(lifecycleOwner) {
        override fun onDestroy(owner: LifecycleOwner) {
            // The observer detaches itself before disposing, so it acts only once.
            lifecycleOwner.lifecycle.removeObserver(this)
            Log.e("bindToRxBusLifecycle", "onDestroy")
            disposable.dispose()
        }
    }
}

/**
 * The same binding called on the subscription: `subscribe(...).bindToLifecycle(owner)`.
 */
@JvmName("bindDisposableToLifecycle")
fun Disposable.bindToLifecycle(lifecycleOwner: LifecycleOwner) = bindToLifecycle(this, lifecycleOwner)
