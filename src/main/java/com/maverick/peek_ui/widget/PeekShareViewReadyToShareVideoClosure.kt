/*
 * A callback that does nothing, usable wherever a () -> Unit is required.
 */
package com.maverick.peek_ui.widget

internal object PeekShareViewReadyToShareVideoClosure : () -> Unit {
    override fun invoke() {}
}
