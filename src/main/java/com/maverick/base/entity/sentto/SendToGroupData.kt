/*
 * Send-to item that wraps one Group and adds no fields.
 */
package com.maverick.base.entity.sentto

import com.maverick.base.database.entity.Group

class SendToGroupData(val group: Group) : SendToItemData()
