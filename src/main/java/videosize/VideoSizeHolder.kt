package videosize

import android.util.Size
import app.chat.format.DimenUtil
import com.maverick.lobby.R

/**
 * The size of the invite share video, in pixels: the same share_video dimensions the renderer
 * draws at, so the recording matches the rendered frames.
 */
object VideoSizeHolder {
    val size: Size
        get() = Size(DimenUtil.dimen(R.dimen.share_video_width), DimenUtil.dimen(R.dimen.share_video_height))
}
