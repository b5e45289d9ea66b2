/*
 * A zero-argument callback that performs no action when invoked.
 */
package com.maverick.sendto.viewmodel

class SendToViewModelSendMediaActionClosure : Function0<Unit> {
    override fun invoke() {
    }
}
