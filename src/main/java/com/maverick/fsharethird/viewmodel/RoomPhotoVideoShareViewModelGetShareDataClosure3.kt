/*
 * Parameterless callback whose invoke body is empty, so calling it changes nothing.
 */
package com.maverick.fsharethird.viewmodel

internal object RoomPhotoVideoShareViewModelGetShareDataClosure3 : () -> Unit {
    override fun invoke() {}
}
