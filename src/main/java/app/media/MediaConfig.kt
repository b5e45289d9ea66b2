/*
 * Holds shared media settings: the target landscape and portrait sizes, a resource URI for the
 * name card background raw file, the video extension and a debug flag.
 */
package app.media

import android.content.ContentResolver
import android.net.Uri
import android.util.Size
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import java.io.File

object MediaConfig {
    val landscapeSize: Size = Size(720, 480)
    val portraitSize: Size = Size(540, 960)

    val resourceUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator + File.separator + File.separator + AppContext.getContext().packageName + File.separator + R.raw.name_card_background)
    const val videoExtension = ".mp4"
    var debugEnabled: Boolean = false

    fun getAspectRatio(): Float {
        val scale = 0.6f
        val left = -0.6f
        val right = 0.83f
        // The absolute values drop the signs: (0.6 + 0.6) / (0.83 + 0.83) = 1.2 / 1.66, about
        // 0.723, on every call.
        return (Math.abs(left) + Math.abs(scale)) / (Math.abs(right) + Math.abs(-right))
    }
}
