/*
 * Adapts a Kotlin function to Runnable for View.postDelayed and calls it once on each run.
 */
package com.maverick.login.widget

class ScaleTouchInvokeRunnableTwo(val action: ()->Unit) : Runnable{

    override fun run() {
        action.invoke()
    }
}
