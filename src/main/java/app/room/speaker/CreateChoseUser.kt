/*
 * Pairs a user with a mutable selection flag that starts unselected.
 */
package app.room.speaker

import com.maverick.base.database.entity.User

data class CreateChoseUser(
    var isChose: Boolean = false,
    val user: User
)
