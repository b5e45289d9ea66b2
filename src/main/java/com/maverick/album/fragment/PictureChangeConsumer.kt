package com.maverick.album.fragment

import io.reactivex.functions.Consumer
import pictures.PictureChangeEvent

/**
 * The pictures were reordered: the new order is saved when the edit screen's view is torn down.
 */
internal class PictureChangeConsumer(
	private val fragment: PhotoEditFragment,
) : Consumer<PictureChangeEvent> {
	override fun accept(event: PictureChangeEvent) {
		fragment.shouldSaveOnDestroy = true
	}
}
