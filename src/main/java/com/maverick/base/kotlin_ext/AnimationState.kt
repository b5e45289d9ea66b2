/*
 * Sealed, covariant base for animation states; Present carries a value.
 */
package com.maverick.base.kotlin_ext

sealed class AnimationState<out T>
