/*
 * Callback that ignores its Boolean value and refreshes the done state.
 */
package com.maverick.sendto.fragment

class SendToFragmentInitViewModelClosure(private val fragment: SendToFragment) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Boolean?
        fragment.updateDoneState()
    }
}
