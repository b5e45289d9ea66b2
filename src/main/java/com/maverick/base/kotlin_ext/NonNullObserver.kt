package com.maverick.base.kotlin_ext

/**
 * An observer that forwards each change to the lambda only when the value is non-null.
 */
class NonNullObserver<T>(private  val observer: (t: T) -> Unit): androidx.lifecycle.Observer<T> {

    override fun onChanged(t: T) {
        if (t != null) observer(t)
    }
}
