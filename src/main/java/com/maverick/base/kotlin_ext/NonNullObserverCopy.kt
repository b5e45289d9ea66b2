package com.maverick.base.kotlin_ext

/**
 * A LiveData observer that passes only non-null values on to the wrapped lambda.
 */
class NonNullObserverCopy<T>(private  val observer: (t: T) -> Unit): androidx.lifecycle.Observer<T>{

    override fun onChanged(t: T) {
        if (t != null) observer(t)
    }
}
