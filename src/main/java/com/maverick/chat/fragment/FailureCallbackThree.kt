/*
 * A failure callback that ignores the throwable it is given.
 */
package com.maverick.chat.fragment

object FailureCallbackThree :  (Throwable) -> Unit{
    override fun invoke(throwable: Throwable) {
        // to do nothing
        return
    }

}
