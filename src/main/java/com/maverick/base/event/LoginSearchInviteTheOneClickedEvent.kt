/*
 * Data holder for a nullable, reassignable User, compared by value through data class equality.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

data class LoginSearchInviteTheOneClickedEvent(var user: User?)
