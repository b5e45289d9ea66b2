package rollcall

import com.maverick.peek.record.RollCallVideo
import result.SharedVideoResult

/**
 * A shared-video recording that finished with [video], the composed clip.
 */
class CompletedRollCallVideo(val video: RollCallVideo) : SharedVideoResult()
