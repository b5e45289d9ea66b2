/*
 * Turns a Kotlin function into a Runnable whose run simply calls it.
 */
package com.maverick.profile.fragment

class VisitorFunctionRunnable(
    val function: () -> Unit,
) : Runnable {
    override fun run() {
        function()
    }
}
