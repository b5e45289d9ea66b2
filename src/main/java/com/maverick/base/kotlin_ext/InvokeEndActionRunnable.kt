/*
 * Wraps an end-action lambda as a Runnable that simply invokes it.
 */
package com.maverick.base.kotlin_ext

class InvokeEndActionRunnable(private val onEndAction: () -> Unit): Runnable {
    override fun run() {
        onEndAction()
    }
}
