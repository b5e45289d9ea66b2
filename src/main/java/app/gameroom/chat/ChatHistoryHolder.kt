/*
 * Holds one shared, replaceable list of sent chat entries for the whole process.
 */
package app.gameroom.chat

import com.maverick.base.entity.ChatSentInfo
import java.util.ArrayList

object ChatHistoryHolder {
    var chatInfos: MutableList<ChatSentInfo> = ArrayList()

}
