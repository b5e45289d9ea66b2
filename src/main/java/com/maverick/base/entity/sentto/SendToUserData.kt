/*
 * Send-to item that wraps one User and adds no fields.
 */
package com.maverick.base.entity.sentto

import com.maverick.base.database.entity.User

class SendToUserData(val user: User) : SendToItemData()
