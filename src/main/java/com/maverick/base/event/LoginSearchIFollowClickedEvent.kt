/*
 * Data holder for a nullable, reassignable User; two instances are equal when their users are
 * equal.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

data class LoginSearchIFollowClickedEvent(var user: User?)
