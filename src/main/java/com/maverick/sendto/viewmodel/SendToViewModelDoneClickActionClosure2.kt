/*
 * A zero-argument callback; invoking it has no effect at all.
 */
package com.maverick.sendto.viewmodel

class SendToViewModelDoneClickActionClosure2 : Function0<Unit> {
    override fun invoke() {
    }
}
