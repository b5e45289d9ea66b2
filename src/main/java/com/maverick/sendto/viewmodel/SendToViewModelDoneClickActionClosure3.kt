/*
 * A zero-argument callback with an empty body, so calling it does nothing.
 */
package com.maverick.sendto.viewmodel

class SendToViewModelDoneClickActionClosure3 : Function0<Unit> {
    override fun invoke() {
    }
}
