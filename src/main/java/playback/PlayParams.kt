package playback

import com.maverick.base.util.AppContext

/**
 * Tuning of the feed player. [scrollThreshold] is the largest per-event scroll step, in pixels,
 * after which the visible media are looked up again; larger steps belong to a fling. It is a tenth
 * of the screen height.
 */
class PlayParams(
    val scrollThreshold: Int = AppContext.getContext().resources.displayMetrics.heightPixels / 10
)
