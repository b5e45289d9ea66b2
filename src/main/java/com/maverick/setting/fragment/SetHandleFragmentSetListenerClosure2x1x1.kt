package com.maverick.setting.fragment

/** Starts the handle update of the given fragment. */
internal class SetHandleFragmentSetListenerClosure2x1x1(private val fragment: SetHandleFragment) : () -> Unit {
    /**
     * Runs the same submit path as the Done button.
     */
    override fun invoke() {
        SetHandleFragment.modifyHandle(fragment)
    }
}
