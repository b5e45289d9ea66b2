/*
 * Closure that calls the onChooseFromAlbum extension on its stored activity when invoked.
 */
package com.maverick.profile.activity

import com.maverick.profile.extentions.onChooseFromAlbum

internal class AvatarPictureActivitySetListenersClosure4x2(private val receiver: AvatarPictureActivity): () -> Unit {

    override fun invoke() {
        receiver.onChooseFromAlbum()
    }

}
