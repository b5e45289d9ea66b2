/*
 * A singleton no-argument callback whose invoke does nothing.
 */
package com.maverick.home.adapter

object HomeActivityAdapterOnCreateViewHolderClosure3x3x1x1 : () -> Unit {
    override fun invoke() {
    }
}
