/*
 * Data class wrapping one User; equality follows that User's equals.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

data class RemoveUserEvent(val user: User)
