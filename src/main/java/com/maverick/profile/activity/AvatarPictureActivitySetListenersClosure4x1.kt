/*
 * Closure that opens the camera page exposed by PfpModule's service when invoked.
 */
package com.maverick.profile.activity

import com.maverick.base.modules.PfpModule

internal class AvatarPictureActivitySetListenersClosure4x1(private val receiver: AvatarPictureActivity): () -> Unit {

    override fun invoke() {
        PfpModule.service.launchPfpCameraPage()
    }

}
