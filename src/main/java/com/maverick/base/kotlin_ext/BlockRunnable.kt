/*
 * Turns a lambda into a Runnable that calls it whenever run() executes.
 */
package com.maverick.base.kotlin_ext

class BlockRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
