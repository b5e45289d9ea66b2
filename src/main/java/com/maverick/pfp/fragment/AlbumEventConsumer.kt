/*
 * Accepts DecodeFailed events for the album preview fragment and takes no action.
 */
package com.maverick.pfp.fragment

import app.decode.DecodeFailed
import io.reactivex.functions.Consumer

class AlbumEventConsumer(val fragment: PfpAlbumPreviewFragment) : Consumer<DecodeFailed> {
    override fun accept(event: DecodeFailed) {
    }

}
