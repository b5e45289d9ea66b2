/*
 * A singleton AnimationState<Nothing> that declares no members of its own.
 */
package com.maverick.base.kotlin_ext

object NoneState : AnimationState<Nothing>()
