/*
 * Wraps a no-argument function as a Runnable so that it can be posted.
 */
package com.maverick.login.widget

class ScaleTouchInvokeRunnable(private val action: () -> Unit) : Runnable {
  override fun run() {
    action.invoke()
  }
}
