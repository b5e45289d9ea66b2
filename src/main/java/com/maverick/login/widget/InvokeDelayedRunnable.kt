/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to a view.
 */
package com.maverick.login.widget

class InvokeDelayedRunnable  constructor(
   private val action: () -> Unit
): Runnable{
   override fun run() {
      action()
   }
}
