package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/*
 * LiveData observation reached through the class name: [observer] gets every value while [owner]
 * is at least started, and is removed when the owner is destroyed.
 */
object LiveDataObserver {

    @JvmStatic
    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observe(owner, Observer { observer(it) })
    }
}
