/*
 * Accepts DecodeStopped events for the album preview fragment and takes no action.
 */
package com.maverick.pfp.fragment

import app.decode.DecodeStopped
import io.reactivex.functions.Consumer

class AlbumStateConsumer(val fragment: PfpAlbumPreviewFragment) : Consumer<DecodeStopped> {
    override fun accept(event: DecodeStopped) {
    }

}
