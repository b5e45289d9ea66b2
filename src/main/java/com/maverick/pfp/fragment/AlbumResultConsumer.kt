/*
 * On a CameraStateEvent, hides the album preview's loading view and broadcasts the event's webp
 * and first-frame paths as an UpdatePfpEvent on RxBus. It then finishes the host activity.
 */
package com.maverick.pfp.fragment

import app.event.UpdatePfpEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import io.reactivex.functions.Consumer
import pfpevents.CameraStateEvent

class AlbumResultConsumer(val fragment: PfpAlbumPreviewFragment) : Consumer<CameraStateEvent> {
    override fun accept(event: CameraStateEvent) {
        fragment.binding.viewLoading.setVisible(false)
        RxBus.getInstance().send(UpdatePfpEvent(event.webpPath, event.firstFramePath))
        fragment.activity?.finish()
    }

}
