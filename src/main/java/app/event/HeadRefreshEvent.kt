package app.event

import com.maverick.base.database.entity.User

/**
 * [user]'s profile (photo, name, streak) changed; screens showing their head refresh it.
 */
class HeadRefreshEvent(val user: User)
