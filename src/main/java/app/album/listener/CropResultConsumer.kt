package app.album.listener

import android.app.Activity
import app.crop.CropImageResultEvent
import com.maverick.album.fragment.AlbumFragment
import io.reactivex.functions.Consumer

/**
 * A picked photo was cropped (the crop screen posts the result and closes itself): the album
 * picker that led there closes too, so the user is back on the screen that asked for a photo.
 */
class CropResultConsumer private constructor(private val closePicker: () -> Unit) :
    Consumer<CropImageResultEvent> {

    constructor(activity: Activity) : this({ activity.finish() })

    constructor(fragment: AlbumFragment) : this({ fragment.navigateUp() })

    override fun accept(event: CropImageResultEvent) {
        closePicker()
    }
}
