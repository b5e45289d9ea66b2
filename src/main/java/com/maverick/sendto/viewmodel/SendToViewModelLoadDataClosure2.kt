/*
 * A zero-argument callback whose invoke returns without doing anything.
 */
package com.maverick.sendto.viewmodel

class SendToViewModelLoadDataClosure2 : Function0<Unit> {
    override fun invoke() {
    }
}
