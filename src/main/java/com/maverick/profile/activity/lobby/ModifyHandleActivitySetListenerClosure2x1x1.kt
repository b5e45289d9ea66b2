/*
 * Zero-argument callback that runs ModifyHandleActivity.submitHandle for the activity it holds.
 */
package com.maverick.profile.activity.lobby

internal class ModifyHandleActivitySetListenerClosure2x1x1(private val activity: ModifyHandleActivity) : () -> Unit {
    override fun invoke() {
        ModifyHandleActivity.submitHandle(activity)
    }
}
