/*
 * Send-to item that wraps one CreateGroupData and adds no fields.
 */
package com.maverick.base.entity.sentto

class SendToCreateGroupData(val createGroupData: CreateGroupData) : SendToItemData()
