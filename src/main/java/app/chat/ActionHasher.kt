/*
 * Combines an action type and its optional value into one hash through Objects.hash.
 */
package app.chat

import java.util.Objects

object ActionHasher {

    @JvmStatic
    fun hashAction(actionType: String, value: String?): Int {
        return Objects.hash(actionType, value)
    }
}
