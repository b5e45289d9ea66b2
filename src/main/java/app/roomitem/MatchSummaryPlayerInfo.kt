/*
 * Match summary player item pairing a stored user with a mutable cheer-sent flag; data-class
 * equality covers both.
 */
package app.roomitem

import com.maverick.base.database.entity.User

data class MatchSummaryPlayerInfo(val user: User, var cheerSent: Boolean = false) : BaseItem() {
    val label = ""
    fun getUid() = user.uid
}
