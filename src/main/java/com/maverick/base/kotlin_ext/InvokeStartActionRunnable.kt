/*
 * Wraps a start-action lambda as a Runnable, for uses such as withStartAction.
 */
package com.maverick.base.kotlin_ext

class InvokeStartActionRunnable(private val onStartAction: () -> Unit) : Runnable {
    override fun run() {
        onStartAction()
    }
}
