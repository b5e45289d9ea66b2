package recording

import com.maverick.peek.record.RollCallVideo

/**
 * The two clips (video and cover) of a finished two-camera peek recording, in the order the
 * recorder delivered them: [first] from its result channel, [second] from its pending channel.
 * Posted on the RxBus and handed to the record listeners.
 */
data class RecordPair(val first: RollCallVideo, val second: RollCallVideo)
