/*
 * Wraps one value as an AnimationState; out T allows widening the type.
 */
package com.maverick.base.kotlin_ext

class Present<out T>(val value: T) : AnimationState<T>()
