package com.maverick.album.fragment

import androidx.lifecycle.lifecycleScope
import app.crop.CropImageResultEvent
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

/**
 * A picture was cropped: it is uploaded and put into the first empty cell of the edit grid.
 */
internal class CropImageResultConsumer(
	private val fragment: PhotoEditFragment,
) : Consumer<CropImageResultEvent> {
	override fun accept(event: CropImageResultEvent) {
		fragment.lifecycleScope.launch(block = PhotoEditFragmentOnCropImageResultClosure1x1x1(fragment, event.cropResult))
	}
}
