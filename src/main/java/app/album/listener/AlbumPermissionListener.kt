package app.album.listener

import android.app.Activity
import io.reactivex.functions.Consumer

/**
 * The album needs the storage permissions; when they are refused there is nothing to show, so
 * the album closes.
 */
class AlbumPermissionListener(private val activity: Activity) : Consumer<Boolean> {

    override fun accept(granted: Boolean) {
        if (!granted) {
            activity.finish()
        }
    }
}
